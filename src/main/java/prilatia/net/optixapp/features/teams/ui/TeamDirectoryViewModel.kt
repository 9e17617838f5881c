/*
 * Loads the team directory from the repository as soon as a view attaches and passes the list to
 * it, showing the refresh indicator while loading.
 */
package prilatia.net.optixapp.features.teams.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class TeamDirectoryViewModel (private val teamRepository: TeamRepository) : Lifecycle.ViewModel, TeamDirectoryLifeCycle.ViewModel {

    private var view: TeamDirectoryLifeCycle.View? = null
    private var disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as TeamDirectoryLifeCycle.View
        // Attaching triggers the load, so each reattach fetches the directory again.
        loadTeams()
    }

    override fun onViewDetached() {
        RxUtils.clear(disposable)
        view = null
    }

    /**
     * Also callable by the view to reload; the subscription joins the composite disposable that
     * detach clears.
     */
    override fun loadTeams() {
        view?.showRefreshing(true)
        disposable.add(teamRepository.getTeamDirectory()
            .withDefaultThreading()
            .subscribe({ list ->
                view?.showRefreshing(false)
                view?.showListOfTeamsList(list)
            }, { throwable -> view?.showErrorMessage(throwable) }))
    }
}
