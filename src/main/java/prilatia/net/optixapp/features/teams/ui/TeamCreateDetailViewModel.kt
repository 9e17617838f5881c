/*
 * Holds a team being created, starting as an Organization with id -1, lets the view set its name,
 * then sends it to the repository. A successful add replaces the held team with the returned one,
 * which a later delete relies on for its id. Each request shows the refresh indicator first and
 * hides it on error or completion. Subscriptions join a composite disposable that is created on
 * view attach and cleared on detach.
 */
package prilatia.net.optixapp.features.teams.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class TeamCreateDetailViewModel (private val app: PrilatiaApplication, private val teamRepository: TeamRepository) : Lifecycle.ViewModel, TeamCreateDetailLifecycle.ViewModel {

    /**
     * Created in onViewAttached; calling createTeam or deleteTeam before any attach throws because
     * it is still uninitialized.
     */
    private lateinit var disposable: CompositeDisposable
    private var view: TeamCreateDetailLifecycle.View? = null
    private var team: Organization = Organization(-1)

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as TeamCreateDetailLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun getTeam(): Organization = team

    override fun setTeamName(name: String) {
        team.name = name
    }

    /* Add the Team */
    override fun createTeam() {
        view?.showRefreshing(true, false)
        val name = team.name
        val credentials = APIAuthService.getAuthenticatedUser(app)
        disposable.add(teamRepository.addTeam(name, credentials)
            .withDefaultThreading()
            .subscribe({ result ->
                AmplitudeAnalytics.trackEvent(app, LogEvents.TEAMS_CREATE_DETAIL_ADD_TEAM_SUCCESS)
                // Replacing the held team makes getTeam and deleteTeam use the returned
                // organization and its id.
                team = result
                view?.teamAdded()
            }, { error ->
                view?.showRefreshing(false, false)

                val defaultMessage = ErrorHandling.parseErrorAndLog(app, LogEvents.TEAMS_CREATE_DETAIL_ADD_TEAM_FAILED, error)
                view?.showError(defaultMessage) }, { view?.showRefreshing(false, false) }))
    }

    /**
     * Delete the Team
     */
    override fun deleteTeam() {
        view?.showRefreshing(true, false)
        // Uses the held id, which stays -1 until a createTeam call succeeds.
        disposable.add(teamRepository.deleteTeam(team.organizationId)
            .subscribe({ result -> AmplitudeAnalytics.trackEvent(app, LogEvents.TEAMS_CREATE_DETAIL_TEAM_DELETED_SUCCESS) },
                { error ->
                    view?.showRefreshing(false, false)
                    val defaultMessage = ErrorHandling.parseErrorAndLog(app, LogEvents.TEAMS_CREATE_DETAIL_TEAM_DELETED_FAILED, error)
                    view?.showError(defaultMessage)
                },
                { view?.showRefreshing(false, false) }))

    }

}
