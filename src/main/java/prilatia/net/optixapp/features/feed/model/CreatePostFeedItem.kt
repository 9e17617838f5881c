/*
 * Feed entry that carries only an avatar URL and calls FeedItem with no arguments.
 */
package prilatia.net.optixapp.features.feed.model

class CreatePostFeedItem(
        val avatarUrl: String
)
    : FeedItem()
