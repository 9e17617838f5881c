/*
 * Gson deserializer that chooses a FeedItem subclass from the JSON. The top-level "type" must be
 * "post", and then the first attachment's "type" picks the image, article, website or event class,
 * and any other value falls back to MessageFeedItem. Non-post types, a null element, a null
 * context and exceptions thrown while parsing all yield the shared EmptyFeedItem, so a bad entry
 * is logged and replaced rather than failing the whole feed.
 */
package prilatia.net.optixapp.features.feed.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import timber.log.Timber

class FeedItemDeserializer : JsonDeserializer<FeedItem> {

    /**
     * The same instance is returned for every skipped entry, so one list can contain it many
     * times.
     */
    val empty = EmptyFeedItem()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FeedItem {

        val feedObject = json?.asJsonObject ?: return empty
        // A missing attachments key counts as an empty array, so postType becomes empty and the
        // post parses as a MessageFeedItem.
        val attachments = feedObject.get("attachments")?.asJsonArray ?: JsonArray()

        var attachment: JsonObject? = null
        if (attachments.size() > 0) {
            attachment = attachments.get(0)?.asJsonObject
        }

        val feedType = feedObject.get("type")?.asString ?: ""
        val postType = attachment?.get("type")?.asString ?: ""

        // Only parsing is guarded; an exception is logged and turned into the empty item.
        val feedItem: FeedItem = try {
            parseFeedItem(json, context, feedType, postType)
        } catch (e: Exception) {
            Timber.e(e, "Corrupted feed item. Skipping.")
            empty
        }

        return feedItem
    }

    private fun parseFeedItem(json: JsonElement?, context: JsonDeserializationContext?, feedType: String, postType: String) = when (feedType) {
        "post" -> parseFeedPost(json, context, postType)
        else -> empty
    }

    /**
     * Example: type "post" with attachments[0].type "event" gives an EventFeedItem.
     */
    private fun parseFeedPost(json: JsonElement?, context: JsonDeserializationContext?, postType: String?): FeedItem = when (postType) {
        "image" -> context?.deserialize<ImageFeedItem>(json, ImageFeedItem::class.java) ?: empty
        "article" -> context?.deserialize<ArticleFeedItem>(json, ArticleFeedItem::class.java) ?: empty
        "website" -> context?.deserialize<WebsiteFeedItem>(json, WebsiteFeedItem::class.java) ?: empty
        "event" -> context?.deserialize<EventFeedItem>(json, EventFeedItem::class.java) ?: empty
        else -> context?.deserialize<MessageFeedItem>(json, MessageFeedItem::class.java) ?: empty
    }
}
