/*
 * The view model reports the member's own methods, the team list and the per-team methods to the
 * view. The view hands the teams back through getTeamPaymentMethods. showRefreshing and showError
 * cover loading and failures.
 */
package prilatia.net.optixapp.features.payments.ui

import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.features.payments.model.TeamPaymentMethod
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The payment methods overview: the member's own methods and those of the teams the member
 * administers.
 */
interface MainPaymentMethodsLifecycle {

    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        /**
         * Receives teams only; the view decides whether to ask for their payment methods.
         */
        fun showTeam(teams: List<Organization>)
        fun showUserPaymentMethods(info: PaymentMethodInfo)
        fun showTeamPaymentMethods(teams: List<TeamPaymentMethod>)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getTeam()
        fun getUserPaymentMethods(memberId: Int)
        fun getTeamPaymentMethods(teams: List<Organization>)
    }
}
