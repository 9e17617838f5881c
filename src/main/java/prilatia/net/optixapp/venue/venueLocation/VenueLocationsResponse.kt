package prilatia.net.optixapp.venue.venueLocation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The answer of `locations/`: the venue's locations, under "response".
 */
class VenueLocationsResponse(
    @Expose @SerializedName("response")
    val venueLocations: List<VenueLocation>
)
