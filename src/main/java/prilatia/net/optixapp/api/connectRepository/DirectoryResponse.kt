package prilatia.net.optixapp.api.connectRepository

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.features.connect.directory.Member

/**
 * The member directory answer, {"members": […]}; unlike the other routes it has no envelope.
 */
class DirectoryResponse(
    @Expose @SerializedName("members") val members: List<Member> = emptyList()
)
