/*
 * Defines the contract between the plan confirmation screen and its view model. View lists the
 * callbacks the view model drives: building the layout, the loading state, the two error kinds and
 * navigation. ViewModel lists what the screen calls, from initState and getVenueData through
 * subscribeToPlan and payAfterAddingPayment.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.content.Intent

import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface PlanV2PaymentConfirmationLifecycle {

    interface View : Lifecycle.View {
        fun buildInitialLayout(plan: MemberPlanV2)
        fun updatePaymentListLayout(plan: MemberPlanV2, invoices: List<UserSignupDraftQuery.Invoice>)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
        fun showPaymentError(errorInfo: ErrorInfo)
        fun nextOnBoarding()
    }

    interface ViewModel : Lifecycle.ViewModel {

        fun initState(intent: Intent?)

        fun getVenueData()

        /**
         * Nullable; the screen's payment-error retry force-unwraps it.
         */
        fun getSelectedPlan(): MemberPlanV2?
        fun getPlanPrice(memberPlan: MemberPlanV2)

        fun getVenue(): Venue?

        fun getPaymentMethod(): PaymentMethod?
        fun getOnBoardingAssets(): OnBoardingAssets?
        fun subscribeToPlan(memberPlan: MemberPlanV2)

        fun payAfterAddingPayment()
    }
}
