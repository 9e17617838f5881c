package prilatia.net.optixapp.features.feed.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.utilities.AppUtil

/**
 * A post of the community feed (type "post"): {"post_id", "message", "created", "attachments",
 * "author", "liked" (1 when the member likes it), "like_count", "comment_count", "pinned" (1 when
 * pinned)}; a like tapped in the app changes liked and likeCount. Posts whose first attachment is
 * an image, article, website or event are the subclasses; they read the attachment through
 * imageUrl, title and description.
 */
open class MessageFeedItem(
    @Expose @SerializedName("post_id")
    val postId: Int,
    @Expose @SerializedName("message")
    val message: String,
    created: Int,
    @Expose @SerializedName("attachments")
    val attachments: List<FeedAttachment>,
    @Expose @SerializedName("author")
    val author: Person,
    @Expose @SerializedName("liked")
    var liked: Int,
    @Expose @SerializedName("like_count")
    var likeCount: Int,
    @Expose @SerializedName("comment_count")
    var commentCount: Int,
    @Expose @SerializedName("pinned")
    val pinned: Int
) : FeedItem(created) {

    /*Extra Properties*/
    var avatarBitmap: Bitmap? = null

    val isPinned: Boolean
        get() = pinned == 1

    val avatarUrl: String?
        get() = author.images?.circle

    val imageUrl: String?
        get() = attachments.getOrNull(0)?.let { it.image ?: it.url }

    val title: String?
        get() = attachments.getOrNull(0)?.title

    val description: String?
        get() = attachments.getOrNull(0)?.description

    /**
     * How long ago the post was made, in the selected location's time zone.
     */
    fun getTimeReadable(context: Context): String {
        // created is in seconds
        val createdMs = created * 1000L
        return AppUtil.getTimeDifference(context, createdMs, AppUtil.getSelectedVenueLocationTimezone(context))
    }
}

/**
 * A post that shares an article (attachment type "article").
 */
class ArticleFeedItem(
    postId: Int,
    message: String,
    created: Int,
    attachments: List<FeedAttachment>,
    author: Person,
    liked: Int,
    likeCount: Int,
    commentCount: Int,
    pinned: Int
) : MessageFeedItem(postId, message, created, attachments, author, liked, likeCount, commentCount, pinned)

/**
 * A post that shares a web page (attachment type "website").
 */
class WebsiteFeedItem(
    postId: Int,
    message: String,
    created: Int,
    attachments: List<FeedAttachment>,
    author: Person,
    liked: Int,
    likeCount: Int,
    commentCount: Int,
    pinned: Int
) : MessageFeedItem(postId, message, created, attachments, author, liked, likeCount, commentCount, pinned) {

    /**
     * The site's host name ("example.com"), or the given label when the page has no address.
     */
    fun getWebsiteTitle(label: String): String {
        // Uri.parse gives no host for an address without a scheme, so "example.com/page" falls
        // back to the label.
        val host = attachments.getOrNull(0)?.url?.let { Uri.parse(it).host }
        return host?.removePrefix("www.") ?: label
    }
}
