package prilatia.net.optixapp.notifications

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A push message as the server sends it in the FCM data payload: the venue it belongs to, its
 * texts, its type (see [PushTypes]), the location and plan version of a check-in, and the badge.
 */
open class PushMessage(
        val venueId: Int,
        val title: String?,
        val body: String?,
        val type: String?,
        val locationId: Int,
        val planVersion: Int,
        val badge: Int
) {

    /**
     * A message with no check-in gets location -1 and plan version 1, the same values
     * fromFCMDataPayload uses when the keys are missing.
     */
    constructor(venueId: Int, title: String?, body: String?, type: String?, badge: Int) :
            this(venueId, title, body, type, -1, 1, badge)

    companion object {

        /**
         * The message of a data payload; its keys decide the kind, in the order the notification
         * job reads them back: a post, a booking, a link, a chat message, else a plain message.
         */
        @JvmStatic
        fun fromFCMDataPayload(data: Map<String, String>): PushMessage {
            // A missing or non-numeric id becomes -1, which the `> 0` checks treat as absent. A
            // missing badge is 0, which sets no count.
            val venueId = data["venue_id"]?.toIntOrNull() ?: -1
            val title = data["title"]
            val body = data["body"]
            val type = data["type"]
            val badge = data["badge"]?.toIntOrNull() ?: 0
            // The first key that matches wins. A payload with both post_id and booking_id becomes
            // a FeedPushMessage.
            return when {
                data["post_id"] != null -> FeedPushMessage(venueId, title, body, type, data["post_id"]!!, badge)
                data["booking_id"] != null -> BookingPushMessage(venueId, title, body, type,
                        data["booking_id"]?.toIntOrNull() ?: -1, data["start_date"], data["end_date"], badge)
                // A link needs both deep_link and on_click_type; otherwise the message falls
                // through to chat or plain. Missing texts become "" here.
                !data["deep_link"].isNullOrEmpty() && !data["on_click_type"].isNullOrEmpty() ->
                    GenericPushMessage(venueId, title ?: "", body ?: "", type ?: "", badge, data["on_click_type"], data["deep_link"])
                data["from_user_id"] != null -> ChatPushMessage(venueId, title, body, type,
                        data["from_user_id"]!!, data["conversation_id"] ?: "", badge)
                else -> PushMessage(venueId, title, body, type,
                        data["location_id"]?.toIntOrNull() ?: -1, data["plan_version"]?.toIntOrNull() ?: 1, badge)
            }
        }
    }
}

/**
 * A message about a booking. For a booking that ends soon, the dates are the free time after it:
 * [startDateString] its end, [endDateString] the start of the next booking of the resource.
 */
class BookingPushMessage(
        venueId: Int, title: String?, body: String?, type: String?,
        val bookingId: Int,
        val startDateString: String?,
        val endDateString: String?,
        badge: Int
) : PushMessage(venueId, title, body, type, badge) {

    /**
     * The minutes the booking may be extended by; 0 when the dates are missing or unreadable.
     */
    val availabilityInMin: Int
        get() {
            // Example: start 1700000000 and end 1700002700 give 2700 / 60 = 45 minutes. An end
            // before the start gives 0.
            val start = parseSeconds(startDateString) ?: return 0
            val end = parseSeconds(endDateString) ?: return 0
            return ((end - start) / 60).toInt().coerceAtLeast(0)
        }

    /**
     * Unix seconds, or an ISO-8601 date with its offset ("2026-12-13T10:00:00+00:00").
     */
    private fun parseSeconds(date: String?): Long? {
        if (date.isNullOrEmpty()) return null
        // All-digit strings are read as Unix seconds, not milliseconds.
        date.toLongOrNull()?.let { return it }
        return try {
            // XXX accepts "Z" or "+00:00" offsets. A new formatter on each call avoids sharing
            // SimpleDateFormat, which is not thread-safe. Milliseconds divided by 1000 give
            // seconds, and an unreadable date is caught as null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(date)?.time?.div(1000)
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * A message about a feed post.
 */
class FeedPushMessage(venueId: Int, title: String?, body: String?, type: String?, postId: String, badge: Int) :
        PushMessage(venueId, title, body, type, badge) {
    /**
     * A non-numeric post id becomes -1.
     */
    val postId: Int = postId.toIntOrNull() ?: -1
}

/**
 * A chat message from another member.
 */
class ChatPushMessage(venueId: Int, title: String?, body: String?, type: String?,
                      fromUserId: String, val conversationId: String, badge: Int) :
        PushMessage(venueId, title, body, type, badge) {
    /**
     * A non-numeric sender id becomes -1.
     */
    val fromUserId: Int = fromUserId.toIntOrNull() ?: -1
}
