/*
 * Backs a member directory filtered by location ids, chips and search text, all read from the
 * Bundle at construction. Attaching a view shows loading and starts a member load, and detaching
 * clears the shared subscriptions and drops the view. Member lists from the connect repository are
 * narrowed by search text before reaching the view. Venue locations are paired with an id list so
 * each one can be shown as selected or not.
 */
package prilatia.net.optixapp.features.connect.directory

import android.os.Bundle

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.feed.ui.LocationSelectionLifecycle
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.getOrSwitchTo
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.RxUtils

class PresenceFilterViewModel(data: Bundle?,
                              private val connectRepository: ConnectRepository,
                              private val venueRepository: VenueRepository): PresenceFilterLifeCycle.ViewModel {
    override val givenChips: ArrayList<String>
    /**
     * Read once from the Bundle and never changed by loadMembers; used for the first load and for
     * marking locations as selected.
     */
    private val ids = data?.getIntegerArrayList("selected_location_ids") ?: arrayListOf()
    /**
     * Fixed at construction; when it is empty, member results pass through unfiltered.
     */
    private var searchString: String = data?.getString("search_string", "") ?: ""

    init {
        givenChips = data?.getStringArrayList("current_chips") ?: arrayListOf()
    }
    private var view: PresenceFilterLifeCycle.View? = null
    private var disposable = CompositeDisposable()
    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view is not a PresenceFilterLifeCycle.View.
        this.view = callback as PresenceFilterLifeCycle.View
        this.view?.showLoading()
        loadMembers(ids)
    }

    override fun onViewDetached() {
        RxUtils.clear(disposable)
        view = null
    }

    override fun loadMembers(locationIds: List<Int>) {
        RxUtils.clear(disposable)
        // The first flag is true when either ids or chips are given; with no ids and no chips it
        // is false.
        disposable.add(connectRepository.listMembers(locationIds.isNotEmpty() || givenChips.isNotEmpty(), false, locationIds, givenChips)
            .map {
                // Narrow the result to members whose name or email contains the search text
                if (searchString.isNotEmpty()) {
                    it.filter {member ->
                        member.fullName.contains(searchString, ignoreCase = true)
                            || member.email.contains(searchString, ignoreCase = true)
                    }
                }
                else {
                    it
                }
            }
            .subscribe({
                // The view gets a new ArrayList copy of the filtered list.
                view?.showListOfMembers(ArrayList(it))
            }, {
                view?.showErrorMessage(it)
            }))
    }

    override fun getVenueLocations() {
        disposable.add(getLocationItems().observeOnMain().subscribe({
            view?.showLocationItems(it)
        }, {
            view?.showErrorMessage(it)
        }))
    }

    private fun getLocationItems(): Flowable<List<LocationSelectionLifecycle.VenueLocationItem>> {
        // The Bundle ids are wrapped as a present Optional so they can be combined with the
        // repository's selected id below.
        val givenIds = Flowable.just(Optional.of<List<Int>>(ids))
        val flowableId = venueRepository.selectedLocationId
                .map {
                    // Wraps the single selected id in a list, e.g. 7 becomes [7], so both sources
                    // have the same type.
                    arrayOf(it).toList()
                }
        // Each id list is zipped with a location list; a location is selected when its id is in
        // the list, e.g. ids [3] with locations 3 and 5 mark only 3.
        return givenIds.getOrSwitchTo(
                flowableId)
                .zipWith(
                        venueRepository.getLocations(false))
                { id, locations ->
                    locations.mapTo(ArrayList()) { location ->
                        LocationSelectionLifecycle.VenueLocationItem(
                                location.locationId,
                                location.name,
                                id.find {
                                    it == location.locationId
                                } != null)
                    }
                }
    }
}
