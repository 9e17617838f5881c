package prilatia.net.optixapp.api.venueRepository

import io.reactivex.rxjava3.core.Flowable
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * A local store of the venue, its locations, the selected location and the booking filters per
 * resource type. The getters complete without an item when nothing is stored.
 */
interface VenueLocalDataStore {
    fun saveVenue(venue: Venue)
    /**
     * Takes the whole list; what was held before is replaced.
     */
    fun saveVenueLocations(locations: List<VenueLocation>)
    fun getVenue(): Flowable<Venue>
    fun getVenueLocations(): Flowable<List<VenueLocation>>
    /**
     * In-memory stores read this from persistence, so it outlives the process.
     */
    fun getSelectedLocationId(): Flowable<Int>
    fun saveResourceFilters(filter: FilterSettings, resourceTypeId: String)
    /**
     * Keyed by the resource type id as a string; unknown types complete without an item.
     */
    fun getResourceFilters(resourceTypeId: String): Flowable<FilterSettings>
}
