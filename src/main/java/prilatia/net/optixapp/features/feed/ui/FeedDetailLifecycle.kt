/*
 * Contract between the post detail screen and its view model. The View side receives comment
 * lists, refresh state, errors and deletion results. The ViewModel side holds the post, the
 * signed-in user and the comment total, and takes the screen's requests.
 */
package prilatia.net.optixapp.features.feed.ui

import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.feed.model.FeedComment
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.utilities.Lifecycle

interface FeedDetailLifecycle {

    interface View : Lifecycle.View {
        fun showComments(comments: List<FeedComment>)
        /** [latest]: newer comments, put in front; otherwise older ones, put at the end. */
        fun addComments(comments: List<FeedComment>, latest: Boolean)
        fun showRefreshing(refreshing: Boolean, animateToEnd: Boolean)
        fun showError(error: Throwable)
        fun commentDeleted(position: Int)
        fun onPostDeleted()
    }

    interface ViewModel : Lifecycle.ViewModel {
        /** The post's position in the feed it was opened from. */
        val position: Int
        val feedItem: MessageFeedItem
        val user: User
        /**
         * Writable because the screen raises or lowers it as it adds or removes comments.
         */
        var totalCommentCount: Int
        /**
         * Number of comments currently held, compared against the total to decide whether older
         * ones remain.
         */
        fun getCurrentCommentCount(): Int
        fun loadInitialComments()
        fun loadOldComments()
        fun createComment(message: String)
        fun deleteComment(position: Int)
        fun likeFeed(postId: Int)
        fun unlikeFeed(postId: Int)
        fun deletePost(item: MessageFeedItem)
    }
}
