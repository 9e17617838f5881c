/*
 * Backs a feed post's detail screen. The init block rebuilds the post from the launching Intent's
 * extras. The methods then load, page, create and delete its comments through FeedRepository, and
 * pass likes, unlikes and post deletion on to it. commentList mirrors the shown comments, with
 * newer pages inserted at the front and older pages appended at the end. Every request and the
 * RxBus subscription go into one CompositeDisposable, which is cleared on detach. Results reach
 * the screen only between onViewAttached and onViewDetached, since each callback goes through the
 * nullable view.
 */
package prilatia.net.optixapp.features.feed.ui

import android.content.Intent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.KotlinNullPointerException
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.feed.model.ArticleFeedItem
import prilatia.net.optixapp.features.feed.model.EventFeedItem
import prilatia.net.optixapp.features.feed.model.FeedComment
import prilatia.net.optixapp.features.feed.model.ImageFeedItem
import prilatia.net.optixapp.features.feed.model.LikedResponse
import prilatia.net.optixapp.features.feed.model.MessageFeedAttachment
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.features.feed.model.Person
import prilatia.net.optixapp.features.feed.model.WebsiteFeedItem
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.notBeforeMillis
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Construction throws KotlinNullPointerException unless the Intent, its extras and the author
 * parcelable are all present.
 */
class FeedDetailViewModel(
    val app:PrilatiaApplication,
    val intent: Intent?,
    val feedRepository: FeedRepository
) :
    FeedDetailLifecycle.ViewModel {
    /**
     * Nulled on detach, which is why every callback reaches the screen through view?.
     */
    private var view: FeedDetailLifecycle.View? = null
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Indexes here match the adapter positions that deleteComment receives, so inserts and
     * removals must follow the same order as the view updates.
     */
    private var commentList: MutableList<FeedComment> = mutableListOf()
    /**
     * Falls back to -1 when the extras carry no position.
     */
    override val position: Int
    override val feedItem: MessageFeedItem
    override val user: User

    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException if the callback is not a FeedDetailLifecycle.View.
        view = callback as FeedDetailLifecycle.View
        subscribeOnDataChanges()
    }

    override fun onViewDetached() {
        // clear(), unlike dispose(), leaves the composite usable, so a later onViewAttached can
        // add subscriptions again.
        disposable.clear()
        view = null
    }

    /**
     * Reads and writes go through feedItem, so any change alters the post object itself.
     */
    override var totalCommentCount: Int
        get() = feedItem.commentCount
        set(value) { feedItem.commentCount = value }

    override fun getCurrentCommentCount(): Int {
        return commentList.size
    }

    override fun loadInitialComments() {
        disposable.add(feedRepository.listComments(
            feedItem.postId,
            TimeSource().currentTimeSeconds(),
            COMMENTS_PAGE_SIZE,
            false
        )
            .toFlowable()
            .notBeforeMillis(1000)
            .withDefaultThreading()
            .subscribe({
                // The count is only raised, never lowered. For example, a stored count of 3 with a
                // 10-comment page becomes 10, while a stored 25 stays 25.
                if (totalCommentCount < it.size) {
                    totalCommentCount = it.size
                }
                // The list is replaced rather than appended to, so a repeat call restarts paging
                // from the newest page.
                commentList = it.toMutableList()
                view?.showComments(it)
            }) {
                view?.showError(it)
            })
    }

    override fun loadOldComments() {
        view?.showRefreshing(true, false)

        // The cursor is the created time of the last, oldest loaded comment. With nothing loaded
        // yet, the current time is used, so the first page starts from now.
        val max_time_stamp = commentList.lastOrNull()?.created ?: TimeSource().currentTimeSeconds()

        disposable.add(feedRepository.listComments(
            feedItem.postId,
            max_time_stamp,
            COMMENTS_PAGE_SIZE,
            false
        )
            .withDefaultThreading()
            .subscribe({
                view?.showRefreshing(false, false)
                commentList.addAll(it)
                view?.addComments(it, false)
            }, {
                view?.showRefreshing(false, false)
                view?.showError(it)
            }))
    }

    /**
     * Recomputed on every access, so the lower bound always reflects whichever comment is first at
     * that moment. It is 0 when the list is empty, and it is the only query passing true as the
     * last argument.
     */
    private val latestComments: Single<List<FeedComment>>
        get() {
            val min_time_stamp = commentList.firstOrNull()?.created ?: 0

            return feedRepository.listComments(
                feedItem.postId,
                min_time_stamp,
                COMMENTS_PAGE_SIZE,
                true
            )
        }

    private fun showLatestComments() {
        view?.showRefreshing(true, false)

        disposable.add(latestComments
            .withDefaultThreading()
            .subscribe({
                view?.showRefreshing(false, false)
                // Inserting at index 0 keeps newer comments ahead of those already shown, matching
                // addComments(it, true).
                commentList.addAll(0, it)
                view?.addComments(it, true)
            }, {
                view?.showRefreshing(false, false)
                view?.showError(it)
            }))
    }

    override fun createComment(message: String) {
        view?.showRefreshing(true, false)

        // The list refresh runs only after the create succeeds. It reuses latestComments, so the
        // new comment arrives with any others newer than the current first one, and a failed
        // create skips the fetch.
        disposable.add(feedRepository.createComment(feedItem.postId, message)
            .flatMap { latestComments }
            .withDefaultThreading()
            .subscribe({
                view?.showRefreshing(false, false)
                commentList.addAll(0, it)
                view?.addComments(it, true)
            }, {
                view?.showRefreshing(false, false)
                view?.showError(it)
            }))
    }

    override fun deleteComment(position: Int) {
        view?.showRefreshing(true, false)
        // getOrNull means an out-of-range position sends no request.
        val feedComment = commentList.getOrNull(position)
        if (feedComment != null) {
            disposable.add(feedRepository.deleteComment(feedComment.commentId)
                .withDefaultThreading()
                .subscribe({
                    view?.showRefreshing(false, false)
                    // The item is removed by the position captured when the call was made, so the
                    // adapter is told to drop that same index.
                    commentList.removeAt(position)
                    view?.commentDeleted(position)
                }, {
                    view?.showRefreshing(false, false)
                    view?.showError(it)
                }))
        }
    }

    override fun likeFeed(postId: Int) {
        // The response is ignored. logErrors reports failures, and the empty error handler keeps
        // RxJava from routing an unhandled onError to its global handler.
        disposable.add(feedRepository.likeFeed(postId)
            .withDefaultThreading()
            .logErrors()
            .subscribe({ likedResponse: LikedResponse? -> }) { t: Throwable? -> })
    }

    override fun unlikeFeed(postId: Int) {
        // Same fire-and-forget pattern as likeFeed, with no view updates either way.
        disposable.add(feedRepository.unlikeFeed(postId)
            .withDefaultThreading()
            .logErrors()
            .subscribe({ likedResponse: LikedResponse? -> }) { t: Throwable? -> })
    }

    override fun deletePost(item: MessageFeedItem) {
        view?.showRefreshing(true, false)
        // On success the view is told the post is gone; the item passed in is not checked against
        // feedItem.
        disposable.add(feedRepository.deletePost(item)
            .withDefaultThreading()
            .subscribe({
                view?.showRefreshing(false, false)
                view?.onPostDeleted()
            }, {
                view?.showRefreshing(false, false)
                view?.showError(it)
            }))
    }

    private fun subscribeOnDataChanges() {
        // Started on every attach and stopped by clear() on detach. Only FeedCommentEvent triggers
        // a refresh of newer comments, and every other event is ignored.
        disposable.add(RxBus.instance().observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is Events.FeedCommentEvent -> showLatestComments()
                }
            })
    }

    companion object {
        /**
         * Number of comments asked for in each listComments call.
         */
        private const val COMMENTS_PAGE_SIZE = 10
    }

    init {
        // The elvis-throw makes intent smart-cast to non-null for the lines below.
        intent ?: throw KotlinNullPointerException("Intent is not present")
        val bundle = intent.extras ?: throw KotlinNullPointerException("Intent is not present")
        position = bundle.getInt("detail:_position", -1)
        val type: Int = bundle.getInt("detail:_type", 0)
        val postId: Int = bundle.getInt("detail:_postId", 0)
        val title: String = bundle.getString("detail:_title", "")
        // getInt without a default yields 0 for a missing key, as do the liked, like-count and
        // comment-count reads below.
        val timestamp: Int = bundle.getInt("detail:_created")
        val attachments: List<MessageFeedAttachment> =
            bundle.getParcelableArrayList<MessageFeedAttachment>("detail:_attachments") ?: listOf()
        val author: Person = bundle.getParcelable("detail:_author")
            ?: throw KotlinNullPointerException("Author is not present")
        val isLiked: Int = bundle.getInt("detail:_liked")
        val likeCount: Int = bundle.getInt("detail:_likeCount")
        val commentCount: Int = bundle.getInt("detail:_commentCount")
        val isPinned: Int =
            bundle.getInt("detail:_pinned", 0)

        // A plain MessageFeedItem is built first and kept unless the type selects a subtype, so an
        // unknown type such as 0 or 7 still yields a usable item.
        var feedItem = MessageFeedItem(postId,
            title,
            timestamp,
            attachments,
            author,
            isLiked,
            likeCount,
            commentCount,
            isPinned)

        // 1 = website, 2 = article, 3 = event, 4 = image; anything else stays a plain message
        when (type) {
            1 -> feedItem = WebsiteFeedItem(postId,
                title,
                timestamp,
                attachments,
                author,
                isLiked,
                likeCount,
                commentCount,
                isPinned)
            2 -> feedItem = ArticleFeedItem(postId,
                title,
                timestamp,
                attachments,
                author,
                isLiked,
                likeCount,
                commentCount,
                isPinned)
            3 -> feedItem = EventFeedItem(postId,
                title,
                timestamp,
                attachments,
                author,
                isLiked,
                likeCount,
                commentCount,
                isPinned)
            4 -> feedItem = ImageFeedItem(postId,
                title,
                timestamp,
                attachments,
                author,
                isLiked,
                likeCount,
                commentCount,
                isPinned)
        }
        // Assigned once, after the type choice, because the val property cannot be reassigned
        // inside the when.
        this.feedItem = feedItem
        // Read once at construction, so the user stays fixed for the life of this view model.
        user = APIAuthService.getAuthenticatedUser(app)
    }
}
