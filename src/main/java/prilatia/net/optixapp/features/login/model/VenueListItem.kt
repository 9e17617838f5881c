package prilatia.net.optixapp.features.login.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import prilatia.net.optixapp.dataModels.UserMembership

/**
 * One venue of a venue list (`members/memberships/`, `venues/`): the venue id and name, the
 * user's membership there if any, and when access was requested (epoch seconds, 0 when never).
 */
class VenueListItem(
    @Expose @SerializedName("venue_id")
    val venueId: Int,
    @Expose @SerializedName("membership")
    val membership: UserMembership?,
    @Expose @SerializedName("requested_timestamp")
    val requestedTimestamp: Double,
    @Expose @SerializedName("name")
    val name: String? = null
)
