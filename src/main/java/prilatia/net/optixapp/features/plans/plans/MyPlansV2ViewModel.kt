/*
 * Loads the member's plans with RxJava chains and reports to whichever view is attached. The
 * active path fetches account contracts, then venue plans to learn whether any public plan exists,
 * then active account plans. The expired path fetches contracts, then expired account plans. Both
 * paths set hasAdminTeam from the contracts. Detaching nulls the view and disposes pending chains,
 * so no callback reaches a paused screen.
 */
package prilatia.net.optixapp.features.plans.plans

import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling

class MyPlansV2ViewModel(
        val plansRepository: PlansRepository,
        val userRepository: UserRepository
) : MyPlansV2Lifecycle.ViewModel {

    /**
     * Becomes true once a load finds an admin contract on a TEAM account.
     */
    override var hasAdminTeam = false
    private var view: MyPlansV2Lifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * Only the active path updates this, so the expired path passes whatever the last active load
     * left, false at first.
     */
    private var publicPlanExists = false

    override fun onViewDetached() {
        view = null
        // clear disposes running chains but keeps the composite usable, so loads after reattaching
        // can still add to it.
        disposable.clear()
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast requires the attaching view to implement MyPlansV2Lifecycle.View.
        view = callback as MyPlansV2Lifecycle.View
    }

    override fun getMemberPlans(activeOnly: Boolean) {
        view?.showRefreshing(true, false)
        // Reset so a load that fails or is still pending does not keep a previous admin result.
        hasAdminTeam = false
        if (activeOnly) {
            disposable.add(
                userRepository.getAccountContracts().toFlowable()
                    .flatMap {
                        for (contract in it) {
                            // Both paths need an admin contract on a TEAM account.
                            if (contract.isAdmin() && contract.getAccount().type == Account.AccountType.TEAM) {
                                hasAdminTeam = true
                            }
                        }
                        // Venue plans are fetched only to check whether any exist; their items are
                        // never shown.
                        plansRepository.getVenuePlans(false)
                    }
                    .flatMap {
                        // Example: two venue plans give true, none give false.
                        publicPlanExists = it.isNotEmpty()
                        plansRepository.getAccountPlans(true)
                    }
                    .subscribe(
                        {
                            view?.showRefreshing(false, false)
                            view?.showMemberPlans(it, publicPlanExists)
                        },
                        {
                            // A failure at any step of the chain lands here instead of in the
                            // success callback.
                            handleErrors(it)
                        }
                    )
            )
        } else {
            disposable.add(
                userRepository.getAccountContracts().toFlowable()
                    .flatMap {
                        for (contract in it) {
                            if (contract.isAdmin() && contract.getAccount().type == Account.AccountType.TEAM) {
                                hasAdminTeam = true
                            }
                        }
                        plansRepository.getAccountPlans(false)
                    }
                    .subscribe(
                        {
                            view?.showRefreshing(false, false)
                            view?.showMemberPlans(it, publicPlanExists)
                        },
                        {
                            handleErrors(it)
                        }
                    )
            )
        }
    }

    private fun handleErrors(t: Throwable) {
        // The raw throwable is turned into an ErrorInfo before the view gets it, then the spinner
        // is stopped.
        view?.showError(ErrorHandling.parseError(t))
        view?.showRefreshing(false, false)
    }
}
