/*
 * Fetches the user's organizations for the teams overview and passes them to the attached view,
 * tracking an analytics event on success and logging one on failure. A new composite disposable is
 * made on each attach and cleared on detach, so a load must run while a view is attached.
 */
package prilatia.net.optixapp.features.teams.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class TeamOverviewViewModel(private val app: PrilatiaApplication, private val teamRepository: TeamRepository) : Lifecycle.ViewModel, TeamOverviewLifecycle.ViewModel {

    private lateinit var disposable: CompositeDisposable
    private var view: TeamOverviewLifecycle.View? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as TeamOverviewLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun getUserOrganizations() {
        view?.showRefreshing(true, false)
        // The refresh indicator is hidden on error or when the stream completes, not after each
        // emitted list.
        disposable.add(teamRepository.getUserOrganizations(false)
            .withDefaultThreading()
            .subscribe({ organizationArrayList ->
                AmplitudeAnalytics.trackEvent(app, LogEvents.TEAMS_OVERVIEW_TEAM_LOAD_SUCCESS)
                // Copied into a new ArrayList before it reaches the view.
                view?.showOrganizations(ArrayList(organizationArrayList))
            }, { error ->
                view?.showRefreshing(false,false)

                val defaultMessage = ErrorHandling.parseErrorAndLog(app, LogEvents.TEAMS_OVERVIEW_TEAM_LOAD_FAILED, error)
                view?.showError(defaultMessage) },
                { view?.showRefreshing(false,false) }))
    }
}
