/*
 * Declares the view and view model of the version 2 sale selection screen, which lists plans alone
 * or allowances, as ProductItem, together with plans. The view model has two loaders, one for
 * plans only and one for allowances and plans, and the view has a display method for each kind of
 * result. As in version 1, initState accepts an Intent or a possibly null Bundle.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the plan (and pass) sale selection screen and its view model.
 */
interface PlanSaleSelectionV2Lifecycle {
    interface View : Lifecycle.View {
        fun showPlanList(plans: List<MemberPlanV2>)
        fun showAllowancePlanList(allowances: List<ProductItem>, plans: List<MemberPlanV2>)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent)
        fun initState(intent: Bundle?)
        fun getOnBoardingAssets(): OnBoardingAssets?
        fun getPublicPlanList()
        fun getPublicPlanAndAllowanceList()
        fun setSelectedPlan(position: Int)
        /**
         * Unlike version 1, the onboarding assets and the selected plan are read through methods
         * rather than properties.
         */
        fun getSelectedPlan(): MemberPlanV2?
    }
}
