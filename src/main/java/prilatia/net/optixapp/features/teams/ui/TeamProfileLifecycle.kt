package prilatia.net.optixapp.features.teams.ui

import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * A team's public profile and its view model.
 */
interface TeamProfileLifecycle {
    interface View : Lifecycle.View {
        /**
         * Takes a non-null team, unlike team(), which is null before the first load.
         */
        fun showTeamProfile(team: Organization)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun loadTeamProfile()
        /**
         * The team last loaded, null before the first load.
         */
        fun team(): Organization?
    }
}
