/*
 * Helpers for sizing and loading feed row pictures with Picasso, plus an Rx step that warms the
 * image cache before a feed list is emitted. Row width is the screen width minus 32dp of padding,
 * and height follows at 4:3 from that width. withPreCachedImages runs each emitted list through a
 * new FeedImageDownloader, which fetches pictures on the IO scheduler and returns the same list.
 */
package prilatia.net.optixapp.features.feed

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.asHttpUrl
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.loadImage
import prilatia.net.optixapp.utilities.setWidthAndHeightToImageUrl
import prilatia.net.optixapp.utilities.setWidthToImageUrl

/**
 * Returns -1 when the screen width is reported as -1 or lower. Example: 1080 px at density 3 gives
 * 1080 - 96 = 984.
 */
fun getFeedItemWidth(context: Context) = AppUtil.getScreenWidth(context)
        .takeIf { it > -1 }
        ?.let {
            it - AppUtil.dpToPixel(32f) // 16dp padding on Left and Right side
        }
        ?: -1

/**
 * Divides before multiplying, so the result is rounded down to a multiple of 3: 984 gives 738, and
 * 1001 gives 250*3 = 750.
 */
fun getFeedItemHeight(imageWidth: Int) = imageWidth / 4 * 3

fun ImageView.setFeedBackground(context: Context, url: String?, imageWidth: Int = getFeedItemWidth(context)) {
    // A null or non-HTTP url clears the image and shows the empty-feed color instead.
    if (url.isHttpUrl() && url != null) {
        loadCenterCrop(
            url.setWidthToImageUrl(imageWidth),
            imageWidth, getFeedItemHeight(imageWidth)
        )
    } else {
        setImageResource(0)
        setBackgroundColor(ContextCompat.getColor(context, R.color.empty_feed))
    }
}

fun ImageView.setFeedPhotoImage(context: Context, url: String?, imageWidth: Int, imageHeight: Int) {
    if (url.isHttpUrl() && url != null) {
        loadImage(url.setWidthAndHeightToImageUrl(imageWidth, imageHeight), R.drawable.feed_top_gradient)
    } else {
        setImageResource(0)
        setBackgroundColor(ContextCompat.getColor(context, R.color.empty_feed))
    }
}

fun Flowable<List<FeedItem>>.withPreCachedImages(app: PrilatiaApplication, numberOfDownloadedItems: Int, imageWidth: Int = getFeedItemWidth(app)): Flowable<List<FeedItem>> =
    this.flatMap { feedItems -> FeedImageDownloader(app, imageWidth).loadImages(feedItems, numberOfDownloadedItems) }

/**
 * Loads the images of the first rows of a feed before the feed is shown: each post's author
 * picture (kept on the item) and its attachment's picture at the row's width (into Picasso's
 * cache). A picture that fails to load is left out; the row then loads it itself.
 */
class FeedImageDownloader(private val app: PrilatiaApplication, private val imageWidth: Int) {

    /**
     * Runs Picasso's blocking get calls on the IO scheduler. Only MessageFeedItem rows count
     * toward count, so [Loading, Msg, Msg, Msg] with count 2 loads the first two Msg rows. Items
     * are changed in place.
     */
    fun loadImages(feedItems: List<FeedItem>, count: Int): Flowable<List<FeedItem>> = Flowable.fromCallable {
        val picasso = Picasso.with(app)
        feedItems.filterIsInstance<MessageFeedItem>().take(count).forEach { item ->
            item.avatarUrl.asHttpUrl()?.let { url -> item.avatarBitmap = runCatching { picasso.load(url).get() }.getOrNull() }
            item.imageUrl.asHttpUrl()?.let { url -> runCatching { picasso.load(url.setWidthToImageUrl(imageWidth)).get() } }
        }
        feedItems
    }.subscribeOn(Schedulers.io())
}
