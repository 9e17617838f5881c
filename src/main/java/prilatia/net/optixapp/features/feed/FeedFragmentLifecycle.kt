package prilatia.net.optixapp.features.feed

import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.utilities.Lifecycle

interface FeedFragmentLifecycle {

    interface View : Lifecycle.View {
        /** The position of the first row shown, null before the list is laid out. */
        val currentFeedPosition: Int?
        fun checkIfPostFeedIsVisible(): Boolean
        /**
         * Placeholder rows, shown before the posts arrive.
         */
        fun showLoadingFeedItems(items: List<FeedItem>)
        fun showFullScreenRefresh(refreshing: Boolean)
        /** [reload] tells that a feed was shown before and is replaced. */
        fun showFeedItems(items: List<FeedItem>, reload: Boolean)
        /**
         * Appends rows below those shown, for the next page.
         */
        fun addFeedItems(items: List<FeedItem>)
        fun showError(error: Throwable)
        /**
         * position is the adapter position of the row to remove.
         */
        fun onPostDeleted(position: Int)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun showLoadingFeeds()
        /**
         * Waits delayTimeInSeconds before reloading.
         */
        fun refreshFeed(delayTimeInSeconds: Long, hideLoadingScreen: Boolean = true)
        /**
         * lastShownItem is the last post shown; the next page follows it.
         */
        fun loadMoreFeedItems(lastShownItem: FeedItem?)
        fun likeFeed(position: Int, postId: Int)
        fun unlikeFeed(position: Int, postId: Int)
        fun deletePost(position: Int, item: MessageFeedItem)
        /**
         * Keeps these rows as the feed cache.
         */
        fun saveCachedFeed(feeds: List<FeedItem>)
    }
}
