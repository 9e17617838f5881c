/*
 * Contract between the screen that lists who liked a post and its view model, which holds the
 * number of likes.
 */
package prilatia.net.optixapp.features.feed.ui

import prilatia.net.optixapp.features.feed.model.LikedUser
import prilatia.net.optixapp.utilities.Lifecycle

interface FeedLikeLifeCycle {

    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showLikedUsers(likedUsers: List<LikedUser>)
        fun showError(e: Throwable)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val numberOfLikes: Int
    }
}
