/*
 * Extra feed item with a creation time and an optional image string, which Gson maps from the
 * "image" JSON key.
 */
package prilatia.net.optixapp.features.feed.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExploreFeedItem(
        created: Int,
        @SerializedName("image") @Expose val image: String?
)
    : ExtraFeedItem(created)
