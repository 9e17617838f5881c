package prilatia.net.optixapp.dataModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The amenities of a location ({"free": [amenity, ...]}): those offered to every member.
 */
class AmenityResponse(
    @Expose @SerializedName("free")
    val free: List<Amenity>?
)
