package prilatia.net.optixapp.features.login.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer of `members/memberships/`: the venues of a user.
 */
class VenueListItemResponse(
    @Expose @SerializedName("response")
    val venues: List<VenueListItem>
)
