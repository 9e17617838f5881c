/*
 * Open base for extra feed items that adds a mutable bitmap slot, null until set.
 */
package prilatia.net.optixapp.features.feed.model

import android.graphics.Bitmap

open class ExtraFeedItem(
        created: Int
)
    : FeedItem(created) {

    /**
     * Starts null and is never filled here, so readers must handle a missing bitmap.
     */
    var imageBitmap: Bitmap? = null
}
