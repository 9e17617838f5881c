/*
 * Defines the contract between a payment methods screen and its view model. The view model loads
 * cards and payout methods, and changes the default card, auto-pay and team details. It reports
 * each outcome back through the view's callbacks.
 */
package prilatia.net.optixapp.features.payments.ui

import android.content.Intent
import android.location.Address
import prilatia.net.optixapp.adapters.MainOptionItem
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.payments.model.PayoutGateway
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface PaymentMethodsLifecycle {

    interface View : Lifecycle.View {

        fun getCardsSuccess(cards: List<PaymentMethod>, autoPayEnabled: Boolean)

        fun addCardPressed(payoutGateway: PayoutGateway)

        fun removeCardSuccess()

        fun setDefaultCardSuccess()

        fun setDefaultCardFailed()

        /**
         * Passes back the auto-pay value that the failed request sent.
         */
        fun setAutoPaymentFailed(autoPayValueSent: Boolean)

        fun showError(errorInfo: ErrorInfo)

        fun showRefreshing(refreshing: Boolean, animation: Boolean)
    }

    interface ViewModel : Lifecycle.ViewModel {

        fun getPaymentMethods()

        fun getPayoutMethods()

        fun removePaymentButtonClicked()

        fun setPaymentDefaultButtonClicked()

        fun updateTeamAddress(address: Address?)

        fun updateTeamUnitNumber(unitNumber: String)

        fun updateTeamTaxNumber(taxNumber: String)

        fun setAutoPayment(auto: Boolean)

        /**
         * The Intent is nullable, so implementations must handle null.
         */
        fun initState(intent: Intent?)

        val type: MainOptionItem.MainOptionItemType
        val name: String?
        val id: Int
        val user: User?
        val team: Organization?
        val fromActivity: Int
        /**
         * Mutable selection state, unlike the read-only values above it. prevSelectedIndex is a
         * plain Int with no null state.
         */
        var focusedPaymentMethod: PaymentMethod?
        var prevSelectedIndex : Int
    }
}
