/*
 * Groups a network's name with the venue infos that belong to it.
 */
package prilatia.net.optixapp.venue

class VenueNetwork(
    val name: String,
    val venueInfos: List<VenueInfo>
)
