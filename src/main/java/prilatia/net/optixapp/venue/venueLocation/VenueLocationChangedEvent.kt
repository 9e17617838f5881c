package prilatia.net.optixapp.venue.venueLocation

/**
 * RxBus event sent when the user switches to another location of the venue.
 */
class VenueLocationChangedEvent(val locationId: Int)
