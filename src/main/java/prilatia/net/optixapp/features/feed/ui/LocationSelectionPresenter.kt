/*
 * Loads venue locations, marks which of them are selected, and hands the list to an attached view.
 * The selected ids come from the intent extra, wrapped in Optional and passed through
 * getOrSwitchTo together with the repository's selectedLocationId as a one-element array. They are
 * then zipped with the location list into items. onViewAttached starts the subscription, and
 * onViewDetached clears it and drops the view.
 */
package prilatia.net.optixapp.features.feed.ui

import android.content.Intent

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.getOrSwitchTo
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class LocationSelectionPresenter(
    data: Intent?,
    private val venueRepo: VenueRepository
) : LocationSelectionLifecycle.Presenter {
    private var view: LocationSelectionLifecycle.View? = null
    /**
     * Null when there is no intent or the intent has no "selected_location_ids" extra.
     */
    private val ids: IntArray? =
        data?.getIntegerArrayListExtra("selected_location_ids")?.toIntArray()

    /**
     * Holds the load subscription so that detaching can cancel it.
     */
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException for any other view type.
        view = callback as LocationSelectionLifecycle.View
        disposable.add(
            getLocationItems().withDefaultThreading().subscribe(
                { venueLocations -> view?.showLocationItems(venueLocations) },
                { e -> view?.showError(e) }
            )
        )
    }

    override fun onViewDetached() {
        // clear() rather than dispose() keeps the container usable, so a later attach can add a
        // new subscription.
        disposable.clear()
        view = null
    }

    private fun getLocationItems(): Flowable<List<LocationSelectionLifecycle.VenueLocationItem>> {
        // zipWith pairs each emitted id array with one emitted location list, in emission order.
        return Flowable.just(Optional.of(ids)).getOrSwitchTo(venueRepo.selectedLocationId.map {
            intArrayOf(it)
        }).zipWith(
            venueRepo.getLocations(false)
        ) { selectedIds: IntArray, locations: List<VenueLocation> ->
            locations.mapTo(arrayListOf()) {
                // For example, with selectedIds [3, 7], the location with id 7 is marked selected
                // and the one with id 5 is not.
                LocationSelectionLifecycle.VenueLocationItem(
                    it.locationId,
                    it.name,
                    selectedIds.find { location -> location == it.locationId } != null
                )
            }
        }
    }
}
