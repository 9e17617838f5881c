package prilatia.net.optixapp.features.feed.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.dataModels.Image

/**
 * A member who likes a post (feed/likes/): {"user_id", "member_id", "name", "surname", "title",
 * "company", "image": {"large", ...}}. Under the name the title is shown, or the company when
 * there is no title.
 */
class LikedUser(
    @Expose @SerializedName("user_id")
    val userId: Int,
    @Expose @SerializedName("member_id")
    val memberId: Int,
    @Expose @SerializedName("name")
    val name: String?,
    @Expose @SerializedName("surname")
    val surname: String?,
    @Expose @SerializedName("title")
    val title: String?,
    @Expose @SerializedName("company")
    val company: String?,
    @Expose @SerializedName("image")
    val image: Image?
) {
    val largeImage: String?
        get() = image?.large

    val displaySubtitle: String
        get() = if (!title.isNullOrBlank()) title else company ?: ""
}

/**
 * The answer of feed/likes/: {"liked_users": [...]}.
 */
class LikedUserResponse(
    @Expose @SerializedName("liked_users")
    val likedUsers: List<LikedUser>
)

/**
 * The answer of feed/like/ and feed/unlike/; only its success is used.
 */
class LikedResponse
