/*
 * Loads one organization by the id given at construction and shows it on the attached view. Each
 * attach starts a new request, and the result is cached in team so team() can return it. Detaching
 * drops the view and clears pending requests, while the same disposable is reused for later
 * attaches.
 */
package prilatia.net.optixapp.features.teams.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class TeamProfileViewModel(private val repo: UserRepository,
                           private val teamId: Int) : TeamProfileLifecycle.ViewModel {

    private val disposable = CompositeDisposable()
    private var view: TeamProfileLifecycle.View? = null
    private var team: Organization? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as TeamProfileLifecycle.View
        loadTeamProfile()
    }

    override fun onViewDetached() {
        this.view = null
        disposable.clear()
    }

    /**
     * team is only overwritten on success, so a failed reload keeps the previous value.
     */
    override fun loadTeamProfile() {
        disposable.add(repo.getOrganization(teamId).withDefaultThreading().subscribe({
            team = it
            view?.showTeamProfile(it)
        }, {
            view?.showError(ErrorHandling.parseError(it))
        }))
    }

    override fun team(): Organization? = team
}
