package prilatia.net.optixapp.venue.venueLocation.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.dataModels.Image

/**
 * One picture of a location's gallery ({"image": {"xlarge", "large", "medium", "small", "thumb"}}).
 */
class Gallery(
    @Expose @SerializedName("image")
    val imageUrl: Image?
)
