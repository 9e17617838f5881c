package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel

/**
 * Factory object that's responsible for creating feed adapter delegate.
 */
class AdapterDelegateFactory
/**
 * Creates new instance.
 *
 * @param context Context object.
 * @param userId Id of the current user.
 * @param feed Feed data model shared with the delegates.
 */
(
        private val context: Context,
        private val userId: Int,
        private val feed: FeedAdapterModel
) {

    // Returns the view type paired with its delegate so both can go straight to
    // AdapterDelegatesManager.addDelegate. Each call builds a new delegate, and any view type not
    // listed throws UnsupportedOperationException.
    fun create(viewType: Int): Pair<Int, FeedAdapterDelegate> = when (viewType) {
        996 -> Pair(996, DateFeedItemDelegate(feed, context))
        997 -> Pair(997, FooterFeedItemDelegate(feed, context))
        999 -> Pair(999, LoadingFeedItemDelegate(feed, context))
        1000 -> Pair(1000, CreatePostFeedItemDelegate(feed, context))
        6 -> Pair(6, WelcomeFeedItemDelegate(feed, context))
        8 -> Pair(8, ExploreFeedItemDelegate(feed, context))
        7 -> Pair(7, ProfileFeedItemDelegate(feed, context))
        1 -> Pair(1, VenueInfoDelegate(feed, context))
        // Post-style items (2, 3, 4, 5, 10) also take userId; the others need only the feed and
        // context.
        2 -> Pair(2, EventFeedItemDelegate(feed, context, userId))
        3 -> Pair(3, ArticleFeedItemDelegate(feed, context, userId))
        4 -> Pair(4, WebsiteFeedItemDelegate(feed, context, userId))
        5 -> Pair(5, MessageFeedItemDelegate(feed, context, userId))
        10 -> Pair(10, ImageFeedItemDelegate(feed, context, userId))
        else -> throw UnsupportedOperationException("Unsupported delegate.")
    }
}
