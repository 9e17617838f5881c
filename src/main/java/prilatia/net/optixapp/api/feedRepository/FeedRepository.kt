/*
 * Serves the feed screens by forwarding post, like and comment calls to a FeedAPI built from the
 * given Retrofit and AuthManager, adding the VenueManager's venue id where the API needs it. Feed
 * lists are returned as Flowables, so network and cached results share one type. Caching is kept
 * apart from fetching: callers store a fetched list with saveCachedFeeds and read it back with
 * getCachedFeeds, which stays empty once the entry is stale.
 */
package prilatia.net.optixapp.api.feedRepository

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.feed.model.FeedComment
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.FooterFeedItem
import prilatia.net.optixapp.features.feed.model.LikedResponse
import prilatia.net.optixapp.features.feed.model.LikedUser
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.venue.VenueManager

class FeedRepository(
        retrofit: Retrofit,
        authManager: AuthManager,
        private val venueManager: VenueManager,
        private val memoryCache: FeedMemoryCache
) {
    private val feedAPI = FeedAPI(authManager, retrofit)

    fun getFeed(postId: Int): Single<FeedItem> = feedAPI.getFeed(postId)

    /**
     * An empty page is replaced by a one-item list holding a FooterFeedItem, so callers never
     * receive an empty list from this method.
     */
    fun getFeeds(locationId: Int, lastItemTimestamp: Int? = null, limit: Int = 20): Flowable<List<FeedItem>> =
            feedAPI.getFeeds(locationId, lastItemTimestamp, limit)
                    .map { if (it.isEmpty()) arrayListOf(FooterFeedItem()) else it }
                    .toFlowable()

    fun saveCachedFeeds(locationId: Int, items: List<FeedItem>): Flowable<List<FeedItem>> {
        // The cache write happens when this method is called, not when the returned Flowable is
        // subscribed.
        memoryCache.putCachedFeeds(locationId, items)
        return Flowable.just(items)
    }
    /**
     * Emits nothing and just completes when the location has no fresh entry.
     */
    fun getCachedFeeds(locationId: Int): Flowable<List<FeedItem>> =
            memoryCache.getCachedFeeds(locationId).toFlowable()

    fun clearFeedCache() = memoryCache.clearCache()

    fun getLikes(postId: Int): Single<List<LikedUser>> = feedAPI.getLikes(venueManager.venueId, postId)

    fun likeFeed(postId: Int): Single<LikedResponse> = feedAPI.likeFeed(postId)

    fun unlikeFeed(postId: Int): Single<LikedResponse> = feedAPI.unlikeFeed(postId)

    fun createPost(message: String, locationIds: IntArray?, photo: String?): Single<FeedItem> =
            feedAPI.createPost(venueManager.venueId, message, locationIds, photo)

    fun deletePost(item: MessageFeedItem): Single<Boolean> = feedAPI.deletePost(item.postId)

    fun listComments(postId: Int, timeStamp: Int, limit: Int, fetchLatest: Boolean = false): Single<List<FeedComment>> =
            feedAPI.listComments(postId, timeStamp, limit, fetchLatest)

    fun createComment(postId: Int, message: String): Single<FeedComment> =
            feedAPI.createComment(postId, message)

    fun deleteComment(commentId: Int): Single<Boolean> = feedAPI.deleteComment(commentId)
}
