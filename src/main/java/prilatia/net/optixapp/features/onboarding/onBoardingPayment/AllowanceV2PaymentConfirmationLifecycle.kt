/*
 * Defines the two sides of the payment confirmation screen. The View draws the layout, shows
 * loading and errors, and navigates, while the ViewModel holds the allowance, assets and payment
 * method and performs loading and subscribing.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.content.Intent
import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface AllowanceV2PaymentConfirmationLifecycle {

    interface View : Lifecycle.View {

        fun buildInitialLayout(allowance: ProductItem)

        fun updatePaymentListLayout(allowance: ProductItem, invoices: List<UserSignupDraftQuery.Invoice>)

        fun showRefreshing(refreshing: Boolean, animation: Boolean)

        fun showError(errorInfo: ErrorInfo)

        fun showPaymentError(errorInfo: ErrorInfo)

        fun nextOnBoarding()
    }

    interface ViewModel : Lifecycle.ViewModel {

        fun getSelectedAllowance(): ProductItem

        /**
         * A null value means the screen is not part of onboarding, and the view branches its
         * layout on this.
         */
        val onBoardingAssets: OnBoardingAssets?

        fun getPaymentMethod(): PaymentMethod?

        val venue: Venue?

        fun initState(intent: Intent?)

        fun getVenueData()

        fun subscribeToPlan()

        /**
         * Called to resume payment after a payment method was added elsewhere.
         */
        fun payAfterAddingPayment()
    }
}
