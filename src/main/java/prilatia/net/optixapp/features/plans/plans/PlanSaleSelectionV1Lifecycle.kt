/*
 * Declares the two sides of the version 1 plan sale screen. The view shows the plan list, a
 * refreshing state and errors. The view model loads the venue's public plans, keeps the onboarding
 * assets and remembers the plan chosen by list position. initState comes in two forms, one taking
 * an Intent and one taking a possibly null Bundle, so the view model can be set up from either
 * source.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the personal plan sale screen (plan version 1) and its view model.
 */
interface PlanSaleSelectionV1Lifecycle {
    interface View : Lifecycle.View {
        fun showPlanList(planArrayList: ArrayList<MemberPlan>)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val onBoardingAssets: OnBoardingAssets?
        val selectedPlan: MemberPlan?
        fun initState(intent: Intent)
        fun initState(intent: Bundle?)
        fun getPublicPlanList()
        fun setSelectedPlan(position: Int)
    }
}
