package prilatia.net.optixapp.venue

import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * [Venue] and the [VenueLocation]s related to it
 */
class VenueInfo(var venue: Venue? = null, val locations: List<VenueLocation>)
