/*
 * Declares the contract for the member's team list: the view model fetches the user's
 * organizations, and the view gets the refresh state, the list itself or an error.
 */
package prilatia.net.optixapp.features.teams.ui

import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The member's own teams and their view model.
 */
interface TeamOverviewLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showOrganizations(organizations: ArrayList<Organization>)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getUserOrganizations()
    }
}
