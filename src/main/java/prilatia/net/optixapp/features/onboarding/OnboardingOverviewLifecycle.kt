/*
 * Declares the two sides of the sections overview screen as nested interfaces extending the shared
 * Lifecycle contracts. The view model is set up from an Intent, downloads and exposes the
 * onboarding assets and page data, stores a picked plan, plan V2 or pass, and finishes onboarding
 * with a Context. The view is only told to show refreshing, redraw the section status or show an
 * ErrorInfo.
 */
package prilatia.net.optixapp.features.onboarding

import android.content.Context
import android.content.Intent
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the onboarding sections overview and its view model.
 */
interface OnboardingOverviewLifecycle {

    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun updateSectionsStatus()
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent)
        fun getOnBoardingAssets(): OnBoardingAssets
        fun getActiveOnBoarding(): Boolean
        fun downloadOnBoardingAssets()
        fun getOnBoardingPageData(): ArrayList<OnBoardingPageData>
        /**
         * One setter for each pick OnboardingContainerActivity puts in its result: plan, planV2
         * and allowance.
         */
        fun setSelectedPlan(plan: MemberPlan)
        fun setSelectedPlanV2(plan: MemberPlanV2)
        fun setSelectedAllowance(allowance: ProductItem)
        fun finishOnboarding(context: Context)
    }
}
