/*
 * Reports community feed interactions to Amplitude through AmplitudeAnalytics, using the context
 * supplied at construction. Click, like and unlike events carry a feed_item_type parameter taken
 * from the item's runtime class. The post, comment, delete and user-click events send no
 * parameters.
 */
package prilatia.net.optixapp.utilities.analytics

import android.content.Context
import prilatia.net.optixapp.features.feed.model.FeedItem

class FeedItemEventTracker constructor(val context: Context){

    private fun feedItemTypeAnalyticsTitle(item: FeedItem) : String{
        // Matching is done on the runtime class's simple name, so renaming a listed class makes it
        // fall through to else. For example EventFeedItem maps to "event", and any unlisted class
        // is sent under its own simple name.
        var feedItemType = item.javaClass.simpleName
        feedItemType = when(feedItemType){
            "MessageFeedItem" -> { "message" }
            "WebsiteFeedItem" -> { "website_link" }
            "ArticleFeedItem" -> { "article" }
            "EventFeedItem" -> { "event" }
            "WelcomeFeedItem" -> { "welcome_message" }
            "ProfileFeedItem" -> { "complete_profile" }
            "ExploreFeedItem" -> { "explore_space" }
            "BookingFeedItem" -> { "upcoming_booking" }
            else -> { feedItemType }
        }
        return feedItemType
    }

    fun onFeedItemClicked(item: FeedItem){
        val params = hashMapOf("feed_item_type" to feedItemTypeAnalyticsTitle(item))
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_ITEM_CLICKED, params)
    }

    /**
     * Likes and unlikes are logged as expanded-post events, whatever screen triggered them.
     */
    fun onFeedItemLiked(item: FeedItem){
        val params = hashMapOf("feed_item_type" to feedItemTypeAnalyticsTitle(item))
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_EXPANDED_POST_LIKE, params)
    }

    fun onFeedItemUnLiked(item: FeedItem){
        val params = hashMapOf("feed_item_type" to feedItemTypeAnalyticsTitle(item))
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_EXPANDED_POST_UNLIKE, params)
    }

    /**
     * The events from here on take no item, so they carry only the venue fields that
     * AmplitudeAnalytics adds.
     */
    fun onFeedItemPostCreated(){
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_NEW_POST_POST_SUCCESS)
    }

    fun onFeedItemCommentCreated(){
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_EXPANDED_POST_ADD_COMMENT)
    }

    fun onFeedItemCommentDeleted(){
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_EXPANDED_POST_DELETE_COMMENT)
    }

    fun onFeedItemDeleted(){
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_ITEM_DELETED)
    }

    fun onFeedItemUserClicked(){
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_ITEM_USER_CLICKED)
    }

}
