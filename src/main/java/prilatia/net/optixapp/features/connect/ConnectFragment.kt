/*
 * Shows the connect tab's groups for the venue's selected location from two repositories. The
 * content repository provides both a cached copy and a network load. onStart shows the cached
 * groups if there are any and otherwise loads them; a swipe always loads, and onStop cancels a
 * pending load. Taps on group items and on group links come back through this fragment's click
 * callbacks, which route them to profiles, the directory, the conversations or a browser tab.
 */
package prilatia.net.optixapp.features.connect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.connect.chat.ConversationsActivity
import prilatia.net.optixapp.features.connect.directory.DirectoryActivity
import prilatia.net.optixapp.features.connect.ui.ConnectAdapterDelegatesFactory
import prilatia.net.optixapp.features.homepage.model.ActionItem
import prilatia.net.optixapp.features.homepage.model.ArticleItem
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.model.GroupLinkList
import prilatia.net.optixapp.features.homepage.model.ProfileItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.features.homepage.ui.GroupRecyclerView
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.features.teams.ui.TeamProfileActivity
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The connect tab: the groups the venue set up for the selected location (members and teams as
 * cards, thumbnails with their presence or a list, calls to action, articles), kept for five
 * minutes. A member opens their profile, a team its profile; the groups' links open the member
 * directory, the conversations or a web page.
 */
class ConnectFragment : MainNavigationFragment(), GroupItemRecyclerView.GroupItemClickListener {

    /**
     * Field-injected in onCreate, so neither repository may be read before onCreate has run.
     */
    @Inject
    lateinit var connectRepository: ConnectRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    /**
     * Set in onCreateView; refreshContent touches it, which is safe from onStart because onStart
     * follows view creation.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var groupRecyclerView: GroupRecyclerView
    /**
     * Holds at most the current content load: it is cleared before each new load and in onStop,
     * which disposes a pending request.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onCreateView and onStart read the repositories.
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tracked each time the view is inflated, not once per fragment instance.
        AmplitudeAnalytics.trackEvent(requireContext(), LogEvents.CONNECT_SCREEN_HOME_SCREEN)
        val view = inflater.inflate(R.layout.fragment_homepage, container, false)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        // A swipe passes forceRefresh true, so it never stops at the cache.
        refreshLayout.setOnRefreshListener { refreshContent(true) }
        groupRecyclerView = view.findViewById(R.id.groupRecyclerView)
        // The factory gets this fragment as its listener, which is how item taps reach
        // onGroupItemClicked.
        groupRecyclerView.registerGroupItemDelegateFactory(ConnectAdapterDelegatesFactory(this))
        return view
    }

    override fun onStart() {
        super.onStart()
        // Each start tries the cache first, so returning to the tab only hits the network when
        // nothing is cached.
        refreshContent(false)
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes the subscriptions but, unlike dispose(), leaves the composite usable
        // for the next onStart.
        disposable.clear()
    }

    /**
     * Shows the groups kept in the cache; without them (or when [forceRefresh]) loads them.
     */
    override fun refreshContent(forceRefresh: Boolean) {
        // Blocks the calling thread until the selected location id emits its first value.
        val locationId = venueRepository.selectedLocationId.blockingFirst()
        // firstElement().blockingGet() returns null when the cache completes without emitting, and
        // that null falls through to a network load. Example: forceRefresh false with cached
        // groups shows them, then returns without a spinner or request.
        val cached = if (forceRefresh) null else connectRepository.getCachedConnectContent(locationId).firstElement().blockingGet()
        if (cached != null) {
            groupRecyclerView.setGroups(cached)
            return
        }
        // The spinner is turned on only for a real load, never for a cache hit.
        refreshLayout.isRefreshing = true
        // Cancels any earlier load still in flight, so an older response cannot overwrite newer
        // groups.
        disposable.clear()
        disposable.add(connectRepository.getConnectContent(locationId)
            .withDefaultThreading()
            .subscribe({ groups ->
                refreshLayout.isRefreshing = false
                groupRecyclerView.setGroups(groups)
            }, { error ->
                refreshLayout.isRefreshing = false
                // The error dialog needs a GenericActivity, so a detached fragment or another host
                // drops the error after hiding the spinner.
                val activity = activity as? GenericActivity ?: return@subscribe
                // The dialog's callback calls refreshContent(true), so trying again skips the
                // cache.
                ErrorInfoDialogUtil(activity, ErrorHandling.parseError(error), ErrorInfoDialogUtil.Ok(), null) { refreshContent(true) }
            }))
    }

    override fun onGroupItemClicked(item: GroupItem) {
        // A null context means the fragment is detached, and the tap is ignored.
        val context = context ?: return
        // A ProfileItem opens the member's profile if it has a member, otherwise the team's if it
        // has an organization. Action items use linkTarget, and articles prefer linkTarget over
        // url. A missing link becomes "", which matches no branch below, so nothing opens.
        when (item) {
            is ProfileItem -> item.member?.let { OptixNavUtils.Connect.showMemberProfile(context, it.toUser()) } ?: item.organization?.let {
                startActivity(TeamProfileActivity.getStartingIntent(context, it.organizationId))
            }
            is ActionItem -> onGroupDeepLinkClicked(item.linkTarget ?: "", item.title)
            is ArticleItem -> onGroupDeepLinkClicked(item.linkTarget ?: item.url ?: "", item.title)
        }
    }

    override fun onGroupDeepLinkClicked(linkUrl: String, title: String) {
        val context = context ?: return
        // The http(s) test comes first and the fixed link constants after; any other string does
        // nothing.
        when {
            linkUrl.isHttpUrl() -> OptixNavUtils.openChromeTab(context, linkUrl)
            linkUrl == GroupLinkList.GROUP_LINK_USER_DIRECTORY -> startActivity(Intent(context, DirectoryActivity::class.java))
            // Both chat link kinds open the same conversations list.
            linkUrl == GroupLinkList.GROUP_LINK_CHAT_MESSAGE || linkUrl == GroupLinkList.GROUP_LINK_CHAT_CREATE ->
                startActivity(Intent(context, ConversationsActivity::class.java))
        }
    }

    /**
     * These tie the fragment to its navigation item id and page-title string.
     */
    override fun getNavigationId(): Int = R.id.navigation_connect_fragment
    override fun getPageTitleResId(): Int = R.string.main_navigation_item_connect_title
}
