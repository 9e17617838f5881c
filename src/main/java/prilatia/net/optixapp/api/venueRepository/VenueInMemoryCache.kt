/*
 * Keeps the venue and its locations in static fields of APIVenueService and the booking filters in
 * a map owned by this object, and hands each back as a Flowable. The Flowable has one item when a
 * value is stored and completes with no item otherwise. The selected location id is read from
 * persistence instead.
 */
package prilatia.net.optixapp.api.venueRepository

import io.reactivex.rxjava3.core.Flowable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import java.util.concurrent.ConcurrentHashMap

/**
 * The in-memory venue store: the venue and its locations are the ones held in [APIVenueService],
 * so everything that reads them there sees what was saved here; the selected location id comes
 * from persistence.
 */
class VenueInMemoryCache(private val app: PrilatiaApplication) : VenueLocalDataStore {

    override fun saveVenue(venue: Venue) {
        APIVenueService.venue = venue
    }

    override fun saveVenueLocations(locations: List<VenueLocation>) {
        APIVenueService.venueLocations = locations
    }

    override fun getVenue(): Flowable<Venue> {
        val venue = APIVenueService.venue
        // RxJava items may not be null, so a missing venue completes empty instead of emitting.
        return if (venue != null) Flowable.just(venue) else Flowable.empty()
    }

    override fun getVenueLocations(): Flowable<List<VenueLocation>> {
        val locations = APIVenueService.venueLocations
        return if (locations != null) Flowable.just(locations) else Flowable.empty()
    }

    override fun getSelectedLocationId(): Flowable<Int> {
        // Flowable.just reads the id when this method is called, not when a subscriber arrives.
        return Flowable.just(PersistenceUtil.getSelectedVenueLocationId(app))
    }

    override fun saveResourceFilters(filter: FilterSettings, resourceTypeId: String) {
        filters[resourceTypeId] = filter
    }

    override fun getResourceFilters(resourceTypeId: String): Flowable<FilterSettings> {
        val filter = filters[resourceTypeId]
        return if (filter != null) Flowable.just(filter) else Flowable.empty()
    }

    /**
     * Unlike the venue, the filters belong to this instance, so a new cache starts with none.
     * Saving the same resource type id again replaces its filter.
     */
    private val filters = ConcurrentHashMap<String, FilterSettings>()
}
