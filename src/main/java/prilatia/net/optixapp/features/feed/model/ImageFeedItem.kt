/*
 * Message post with an image that exposes its first attachment's URL, width and height.
 */
package prilatia.net.optixapp.features.feed.model

class ImageFeedItem(
        postId: Int,
        message: String,
        created: Int,
        attachments: List<FeedAttachment>,
        author: Person,
        liked: Int,
        likeCount: Int,
        commentCount: Int,
        pinned: Int
)
    : MessageFeedItem(postId, message, created, attachments, author, liked, likeCount, commentCount, pinned) {


    /**
     * Computed on each read; with no attachments these give an empty string and a size of 0 by 0.
     */
    val attachedImage: String
        get() = attachments.getOrNull(0)?.url ?: ""

    val width: Int
        get() = attachments.getOrNull(0)?.width ?: 0

    val height: Int
        get() = attachments.getOrNull(0)?.height ?: 0
}
