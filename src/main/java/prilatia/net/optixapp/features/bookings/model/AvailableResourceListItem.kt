package prilatia.net.optixapp.features.bookings.model

/**
 * A resource as a row of the listings: its availability, whether the member picked it (in the
 * multi-desk picker) and whether it is a favourite.
 */
class AvailableResourceListItem(val availability: ResourceAvailability, var selected: Boolean?, isFavorite: Boolean) {
    /**
     * This is a var so the mark can be flipped back when saving the favourite fails.
     */
    var favorite: Boolean = isFavorite
}
