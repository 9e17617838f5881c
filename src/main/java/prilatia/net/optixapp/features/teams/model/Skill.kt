package prilatia.net.optixapp.features.teams.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A member skill offered while typing ({"skill"}).
 */
class Skill(
    @Expose @SerializedName("skill")
    val skill: String
)
