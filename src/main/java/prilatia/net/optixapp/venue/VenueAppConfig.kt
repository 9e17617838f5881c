/*
 * Holds venue settings read either through Gson annotations or from a JSONObject; only an
 * is_network value of exactly 1 counts as networked.
 */
package prilatia.net.optixapp.venue

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class VenueAppConfig(
    @Expose @SerializedName("logo_url")
    val logoUrl: String?,
    @Expose @SerializedName("is_network")
    val isNetwork: Int?
) {
    constructor(json: JSONObject) : this(
        json.optString("logo_url"),
        json.optInt("is_network")
    )

    fun isNetworkEnabled() = isNetwork != null && isNetwork == 1
}
