/*
 * Loads a user's organizations, personal cards and per-team cards, and passes them to an attached
 * view. Each load shows the refresh indicator and adds its subscription to a shared
 * CompositeDisposable. It then hides the indicator before showing the data or a parsed error.
 * Detaching clears those subscriptions and drops the view, so later callbacks reach nothing.
 */
package prilatia.net.optixapp.features.payments.ui

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils

class MainPaymentMethodsViewModel(private val paymentRepository: PaymentRepository, private val teamRepository: TeamRepository) : MainPaymentMethodsLifecycle.ViewModel  {
    private var view: MainPaymentMethodsLifecycle.View? = null
    private val disposable = CompositeDisposable()


    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the callback does not implement MainPaymentMethodsLifecycle.View.
        this.view = callback as MainPaymentMethodsLifecycle.View
    }

    override fun onViewDetached() {
        RxUtils.clear(disposable)
        this.view = null
    }

    override fun getTeam() {
        view?.showRefreshing(true, false)
        disposable.add(teamRepository.getUserOrganizations(true).subscribe({
            view?.showRefreshing(false, false)
            view?.showTeam(it)
        }, {
            handleErrors(it)
        }))
    }

    override fun getUserPaymentMethods(memberId: Int) {
        view?.showRefreshing(true, false)
        disposable.add(paymentRepository.getCard(-1, memberId)
            .subscribe({
                view?.showRefreshing(false, false)
                view?.showUserPaymentMethods(it)
            }, {
                handleErrors(it)
            }
            ))
    }

    override fun getTeamPaymentMethods(teams: List<Organization>) {
        view?.showRefreshing(true, false)
        // Load the cards of each team and collect them into a single list
        disposable.add(Flowable.just(teams)
            .flatMapIterable { it }
            .concatMap { paymentRepository.getCardsWithTeamInfo(it) }
            .toList()
            .subscribe({
                // This runs only after every team's request completes. concatMap subscribes to
                // them one at a time, so the results follow the order of the teams.
                view?.showRefreshing(false, false)
                view?.showTeamPaymentMethods(it)
            }, {
                handleErrors(it)
            }
            ))
    }


    /**
     * Every load shares this error path. If the view is detached, both calls do nothing.
     */
    private fun handleErrors(t: Throwable) {
        view?.showRefreshing(false, false)
        view?.showError(ErrorHandling.parseError(t))
    }

}
