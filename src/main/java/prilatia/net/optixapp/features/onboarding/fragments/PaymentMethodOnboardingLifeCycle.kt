/*
 * Defines the contract between a payment-method onboarding screen and its view model. The view
 * model hands the view a payout gateway to list, refresh state, errors, toasts and a close signal,
 * and exposes the onboarding data it was built with.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.features.payments.model.PayoutGateway
import prilatia.net.optixapp.utilities.Lifecycle


interface PaymentMethodOnboardingLifeCycle {

    interface View : Lifecycle.View{
        fun updatePaymentList( payoutGateway: PayoutGateway)
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showError(code: Int, message: String, detail: String)
        fun showToast(message : String)
        fun close()
    }

    interface ViewModel : Lifecycle.ViewModel{

        val onBoardingAssets : OnBoardingAssets
        val onBoardingPageData : OnBoardingPageData
        val userDetails: UserDetail
        /**
         * Sets the chosen payment as the default, using the payment id and processor id together.
         */
        fun setDefaultCard(paymentId : Int,processorId : Int)
    }
}
