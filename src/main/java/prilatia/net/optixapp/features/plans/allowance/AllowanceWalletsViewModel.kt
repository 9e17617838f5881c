/*
 * Loads the allowance screen's wallet and plan data and pushes it to the attached view.
 * onViewAttached stores the view and immediately calls getData. onViewDetached drops the view and
 * clears the subscriptions, so pending results are not delivered to a detached view. getData reads
 * the selected location first, then subscribes to the repository. It reduces the result to wallets
 * that have accesses, a public-allowance flag and the first public pass.
 */
package prilatia.net.optixapp.features.plans.allowance

import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class AllowanceWalletsViewModel(
    val intent: Intent?,
    val venueRepository: VenueRepository,
    val plansRepository: PlansRepository
) : AllowanceWalletsLifecycle.ViewModel {

    private var view: AllowanceWalletsLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as AllowanceWalletsLifecycle.View
        getData()
    }

    override fun onViewDetached() {
        view = null
        disposable.clear()
    }

    override fun getData() {
        view?.showRefreshing(true, false)
        // blockingFirst blocks the calling thread until selectedLocationId emits a value.
        val locationId = venueRepository.selectedLocationId.blockingFirst()

        disposable.add(
            plansRepository
                .getAllowancesScreenData(locationId)
                .withDefaultThreading()
                .subscribe({ data ->
                    // Only wallets that have accesses are shown
                    val userWallet = data.first.filter {
                        it.accountWalletFragment.accesses.isNotEmpty()
                    }

                    // A non-empty list here sets the flag that makes the adapter add its sale row.
                    val publicAllowance = data.second.first.isNotEmpty()
                    // Picks the first non-null collection that is public and has at least one
                    // product with non_onboarding_enabled. If none matches, the result is null.
                    val publicPass = data.second.second.data.filterNotNull().firstOrNull {
                        it.productPassesCollectionFragment.is_public &&
                                it.productPassesCollectionFragment.product_groups.any { it.products.any { it.non_onboarding_enabled } }
                    }?.productPassesCollectionFragment

                    view?.showRefreshing(false, false)
                    view?.updateDisplay(
                        userWallet,
                        publicPass,
                        publicAllowance
                    )
                }, {
                    // On failure the refresh indicator is stopped and the parsed error is shown;
                    // no partial data is sent.
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseError(it))
                })
        )
    }
}
