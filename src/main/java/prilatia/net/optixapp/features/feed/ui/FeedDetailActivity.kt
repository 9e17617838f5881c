/*
 * Shows one feed post with its comments, working through a FeedDetailLifecycle.ViewModel that
 * answers through the View methods below. onCreate injects the repository, builds the view model
 * from the launching intent, fills the header from the view model's feedItem, and wires up the
 * like button, the paged comment list and the send box. onStart attaches the activity as the view
 * and loads the first comments, and onStop detaches it. The like count lives in the feed item and
 * the comment total in totalCommentCount. Both are changed here as likes and comments change, and
 * showCounts redraws them after each change.
 */
package prilatia.net.optixapp.features.feed.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.features.feed.adapter.FeedCommentAdapter
import prilatia.net.optixapp.features.feed.model.ArticleFeedItem
import prilatia.net.optixapp.features.feed.model.CommentItemClickListener
import prilatia.net.optixapp.features.feed.model.EventFeedItem
import prilatia.net.optixapp.features.feed.model.FeedComment
import prilatia.net.optixapp.features.feed.model.ImageFeedItem
import prilatia.net.optixapp.features.feed.model.MessageFeedAttachment
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.features.feed.model.WebsiteFeedItem
import prilatia.net.optixapp.utilities.analytics.FeedItemEventTracker
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.LikeView

/**
 * A post of the feed with its comments: the post's author, text, likes (a tap on the count lists
 * who liked it) and comments, newest first, older ones loaded on scrolling. The member adds
 * comments, deletes their own comments and posts, and copies a comment's text.
 */
class FeedDetailActivity : GenericActivity(), FeedDetailLifecycle.View, CommentItemClickListener,
    FeedCommentBottomSheetClickListener {

    @Inject
    lateinit var feedRepository: FeedRepository

    private lateinit var viewModel: FeedDetailLifecycle.ViewModel
    private lateinit var adapter: FeedCommentAdapter
    private lateinit var likeView: LikeView
    private lateinit var likeCountTextView: TextView
    private lateinit var commentCountTextView: TextView
    private val tracker by lazy { FeedItemEventTracker(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view model is built: feedRepository is lateinit, and reading it
        // before injection throws.
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_feed_detail)
        setupDefaultToolbar(R.string.feed_detail_title)
        viewModel = FeedDetailViewModel(PrilatiaApplication.instance(this), intent, feedRepository)
        val item = viewModel.feedItem

        findViewById<TextView>(R.id.nameTextView).text = item.author.displayName
        findViewById<TextView>(R.id.timeTextView).text = item.getTimeReadable(this)
        // Message and title are joined by a blank line. A null part is dropped, so with only one
        // of them there is no separator, and with neither the text is empty.
        findViewById<TextView>(R.id.messageTextView).text = listOfNotNull(item.message, item.title).joinToString("\n\n")
        likeView = findViewById(R.id.likeButton)
        likeCountTextView = findViewById(R.id.likeNumberTextView)
        commentCountTextView = findViewById(R.id.commentNumberTextView)
        // liked is an Int flag, where 1 means liked. The first state is set with false, while a
        // tap in toggleLike passes true.
        if (item.liked == 1) likeView.like(false) else likeView.unlike(false)
        likeView.setOnClickListener { toggleLike() }
        // item is the captured feed item, so likeCount is read at tap time and includes changes
        // made by toggleLike.
        likeCountTextView.setOnClickListener { FeedLikeActivity.start(this, item.postId, item.likeCount) }
        showCounts()

        adapter = FeedCommentAdapter(this)
        adapter.clickListener = this
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The page number the listener passes is not used; the view model decides which older
        // comments come next.
        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Example: with 20 comments held out of a total of 35, more are loaded; at 35 of
                // 35 nothing is asked.
                if (viewModel.getCurrentCommentCount() < viewModel.totalCommentCount) viewModel.loadOldComments()
            }
        })

        val commentEditText = findViewById<EditText>(R.id.formEditText)
        commentEditText.setHint(R.string.feed_comment_hint)
        findViewById<View>(R.id.sendButton).setOnClickListener {
            // Trimmed so that a message of only spaces sends nothing. The box is cleared and the
            // creation tracked as soon as the request is made.
            val message = commentEditText.text.toString().trim()
            if (message.isNotEmpty()) {
                viewModel.createComment(message)
                commentEditText.setText("")
                tracker.onFeedItemCommentCreated()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onViewAttached(this)
        // Runs on every start, so returning to the screen loads the first comments again.
        viewModel.loadInitialComments()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onViewDetached()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The delete entry appears only when the signed-in user wrote the post;
        // onOptionsItemSelected handles its id.
        if (viewModel.feedItem.author.userId == viewModel.user.userId) {
            menu.add(Menu.NONE, R.id.feed_item_delete, Menu.NONE, R.string.feed_delete_post)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.feed_item_delete) {
            viewModel.deletePost(viewModel.feedItem)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun toggleLike() {
        val item = viewModel.feedItem
        // The flag and count on the shared feed item change before the request is made, so the
        // shown count moves at once. Example: 4 likes become 3 on unlike.
        if (item.liked == 1) {
            item.liked = 0
            item.likeCount--
            viewModel.unlikeFeed(item.postId)
            tracker.onFeedItemUnLiked(item)
            likeView.unlike(true)
        } else {
            item.liked = 1
            item.likeCount++
            viewModel.likeFeed(item.postId)
            tracker.onFeedItemLiked(item)
            likeView.like(true)
        }
        showCounts()
    }

    private fun showCounts() {
        // getQuantityString picks the plural form from the count and also formats that count into
        // the text. Example: a likeCount of 1 picks the singular form.
        likeCountTextView.text = resources.getQuantityString(R.plurals.feed_likes, viewModel.feedItem.likeCount, viewModel.feedItem.likeCount)
        commentCountTextView.text = resources.getQuantityString(R.plurals.feed_comments, viewModel.totalCommentCount, viewModel.totalCommentCount)
    }

    /**
     * Replaces the whole list and redraws every row. The total is not changed here.
     */
    override fun showComments(comments: List<FeedComment>) {
        adapter.comments = comments
        adapter.notifyDataSetChanged()
        showCounts()
    }

    override fun addComments(comments: List<FeedComment>, latest: Boolean) {
        if (latest) {
            // Only newer comments raise the total, because older pages were already counted.
            // Example: a total of 12 plus 1 new comment gives 13.
            viewModel.totalCommentCount += comments.size
            adapter.addLatestItems(comments)
        } else {
            adapter.addOldItems(comments)
        }
        showCounts()
    }

    override fun showRefreshing(refreshing: Boolean, animateToEnd: Boolean) {
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(animateToEnd)
    }

    override fun showError(error: Throwable) {
        // The error is turned into display info and shown in a dialog with a single OK choice.
        ErrorInfoDialogUtil(this, ErrorHandling.parseError(error), ErrorInfoDialogUtil.Ok())
    }

    override fun commentDeleted(position: Int) {
        tracker.onFeedItemCommentDeleted()
        // One less in the total, and the row at the position the deletion was requested for is
        // removed.
        viewModel.totalCommentCount--
        adapter.removeItem(position)
        showCounts()
    }

    override fun onPostDeleted() {
        tracker.onFeedItemDeleted()
        finish()
    }

    override fun onCommentItemClicked(position: Int) {
        // Copying is offered and reporting hidden. The sheet calls back into this activity's
        // FeedCommentBottomSheetClickListener methods with the same position.
        FeedCommentBottomSheet.newInstance(position, showCopyText = true, showReportComment = false)
            .also { it.listener = this }
            .show(supportFragmentManager, "comment")
    }

    override fun onCommentItemDeleted(position: Int) = viewModel.deleteComment(position)

    override fun onCopyTextClicked(position: Int) {
        // A position no longer in the list, for example after a deletion, does nothing.
        val comment = adapter.comments.getOrNull(position) ?: return
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("comment", comment.message))
        Toast.makeText(this, R.string.feed_comment_copied, Toast.LENGTH_SHORT).show()
    }

    /**
     * Left empty because the sheet is opened with reporting hidden.
     */
    override fun onReportClicked(position: Int) {}

    companion object {

        /**
         * The detail of the post at [position] of the feed; the post travels in the extras that
         * FeedDetailViewModel reads.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, position: Int, item: MessageFeedItem): Intent {
            // Type code of the post's class: the first matching branch wins, and any other class
            // gives 0.
            val type = when (item) {
                is WebsiteFeedItem -> 1
                is ArticleFeedItem -> 2
                is EventFeedItem -> 3
                is ImageFeedItem -> 4
                else -> 0
            }
            // Attachments are wrapped as MessageFeedAttachment in an ArrayList to suit
            // putParcelableArrayListExtra. The message is stored under the title key.
            return Intent(context, FeedDetailActivity::class.java)
                .putExtra("detail:_position", position)
                .putExtra("detail:_type", type)
                .putExtra("detail:_postId", item.postId)
                .putExtra("detail:_title", item.message)
                .putExtra("detail:_created", item.created)
                .putParcelableArrayListExtra("detail:_attachments", item.attachments.mapTo(ArrayList()) { MessageFeedAttachment(it) })
                .putExtra("detail:_author", item.author)
                .putExtra("detail:_liked", item.liked)
                .putExtra("detail:_likeCount", item.likeCount)
                .putExtra("detail:_commentCount", item.commentCount)
                .putExtra("detail:_pinned", item.pinned)
        }
    }
}
