package prilatia.net.optixapp.api

import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The venue the app runs for and its locations, as last loaded from the server or the caches
 * (VenueAPI and VenueInMemoryCache write them); null until the first load.
 */
object APIVenueService {

    @JvmStatic
    var venue: Venue? = null

    /**
     * Java sees this as List<VenueLocation> rather than List<? extends VenueLocation>, and as a
     * plain static field.
     */
    @JvmField
    var venueLocations: List<@JvmSuppressWildcards VenueLocation>? = null
}
