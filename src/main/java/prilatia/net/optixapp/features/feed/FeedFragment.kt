/*
 * Shows the community feed and hands each tap on it to the view model, the tracker or another
 * screen. Dagger fills the three repositories in onCreate. onCreateView then builds the adapter
 * and its delegates' listeners, puts any cached feed on screen and makes the view model, which
 * onStart attaches and onStop detaches after saving the shown feed. The view model answers through
 * the View methods (loading rows, whole feed, next page, errors, deleted post), and the scroll
 * listener asks it for older posts after the last post row. Likes change the row at once and are
 * sent afterwards.
 */
package prilatia.net.optixapp.features.feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.feed.adapter.ArticleFeedItemDelegate
import prilatia.net.optixapp.features.feed.adapter.CreatePostFeedItemDelegate
import prilatia.net.optixapp.features.feed.adapter.EventFeedItemDelegate
import prilatia.net.optixapp.features.feed.adapter.FeedAdapter
import prilatia.net.optixapp.features.feed.adapter.MessageFeedItemDelegate
import prilatia.net.optixapp.features.feed.adapter.WebsiteFeedItemDelegate
import prilatia.net.optixapp.features.feed.model.ArticleClickListener
import prilatia.net.optixapp.features.feed.model.ArticleFeedItem
import prilatia.net.optixapp.features.feed.model.EventClickListener
import prilatia.net.optixapp.features.feed.model.EventFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.LoadingFeedItem
import prilatia.net.optixapp.features.feed.model.MessageClickListener
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.features.feed.model.WebsiteClickListener
import prilatia.net.optixapp.features.feed.model.WebsiteFeedItem
import prilatia.net.optixapp.features.feed.ui.CreatePostActivity
import prilatia.net.optixapp.features.feed.ui.EndlessRecyclerViewScrollListener
import prilatia.net.optixapp.features.feed.ui.FeedDetailActivity
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.FeedItemEventTracker
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.FeedItemDecoration

/**
 * The community tab: the posts of the selected location, newest first, with the row to write a
 * post on top when the venue allows posting. It opens with the feed kept in the cache (by the
 * last visit or FeedListDownloaderService) and loads it anew; scrolling down loads older posts,
 * pulling down loads it again. Posts are liked here and open their detail with the comments.
 */
class FeedFragment : MainNavigationFragment(), FeedFragmentLifecycle.View, MessageClickListener, ArticleClickListener,
    EventClickListener, WebsiteClickListener {

    /**
     * Set by the inject call in onCreate; onCreateView reads the selected location from it, so
     * injection has to come first.
     */
    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Gives onCreateView the cached feed and is passed on to the view model.
     */
    @Inject
    lateinit var feedRepository: FeedRepository

    /**
     * Assigned at the end of onCreateView; the refresh and scroll callbacks set up before it only
     * run later, once it is set.
     */
    private lateinit var viewModel: FeedFragmentLifecycle.ViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: FeedAdapter
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    /**
     * Lazy because requireContext fails before the fragment is attached.
     */
    private val tracker by lazy { FeedItemEventTracker(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Counted each time the view is made, not once per fragment.
        AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_SCREEN)
        val view = inflater.inflate(R.layout.fragment_feed, container, false)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            AmplitudeAnalytics.trackEvent(context, LogEvents.COMMUNITY_FEED_PULL_TO_REFRESH)
            // Zero means the feed is reloaded with no delay.
            viewModel.refreshFeed(0)
        }

        adapter = FeedAdapter(context, APIAuthService.getUserId(context))
        adapter.delegate<CreatePostFeedItemDelegate>(FeedAdapterModel.ITEM_TYPE_POST_TO_FEED).clickListener =
            View.OnClickListener { startActivity(Intent(context, CreatePostActivity::class.java)) }
        // These five row kinds are used as MessageFeedItemDelegate, so each gets the like, detail,
        // author and delete taps; the lines below add the attachment taps of three of them.
        listOf(FeedAdapterModel.ITEM_TYPE_MESSAGE, FeedAdapterModel.ITEM_TYPE_IMAGE, FeedAdapterModel.ITEM_TYPE_EVENT,
            FeedAdapterModel.ITEM_TYPE_ARTICLE, FeedAdapterModel.ITEM_TYPE_WEBSITE).forEach {
            adapter.delegate<MessageFeedItemDelegate>(it).messageClickListener = this
        }
        adapter.delegate<EventFeedItemDelegate>(FeedAdapterModel.ITEM_TYPE_EVENT).clickListener = this
        adapter.delegate<ArticleFeedItemDelegate>(FeedAdapterModel.ITEM_TYPE_ARTICLE).clickListener = this
        adapter.delegate<WebsiteFeedItemDelegate>(FeedAdapterModel.ITEM_TYPE_WEBSITE).clickListener = this

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Spacing of 16 dp, converted to pixels, between rows.
        recyclerView.addItemDecoration(FeedItemDecoration(dpToPx(16f), context))
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // the feed ends with its footer row; only a post marks where the next page starts
                (adapter.feedItems.lastOrNull() as? MessageFeedItem)?.let { viewModel.loadMoreFeedItems(it) }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)

        // Waits on the calling thread for the selected location id and then for the first cached
        // feed of that location; blockingGet gives null when the cache completes without a feed,
        // and the adapter then stays empty.
        val cached = feedRepository.getCachedFeeds(venueRepository.selectedLocationId.blockingFirst()).firstElement().blockingGet()
        cached?.let { adapter.setItems(it) }
        // The last argument tells the view model whether a cached feed is already on screen.
        viewModel = FeedFragmentViewModel(venueRepository, userRepository, feedRepository, PrilatiaApplication.instance(context), cached != null)
        return view
    }

    override fun onStart() {
        super.onStart()
        viewModel.onViewAttached(this)
    }

    override fun onStop() {
        super.onStop()
        // Placeholder rows mean the feed has not arrived yet, so nothing is cached then; saving
        // comes before detaching from the view model.
        if (adapter.feedItems.none { it is LoadingFeedItem }) viewModel.saveCachedFeed(adapter.feedItems)
        viewModel.onViewDetached()
    }

    /**
     * Any call reloads the feed at once; forceRefresh is not looked at.
     */
    override fun refreshContent(forceRefresh: Boolean) {
        viewModel.refreshFeed(0)
    }

    /**
     * Gives -1 (RecyclerView.NO_POSITION) when no row is wholly in sight, as the layout manager
     * returns it.
     */
    override val currentFeedPosition: Int?
        get() = layoutManager.findFirstCompletelyVisibleItemPosition()

    /**
     * Whether the top of the feed, where the row to write a post is, is in sight (or nothing is
     * laid out yet).
     */
    override fun checkIfPostFeedIsVisible(): Boolean = layoutManager.findFirstVisibleItemPosition() <= 0

    override fun showLoadingFeedItems(items: List<FeedItem>) = adapter.setItems(items)

    override fun showFullScreenRefresh(refreshing: Boolean) {
        refreshLayout.isRefreshing = refreshing
    }

    /**
     * The scroll listener's state is reset so paging counts again from the new list; reload is not
     * used here.
     */
    override fun showFeedItems(items: List<FeedItem>, reload: Boolean) {
        adapter.setItems(items)
        scrollListener.resetState()
    }

    override fun addFeedItems(items: List<FeedItem>) = adapter.addItems(items)

    override fun showError(error: Throwable) {
        // The error dialog needs a GenericActivity; in any other host the error is not shown.
        val activity = activity as? GenericActivity ?: return
        ErrorInfoDialogUtil(activity, ErrorHandling.parseError(error), ErrorInfoDialogUtil.Ok())
    }

    override fun onPostDeleted(position: Int) {
        tracker.onFeedItemDeleted()
        adapter.removeItemAt(position)
    }

    override fun onLinkClicked(item: FeedItem) = tracker.onFeedItemClicked(item)

    /**
     * Shows the like or unlike at once (animated) and sends it.
     */
    override fun onLikeClicked(position: Int, item: MessageFeedItem) {
        // Only liked == 1 counts as liked. The item is changed in place, so the adapter's list
        // holds the new values: liked 1 with likeCount 5 becomes 0 and 4 before the request goes
        // out. The payload lets the row redraw only its like part.
        if (item.liked == 1) {
            item.liked = 0
            item.likeCount--
            viewModel.unlikeFeed(position, item.postId)
            tracker.onFeedItemUnLiked(item)
            adapter.notifyItemChanged(position, MessageFeedItemDelegate.UnlikedMessage())
        } else {
            item.liked = 1
            item.likeCount++
            viewModel.likeFeed(position, item.postId)
            tracker.onFeedItemLiked(item)
            adapter.notifyItemChanged(position, MessageFeedItemDelegate.LikedMessage())
        }
    }

    override fun onDetailClicked(position: Int, item: MessageFeedItem, itemView: View) {
        startActivity(FeedDetailActivity.getStartingIntent(requireContext(), position, item))
    }

    override fun onUserClicked(position: Int, item: MessageFeedItem) {
        tracker.onFeedItemUserClicked()
        // The profile screen takes a User: missing names become empty strings and a missing member
        // id becomes 0.
        val user = User(item.author.userId)
        user.firstname = item.author.firstName ?: ""
        user.lastname = item.author.surname ?: ""
        user.memberId = item.author.memberId ?: 0
        OptixNavUtils.Connect.showMemberProfile(requireContext(), user)
    }

    override fun onDeletePostClicked(position: Int, item: MessageFeedItem) = viewModel.deletePost(position, item)

    override fun onArticleClicked(item: ArticleFeedItem) = openAttachment(item)

    override fun onEventClicked(item: EventFeedItem) = openAttachment(item)

    override fun onWebsiteClicked(item: WebsiteFeedItem) = openAttachment(item)

    private fun openAttachment(item: MessageFeedItem) {
        tracker.onFeedItemClicked(item)
        // Opens the first attachment's address; with no attachment the url passed is null.
        OptixNavUtils.openChromeTab(requireContext(), item.attachments.getOrNull(0)?.url)
    }

    override fun getNavigationId(): Int = R.id.navigation_feed_fragment
    override fun getPageTitleResId(): Int = R.string.main_navigation_item_feed_title
}
