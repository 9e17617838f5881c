/*
 * Loads the number of team accounts for the plan selection screen and pushes it to the attached
 * view. With plan_version "1" no request is made, and the view gets showMemberPlans(0) at once.
 * Otherwise the account contracts are fetched while a loading state is shown. Subscriptions sit in
 * a CompositeDisposable that is cleared on detach, and view is set to null so any late callback is
 * skipped by the safe calls.
 */
package prilatia.net.optixapp.features.bookings.activity

import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class PlanSelectionViewModel(val app: PrilatiaApplication, private val userRepository: UserRepository) : PlanSelectionLifecycle.ViewModel {
    private var view: PlanSelectionLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException if the view passed in does not implement
        // PlanSelectionLifecycle.View. Loading starts as soon as a view is attached.
        this.view = callback as PlanSelectionLifecycle.View
        loadTeam()
    }

    override fun onViewDetached() {
        // clear() disposes running requests but, unlike dispose(), leaves the container usable if
        // a view attaches again.
        disposable.clear()
        this.view = null
    }

    private fun loadTeam() {
        if (FeaturesVersion.with(app).getFeatureVersion("features_version.plan_version") != "1") {
            view?.showRefreshing(refreshing = true, instant = false)

            val request = userRepository.getAccountContracts()
                .withDefaultThreading()
            disposable.add(
                request.logErrors().subscribe(
                    { accounts ->
                        val finalMemberTeam = accounts.count { it.account.type == Account.AccountType.TEAM }
                        view?.showRefreshing(refreshing = false, instant = false)
                        view?.showMemberPlans(finalMemberTeam)
                    },
                    { error ->
                        view?.showRefreshing(refreshing = false, instant = false)
                        view?.showError(ErrorHandling.parseError(error))
                    }
                )
            )
        } else {
            view?.showMemberPlans(0)
        }
    }
}
