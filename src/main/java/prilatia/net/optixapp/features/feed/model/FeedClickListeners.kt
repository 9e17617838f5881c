package prilatia.net.optixapp.features.feed.model

import android.view.View

/**
 * What the rows of the feed hand on when tapped; the feed screen implements them.
 */
interface FeedActionListener

/**
 * Taps on any post row: the plain message and the image, event, article and website posts.
 */
interface MessageClickListener {
    /**
     * Used only to record the tap.
     */
    fun onLinkClicked(item: FeedItem)
    /**
     * position is the row's adapter position; the row is redrawn there.
     */
    fun onLikeClicked(position: Int, item: MessageFeedItem)
    /**
     * itemView is the tapped row.
     */
    fun onDetailClicked(position: Int, item: MessageFeedItem, itemView: View)
    fun onUserClicked(position: Int, item: MessageFeedItem)
    fun onDeletePostClicked(position: Int, item: MessageFeedItem)
}

interface ArticleClickListener {
    fun onArticleClicked(item: ArticleFeedItem)
}

interface EventClickListener {
    fun onEventClicked(item: EventFeedItem)
}

interface WebsiteClickListener {
    fun onWebsiteClicked(item: WebsiteFeedItem)
}

interface WelcomeClickListener {
    fun onWelcomeClicked(item: WelcomeFeedItem)
}

interface VenueItemClickListener {
    fun onSwitchVenueClicked(item: VenueInfoFeedItem)
}

/**
 * A tap on a comment of a post, and the delete picked from its menu, by the comment's position.
 */
interface CommentItemClickListener {
    fun onCommentItemClicked(position: Int)
    fun onCommentItemDeleted(position: Int)
}
