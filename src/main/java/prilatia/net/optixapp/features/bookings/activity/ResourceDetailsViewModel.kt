/*
 * Loads one resource when the view attaches, and sets or clears it as a favourite on request; both
 * calls are keyed by the resourceId read from the intent. Results reach the view only while it is
 * attached, because onViewDetached clears the subscriptions and the view reference.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Intent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.observeOnMain

/**
 * Loads the resource of the intent ("resource_id") and makes it a favourite or not; cached
 * availability is dropped after a change, so the listings show the new state.
 */
class ResourceDetailsViewModel(
    intent: Intent,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val bookingsRepository: BookingsRepository
) : ResourceDetailsLifecycle.ViewModel {

    /**
     * Becomes -1 when the extra is missing, and both server calls still go out with that value.
     */
    private val resourceId = intent.getIntExtra(ResourceDetailsActivity.EXTRA_RESOURCE_DETAIL_RESOURCE_ID, -1)
    private var view: ResourceDetailsLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ResourceDetailsLifecycle.View
        // When get() returns null nothing is shown; a present value is wrapped in a new Resource
        // before it is shown.
        disposable.add(venueRepository.getResourceFromServer(resourceId).observeOnMain().subscribe({ resource ->
            resource.get()?.let { view?.showResourceDetail(Resource(it)) }
        }, { view?.showError(ErrorHandling.parseError(it)) }))
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun favoriteResource(favorite: Boolean) {
        disposable.add(userRepository.setResourceFavorite(resourceId, favorite).subscribe({
            // The cache is dropped before favoriteSuccess runs, so anything the view reloads at
            // that point already sees the new favourite state.
            bookingsRepository.invalidateMemory()
            view?.favoriteSuccess(resourceId)
        }, { view?.favoriteFailed(ErrorHandling.parseError(it)) }))
    }
}
