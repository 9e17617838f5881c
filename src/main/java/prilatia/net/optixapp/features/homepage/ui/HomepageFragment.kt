/*
 * Home page tab: shows the selected location's groups in a GroupRecyclerView and routes taps on
 * them. onCreateView builds the HomepageViewModel and registers a delegate factory. Each of its
 * click listeners forwards one item kind either to a handler here or to the view model. onStart
 * and onStop attach and detach this fragment as the view model's View. The view model replies
 * through the HomepageLifecycle.View methods: it shows groups, refresh state, errors and check-in
 * prompts, or asks to open bookings, products, plans and canvases. The last groups shown are kept
 * so that check-in updates can find their tiles.
 */
package prilatia.net.optixapp.features.homepage.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.ArrayList
import javax.inject.Inject
import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.model.CheckIn
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.canvas.data.appendUri
import prilatia.net.optixapp.features.canvas.ui.CanvasWebViewActivity
import prilatia.net.optixapp.features.connect.chat.ConversationsActivity
import prilatia.net.optixapp.features.profile.MyProfileActivity
import prilatia.net.optixapp.notifications.GenericPushMessage
import prilatia.net.optixapp.features.homepage.model.ArticleItem
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.model.GroupLinkList
import prilatia.net.optixapp.features.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.ActionGroupItemAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ActionItemUIModel
import prilatia.net.optixapp.features.plans.plans.AccountListBottomFragment
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The home page tab: the sections of the selected location's home screen, refreshed by pulling
 * down. Taps on the sections' items and links go to the screens their link targets name
 * (GroupLinkList).
 */
class HomepageFragment : MainNavigationFragment(), HomepageLifecycle.View, GroupItemRecyclerView.GroupItemClickListener {

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    @Inject
    lateinit var canvasMemoryCache: CanvasMemoryCache

    private lateinit var viewModel: HomepageLifecycle.ViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var groupRecyclerView: GroupRecyclerView
    /**
     * The groups last handed to the list. showCheckInStatus uses their indices as adapter
     * positions.
     */
    private var groups: List<Group> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so the repositories and the cache are set before the
        // view model and the delegates receive them.
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        AmplitudeAnalytics.trackEvent(activity, LogEvents.HOME_PAGE_SCREEN)
        val view = inflater.inflate(R.layout.fragment_homepage, container, false)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            AmplitudeAnalytics.trackEvent(activity, LogEvents.HOME_PAGE_PULL_TO_REFRESH)
            // A pull always asks for a forced reload.
            refreshContent(true)
        }
        viewModel = HomepageViewModel(activity, venueRepository, userRepository, bookingsRepository, canvasMemoryCache)
        groupRecyclerView = view.findViewById(R.id.groupRecyclerView)
        // Each listener wraps one lambda for one item kind, in the order of the factory's
        // parameters. Link items fall back from linkTarget to id, then to an empty string. The
        // selected location id is read by blocking until its stream gives a first value.
        groupRecyclerView.registerGroupItemDelegateFactory(HomepageItemsDelegateFactory(this,
            listener { onActionClicked(it) },
            listener { onGroupDeepLinkClicked(it.linkTarget ?: it.id ?: "", it.title) },
            listener { onGroupDeepLinkClicked(it.linkTarget ?: it.id ?: "", it.title) },
            listener { openProductCollection(it.id, it.type, it.title, it.description ?: "", it.image ?: "") },
            listener { viewModel.prepareBookingScheduler(it) },
            listener { OptixNavUtils.Bookings.showBooking(activity, it.booking, false) },
            listener { viewModel.openPass(ProductItem.fromQueryProductFragment(it.pass.productFragment)) },
            listener { viewModel.openPlanTemplate(MemberPlanV2(it.planTemplate.planTemplateFragment)) },
            canvasMemoryCache, activity, venueRepository.selectedLocationId.blockingFirst()))
        return view
    }

    /**
     * Turns a lambda into the listener interface. T is inferred from the parameter type the
     * factory expects at each position.
     */
    private fun <T> listener(onClick: (T) -> Unit) = object : GroupItemRecyclerView.OnGroupItemClickListener<T> {
        override fun onItemClicked(item: T) = onClick(item)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onViewAttached(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onViewDetached()
    }

    override fun refreshContent(forceRefresh: Boolean) {
        // forceRefresh is passed to the view model unchanged.
        viewModel.getHomepageGroups(forceRefresh)
    }

    private fun onActionClicked(item: ActionItemUIModel) {
        // Check-in goes through the view model and a canvas opens directly. A plain action follows
        // its link target, and an empty target falls through to the shared deep-link handler. Any
        // other action kind is ignored.
        when (item) {
            is ActionItemUIModel.CheckIn -> {
                AmplitudeAnalytics.trackEvent(requireContext(), LogEvents.HOME_PAGE_SCREEN_CHECK_IN_CLICKED)
                viewModel.toggleCheckIn()
            }
            is ActionItemUIModel.CanvasAction -> {
                AmplitudeAnalytics.trackEvent(requireContext(), LogEvents.HOME_PAGE_SCREEN_CANVAS_CLICKED)
                showCanvas(item.canvas)
            }
            is ActionItemUIModel.Action -> onGroupDeepLinkClicked(item.linkTarget ?: "", item.title)
            else -> {}
        }
    }

    override fun onGroupItemClicked(item: GroupItem) {
        (item as? ArticleItem)?.let { onGroupDeepLinkClicked(it.linkTarget ?: it.url ?: "", it.title) }
    }

    /**
     * Opens what a section's link or an item's link target names: a web address, a canvas, a
     * booking or location action of the home page, or another screen of the app.
     */
    override fun onGroupDeepLinkClicked(linkUrl: String, title: String) {
        val context = context ?: return
        AmplitudeAnalytics.trackEvent(context, LogEvents.HOME_PAGE_SCREEN_GROUP_DEEP_LINK_CLICKED, mapOf("link" to linkUrl))
        // Read only from hierarchical URIs, because getQueryParameter throws on opaque ones. The
        // value is null when the parameter is absent.
        val resourceTypeId = Uri.parse(linkUrl).takeIf { it.isHierarchical }?.getQueryParameter("resource_type_id")
        // Checked top to bottom and the first match wins. Web addresses are caught before any
        // prefix test, and anything unmatched goes to the shared deep-link handler.
        when {
            linkUrl.isHttpUrl() -> OptixNavUtils.openChromeTab(context, linkUrl)
            linkUrl.startsWith(GroupLinkList.GROUP_LINK_CANVAS) -> viewModel.openCanvasLink(linkUrl)
            // The last path segment becomes the resource type; for a link x/y/z that is z.
            linkUrl == GroupLinkList.GROUP_LINK_BOOK_ROOM || linkUrl == GroupLinkList.GROUP_LINK_BOOK_DESK -> viewModel.bookResource(linkUrl.substringAfterLast('/'))
            linkUrl.startsWith(GroupLinkList.GROUP_RESOURCE_TYPE_LIST) -> viewModel.bookResource(resourceTypeId)
            // A missing or non-numeric resource_type_id becomes -1, which openResourceList turns
            // into no filter.
            linkUrl.startsWith(GroupLinkList.GROUP_RESOURCE_LIST) -> openResourceList(bookingsRepository.planResourceBooking(), resourceTypeId?.toIntOrNull() ?: -1, title)
            linkUrl == GroupLinkList.GROUP_LINK_LOCATION_PROFILE || linkUrl == GroupLinkList.GROUP_LINK_VENUE_PROFILE -> viewModel.showSelectedVenueLocation()
            linkUrl == GroupLinkList.GROUP_LINK_LOCATION_DIRECTION -> viewModel.showLocationDirection()
            linkUrl == GroupLinkList.GROUP_LINK_MESSAGE_HOST -> viewModel.messageHost()
            linkUrl.startsWith(GroupLinkList.GROUP_LINK_PRODUCTS_HOME) -> viewModel.openProductsHome()
            linkUrl == GroupLinkList.GROUP_LINK_PASSES -> viewModel.openPasses()
            linkUrl == GroupLinkList.GROUP_LINK_PLAN_TEMPLATES -> viewModel.openPlanTemplates()
            linkUrl == GroupLinkList.GROUP_LINK_USER_PLAN -> OptixNavUtils.Organizations.showPlans(requireActivity())
            linkUrl == GroupLinkList.GROUP_LINK_USER_PROFILE -> startActivity(Intent(context, MyProfileActivity::class.java))
            linkUrl == GroupLinkList.GROUP_LINK_CHAT_CREATE -> startActivity(Intent(context, ConversationsActivity::class.java))
            else -> GenericPushMessage.openSharedDeepLinks(linkUrl, context)
        }
    }

    override fun showFullScreenRefresh(refreshing: Boolean) {
        refreshLayout.isRefreshing = refreshing
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Nothing is shown when the fragment has no activity, or the activity is not a
        // GenericActivity. The lambda given to the dialog reloads the groups with force.
        val activity = activity as? GenericActivity ?: return
        ErrorInfoDialogUtil(activity, errorInfo, ErrorInfoDialogUtil.Ok(), null) { viewModel.getHomepageGroups(true) }
    }

    override fun showHomepageGroups(groups: List<Group>) {
        this.groups = groups
        groupRecyclerView.setGroups(groups)
    }

    override fun openBookingScheduler(bookingSpecId: Int) {
        startActivity(BookingSchedulerActivity.getStartingIntent(requireContext(), bookingSpecId))
    }

    /**
     * The listing of the booking planned in [bookingSpecId]; a resource type given by its id
     * narrows it to that type (a room or desk link lists all).
     */
    override fun openSpacesListing(bookingSpecId: Int, resourceTypeList: ArrayList<String>) {
        // Only the first entry of the list is used. An empty list, or an entry that is not a
        // number, gives null.
        startActivity(RoomListingActivity.getStartingIntent(requireContext(), bookingSpecId, resourceTypeList.firstOrNull()?.toIntOrNull()))
    }

    override fun openResourceList(bookingSpecId: Int, resourceTypeId: Int, title: String) {
        // Ids of zero or less, such as the -1 for a missing id, become null.
        startActivity(RoomListingActivity.getStartingIntent(requireContext(), bookingSpecId, resourceTypeId.takeIf { it > 0 }, title))
    }

    /**
     * Sets the state of the check-in tiles and redraws just them.
     */
    override fun showCheckInStatus(status: CheckIn?, animate: Boolean) {
        // Groups other than ActionsSection are skipped. Each check-in tile gets the new status,
        // and the group row is notified with a payload naming the tile's position, so the delegate
        // can rebind just that tile. Example: a check-in tile third in the second group sends
        // position 2 for group 1.
        groups.forEachIndexed { groupPosition, group ->
            (group as? ActionsSection)?.items?.forEachIndexed { position, item ->
                if (item is ActionItemUIModel.CheckIn) {
                    item.checkIn = status
                    groupRecyclerView.adapter?.notifyItemChanged(groupPosition, ActionGroupItemAdapterDelegate.CheckInChangedPayload(position))
                }
            }
        }
    }

    override fun showCheckInError(errorInfo: ErrorInfo) {
        val activity = activity as? GenericActivity ?: return
        ErrorInfoDialogUtil(activity, errorInfo, ErrorInfoDialogUtil.Ok(), null)
    }

    /**
     * What checking in means here (its prompt and cost): the member checks in, or, without plans
     * or passes, may get a plan first.
     */
    override fun showCheckInValidation(status: CheckIn) {
        val context = context ?: return
        // The prompt and the cost message, each left out when null, joined by a blank line.
        val message = listOfNotNull(status.message, status.cost?.getCostMessage(context)).joinToString("\n\n")
        val dialog = AlertDialog.Builder(context)
            .setTitle(status.title)
            .setMessage(message)
            .setPositiveButton(R.string.check_in) { _, _ -> viewModel.proceedCheckIn(status.paymentAccountId) }
            .setNegativeButton(android.R.string.cancel, null)
        // The neutral button is added before show, and only for members without plans or accesses.
        if (!viewModel.getUserHasPlansOrAccesses()) dialog.setNeutralButton(R.string.homepage_get_plan) { _, _ -> viewModel.openPlanTemplates() }
        dialog.show()
    }

    override fun openProductCollection(collectionId: String, collectionType: ProductType, collectionName: String, collectionDetail: String, collectionImageUrl: String) {
        OptixNavUtils.Products.openProductsCollectionHome(requireContext(), collectionId, collectionType, collectionName, collectionDetail, collectionImageUrl)
    }

    override fun openProductsHome() {
        OptixNavUtils.Products.openProductsHome(requireContext(), null)
    }

    override fun openVenueProfile(venueLocation: VenueLocation) {
        OptixNavUtils.Venue.showVenueLocationProfile(requireContext(), venueLocation.locationId)
    }

    override fun requireAccountSelectionForPlanTemplates(accounts: ArrayList<AccountContract>) {
        // Account choice for plan templates in general; the overload below also passes the chosen
        // template.
        AccountListBottomFragment.newInstance(accounts, false, null).show(parentFragmentManager, "account_list")
    }

    override fun requireAccountSelectionForPlanTemplate(accounts: ArrayList<AccountContract>, planTemplate: MemberPlanV2) {
        AccountListBottomFragment.newInstance(accounts, planTemplate).show(parentFragmentManager, "account_list")
    }

    /**
     * A canvas in its own screen, or in the browser when it asks for the native browser.
     */
    override fun showCanvas(canvas: CanvasInfoQuery.AppCanvase) {
        val context = context ?: return
        if (canvas.native_browser == true) {
            // The personal token, or an empty string without one, and the selected location id are
            // appended to the canvas address. The id is read by blocking on the repository's
            // stream.
            OptixNavUtils.openChromeTab(context, canvas.url.appendUri(canvas.personal_token ?: "", venueRepository.selectedLocationId.blockingFirst()))
        } else {
            CanvasWebViewActivity.start(context, canvas)
        }
    }

    /**
     * Identify this tab in the main navigation and give its title.
     */
    override fun getNavigationId(): Int = R.id.navigation_homepage_fragment
    override fun getPageTitleResId(): Int = R.string.main_navigation_item_home_title
}
