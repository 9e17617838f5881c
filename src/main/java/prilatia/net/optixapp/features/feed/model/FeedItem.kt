package prilatia.net.optixapp.features.feed.model

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Base of every entry of the community feed list: server posts (parsed by FeedItemDeserializer)
 * and the rows the app adds itself (loading, footer, create post, booking, ...). created is the
 * post time in seconds, 0 for the app's own rows.
 */
open class FeedItem(
    @Expose @SerializedName("created")
    val created: Int
) {
    /**
     * App rows have no post time, so created is 0.
     */
    constructor() : this(0)
}

/**
 * A feed entry that shows nothing: what FeedItemDeserializer returns for entries it cannot use.
 */
class EmptyFeedItem : FeedItem()

/**
 * The row at the end of the feed, shown when no more posts come.
 */
class FooterFeedItem : FeedItem()

/**
 * A placeholder row shown while the feed loads; showLoadingAnimation makes its texts pulse.
 */
class LoadingFeedItem(val showLoadingAnimation: Boolean) : FeedItem() {

    companion object {
        /**
         * Three placeholder rows stand for the first page.
         */
        private const val LOADING_ITEMS_COUNT = 3

        /**
         * The placeholder rows shown before the first page arrives; all of them pulse.
         */
        fun generateLoadingItems(): List<FeedItem> = List(LOADING_ITEMS_COUNT) { LoadingFeedItem(true) }
    }
}

/**
 * The row that welcomes the member to the community, over the venue's [image].
 */
class WelcomeFeedItem(created: Int, val image: String?) : ExtraFeedItem(created)

/**
 * The row that asks the member to complete their profile, over [image] when they have no photo.
 */
class ProfileFeedItem(created: Int, val image: String?) : ExtraFeedItem(created)

/**
 * The row naming the location whose feed is shown; with more than one location it offers to switch.
 */
class VenueInfoFeedItem(val selectedLocation: VenueLocation?, val venueLocations: List<VenueLocation>) : FeedItem()

/**
 * A date heading above the posts of that day: how long ago it was.
 */
class DateFeedItem(created: Int) : FeedItem(created) {

    fun getDateDifference(context: Context): String =
        AppUtil.getTimeDifference(context, created * 1000L, AppUtil.getSelectedVenueLocationTimezone(context))
}
