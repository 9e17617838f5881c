package prilatia.net.optixapp.features.teams.ui

import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The first step of creating a team (its name) and its view model.
 */
interface TeamCreateDetailLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        /**
         * Called once the server has made the team. getTeam then returns it.
         */
        fun teamAdded()
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * Never null, unlike the team of the other team screens.
         */
        fun getTeam(): Organization
        fun setTeamName(name: String)
        fun createTeam()
        fun deleteTeam()
    }
}
