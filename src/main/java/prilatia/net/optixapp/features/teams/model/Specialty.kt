package prilatia.net.optixapp.features.teams.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A team specialty offered while typing ({"specialty", "count"}): its name and how many teams of
 * the venue use it.
 */
class Specialty(
    @Expose @SerializedName("specialty")
    val specialty: String,
    @Expose @SerializedName("count")
    val count: Int
)
