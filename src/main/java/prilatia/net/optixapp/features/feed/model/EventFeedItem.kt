/*
 * Message post that holds an event, adding a formatted start-to-end time text built from its first
 * attachment.
 */
package prilatia.net.optixapp.features.feed.model

import android.content.Context
import prilatia.net.optixapp.utilities.AppUtil

class EventFeedItem(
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
     * Only the first attachment is read; with an empty attachments list both dates are null and
     * are passed to AppUtil as null.
     */
    fun getEventTimeString(context: Context): String {
        val startDate = attachments.getOrNull(0)?.startDate
        val endDate = attachments.getOrNull(0)?.endDate
        return AppUtil.dateStringStartTimeToEndTime(context, startDate, endDate)
    }
}
