/*
 * Pairs the directory screen's three callbacks with a view model whose only action is loadTeams.
 * Results come back as a team list; failures come back as the raw Throwable for the screen to
 * parse.
 */
package prilatia.net.optixapp.features.teams.ui

import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * The venue's team directory and its view model.
 */
interface TeamDirectoryLifeCycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean)
        fun showListOfTeamsList(teams: List<Organization>)
        fun showErrorMessage(throwable: Throwable)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun loadTeams()
    }
}
