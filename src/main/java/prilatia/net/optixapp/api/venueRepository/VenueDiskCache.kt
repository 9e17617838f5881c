/*
 * Stores the venue, its locations and per-resource-type booking filters in a DiskCache under fixed
 * string keys, and reads each back as a single-item Flowable passed through getIfPresent. The
 * selected location id is read from PersistenceUtil rather than from the cache. The location list
 * is wrapped in VenueLocationsEntry so it is stored and read as one typed object.
 */
package prilatia.net.optixapp.api.venueRepository

import io.reactivex.rxjava3.core.Flowable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.localStores.DiskCache
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.rx.getIfPresent
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class VenueDiskCache(private val app: PrilatiaApplication, private val cache: DiskCache) :
        VenueLocalDataStore {

    /**
     * Gives the location list a concrete class to hand to cache.get, since a List's element type
     * cannot be expressed as a Class; it defaults to an empty list.
     */
    data class VenueLocationsEntry(val entries: List<VenueLocation> = emptyList())

    override fun saveVenue(venue: Venue) {
        cache.put(VENUE, venue)
    }

    override fun saveVenueLocations(locations: List<VenueLocation>) {
        cache.put(VENUE_LOCATIONS, VenueLocationsEntry(locations))
    }

    /**
     * The cache lookup runs once, when getVenue is called, not when the Flowable is subscribed, so
     * later saves are not seen by an earlier Flowable.
     */
    override fun getVenue(): Flowable<Venue> = Flowable.just(
            cache.get(VENUE, Venue::class.java)
    ).getIfPresent()

    /**
     * Unwraps the stored entry back into the plain list that callers expect.
     */
    override fun getVenueLocations(): Flowable<List<VenueLocation>> = Flowable.just(
            cache.get(VENUE_LOCATIONS, VenueLocationsEntry::class.java)
    ).getIfPresent().map { wrapper -> wrapper.entries }

    override fun getSelectedLocationId(): Flowable<Int> {
        return Flowable.just(PersistenceUtil.getSelectedVenueLocationId(app))
    }

    /**
     * The key is the prefix plus the type id, so type "12" is stored under "booking_filter_12" and
     * each resource type keeps its own filter.
     */
    override fun saveResourceFilters(filter: FilterSettings, resourceTypeId: String) {
        cache.put(BOOKING_FILTER_ + resourceTypeId, filter)
    }

    /**
     * Must build the key exactly as saveResourceFilters does, or the saved filter is never found.
     */
    override fun getResourceFilters(resourceTypeId: String): Flowable<FilterSettings> {
        return Flowable
                .just(cache.get(BOOKING_FILTER_ + resourceTypeId, FilterSettings::class.java))
                .getIfPresent()
    }

    companion object {
        private val VENUE = "venue"
        private val VENUE_LOCATIONS = "venue_locations"
        private val BOOKING_FILTER_ = "booking_filter_"
    }
}
