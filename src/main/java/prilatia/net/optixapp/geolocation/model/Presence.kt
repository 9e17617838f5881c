package prilatia.net.optixapp.geolocation.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Where the server last placed the member (`presence/whereami/`): the location, -1 when at none.
 */
class Presence {
    @Expose @SerializedName("location_id")
    var locationId: Int = -1
}

/**
 * The `presence/whereami/` envelope.
 */
class PresenceResponse {
    @Expose @SerializedName("response")
    lateinit var response: Presence
}
