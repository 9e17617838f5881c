/*
 * Defines the contract between a plan payment confirmation screen and its view model. The view
 * draws the member's plan and payment method, adds an invoice once the price arrives, and shows
 * errors, payment errors and loading. The view model reads state from an intent, then prices or
 * subscribes to a plan for a member over optional start and end dates.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.content.Intent

import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface PlanPaymentConfirmationLifecycle {
    interface View : Lifecycle.View {
        fun buildInitialLayout(memberId: Int, memberPlan: MemberPlan, paymentMethod: PaymentMethod?)
        fun updatePaymentListLayout(memberPlan: MemberPlan, invoice: Invoice)
        fun showError(errorInfo: ErrorInfo)
        fun showPaymentError(errorInfo: ErrorInfo)
        fun showRefreshing(isRefreshing: Boolean, showLoadingState: Boolean)
        fun nextOnBoarding()
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent?)

        fun getVenueData()

        fun getPlanPrice(memberId: Int, planId: Int, startDate: String?, endDate: String?)

        /**
         * isStartDateToday is passed separately from startDate rather than derived from it.
         */
        fun subscribeToPlan(memberId: Int, planId: Int, startDate: String?, endDate: String?, isStartDateToday: Boolean)

        fun getVenue(): Venue?

        fun getOnBoardingAssets(): OnBoardingAssets?
        fun getSelectedPlan(): MemberPlan?

        fun getPaymentMethod(): PaymentMethod?
    }

}
