/*
 * Shows the resources that can be booked for one booking spec in a RecyclerView, with a row of
 * filter chips and a filter button above it. The filter state lives in this fragment's fields.
 * Each public setFilter overload updates those fields, recomputes the end time, asks the view
 * model to reload availability and rebuilds the chip row. The view model is built in
 * onActivityCreated from the arguments and the injected repositories. It calls back through the
 * ResourceListingLifecycle.View methods to show data, errors, warnings, the refresh spinner and
 * the next screen. The setFilter overloads need onCreateView to have run first, because they touch
 * flexboxLayout.
 */
package prilatia.net.optixapp.features.bookings.resource

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import javax.inject.Inject

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.active.ActiveBookingActivity
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.activity.MultiResourceSelectionActivity
import prilatia.net.optixapp.features.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.features.bookings.filter.BookingMoreFilterFragment
import prilatia.net.optixapp.features.bookings.filter.BookingTimeFilterFragment
import prilatia.net.optixapp.features.bookings.filter.BookingTimeSlotFilterFragment
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.features.bookings.model.ResourceType
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.DelayedSwipeRefresh
import prilatia.net.optixapp.widgets.ChipView
import prilatia.net.optixapp.widgets.CircleView
import prilatia.net.optixapp.widgets.WarningMessageLayout

import timber.log.Timber

/**
 * Acts as the view model's View, as the swipe-to-refresh listener, as the card adapter's callback
 * for favourites, scrolling and clicks, and as the listener for the chip row it builds.
 */
class ResourceListingFragment : Fragment(), ResourceListingLifecycle.View, SwipeRefreshLayout.OnRefreshListener, CardListingListAdapter.AdapterCallback, ChipView.ChipActionListener {

    companion object {
        /**
         * Passed as the request code when MultiResourceSelectionActivity is started, and matched
         * again in onActivityResult.
         */
        const val RESULT_CODE_DESK_BOOKING_ACTIVITY: Int = 368

        /**
         * Request code for BookingSchedulerActivity, matched in onActivityResult in the same way
         * as the one above.
         */
        const val BOOKING_SCHEDULER_RESULT_CODE = 1001

        const val DEFAULT_CAPACITY = 1

        /**
         * Key under which newInstance stores the FilterType in the fragment arguments.
         */
        const val FILTER_TYPE = "filter_type"

        /**
         * The whole bundle is handed unchanged to ResourceListingViewModel in onActivityCreated.
         * resource_type_id is stored only when it is positive, so null, 0 and negative ids all
         * leave the key absent.
         */
        @JvmStatic
        fun newInstance(bookingSpecId: Int, type: FilterType, resourceTypeId: Int?): ResourceListingFragment {
            val bundle = Bundle()
            bundle.putInt("booking_spec_id", bookingSpecId)
            bundle.putSerializable(FILTER_TYPE, type)
            if (resourceTypeId != null && resourceTypeId > 0) {
                bundle.putInt("resource_type_id", resourceTypeId)
            }
            val resourceListingFragment = ResourceListingFragment()
            resourceListingFragment.arguments = bundle

            return resourceListingFragment
        }
    }

    /**
     * The four injected fields are filled by the inject call in onCreate and are passed straight
     * to the view model's constructor.
     */
    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    private lateinit var recyclerView: RecyclerView
    private lateinit var flexboxLayout: RelativeLayout
    private lateinit var warningMessageLayout: WarningMessageLayout
    /**
     * Stays null if the view model constructor throws. That is why every later use goes through ?.
     * and becomes a no-op in that case.
     */
    private var viewModel: ResourceListingLifecycle.ViewModel? = null

    /**
     * -1 means no start has been set yet. getPreviousStartMinute checks for it. The value is later
     * compared with AppUtil times in seconds.
     */
    private var startTime: Int = -1
    /**
     * Never set directly. Each setFilter overload recomputes it from startTime through
     * BookingPlanner.calculateEndTime.
     */
    private var endTimeInSecond: Int = -1
    /**
     * Stays -1 until the time-based setFilter overload gives a duration. buildFlexLayout adds it
     * to the start minute for the chip label.
     */
    private var durationMinutes: Int = -1
    private var capacity: Int = 1
    private var quantity: Int = 1
    private var amenities: ArrayList<Int>? = null
    private var types: ArrayList<Int>? = null

    private var lowHourlyPrice: Int? = null
    private var highHourlyPrice: Int? = null
    private var searchTitle: String? = null
    private var onlyFavorite: Boolean? = null
    private var defaultPriceRange: Boolean? = true

    /**
     * true means the user has not picked a start (or end). The pair of flags chooses which of the
     * four time chip titles buildFlexLayout shows.
     */
    private var defaultStartTime: Boolean = true
    private var defaultEndTime: Boolean = true

    /**
     * -1 means nothing is pending. It is set from the "fav_wsid" result extra, and
     * maybeFavoriteWorkspace turns it into one reload before resetting it.
     */
    private var workspaceIdPendingFavorite = -1

    /**
     * Set while the expiry dialog is open. It suppresses further expiry dialogs, scheduler
     * warnings and availability error dialogs until OK is tapped.
     */
    private var sessionExpired = false

    private lateinit var delayedSwipeRefresh: DelayedSwipeRefresh

    /**
     * Holds the same items, in the same order, as the current adapter. The click listener uses
     * adapter positions as indexes into this list.
     */
    private var workspaces: List<AvailableResourceListItem> = emptyList()

    /**
     * The card the user last touched. onScrollChange mirrors only scrolls that come from this
     * card.
     */
    private var clickedView: CardListingListAdapter.CardViewHolder? = null

    /**
     * The early return means a second expiry reported while the dialog is still open shows no
     * second dialog. Tapping OK clears the flag and returns to home with the back stack cleared.
     */
    override fun restartSession(ex: BookingSpecExpiredException) {
        if (sessionExpired) {
            return
        }
        sessionExpired = true
        Timber.e(ex, "Booking session expired")

        ErrorInfoDialogUtil(activity as GenericActivity,
                ErrorInfo(ErrorOrigin.CUSTOM, "Booking session expired", "Your booking session has expired. Please start your booking again."),
                ErrorInfoDialogUtil.OkWithAction {
                    sessionExpired = false
                    OptixNavUtils.navigateBackToHomeAndClearTop(context)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onActivityCreated reads app and the repositories to
        // build the view model.
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    /**
     * Copies the filter state into another instance. The amenities and types lists are shared by
     * reference, not duplicated. startTime and quantity are not copied, so the target keeps its
     * own values.
     */
    fun copyValues(fragment: ResourceListingFragment) {
        fragment.endTimeInSecond = this.endTimeInSecond
        fragment.durationMinutes = this.durationMinutes
        fragment.capacity = this.capacity
        fragment.defaultStartTime = this.defaultStartTime
        fragment.defaultEndTime = this.defaultEndTime
        fragment.amenities = this.amenities
        fragment.types = this.types
        fragment.lowHourlyPrice = this.lowHourlyPrice
        fragment.highHourlyPrice = this.highHourlyPrice
        fragment.searchTitle = this.searchTitle
        fragment.defaultPriceRange = this.defaultPriceRange
        fragment.onlyFavorite = this.onlyFavorite
    }

    /**
     * Restores the filter fields to their defaults. onlyFavorite becomes false rather than its
     * initial null, but buildFlexLayout counts only true, so both read as no filter. The method
     * neither reloads data nor rebuilds the chips.
     */
    fun resetValues() {
        startTime = -1
        endTimeInSecond = -1
        durationMinutes = -1
        capacity = 1
        defaultStartTime = true
        defaultEndTime = true
        amenities = null
        types = null
        lowHourlyPrice = null
        highHourlyPrice = null
        searchTitle = null
        defaultPriceRange = true
        onlyFavorite = false
    }

    /**
     * Returns the minute of the day only for a start the user actually chose. It returns null
     * while startTime is -1 or defaultStartTime is true.
     */
    fun getPreviousStartMinute(context: Context): Int? {
        return if (startTime != -1 && !defaultStartTime) {
            AppUtil.getDayMinutes(context, startTime)
        } else {
            null
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_resource_listing_list, container, false)

        flexboxLayout = view.findViewById(R.id.flexboxLayout)
        recyclerView = view.findViewById(R.id.workspaceListView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)

        val swiperefreshView: SwipeRefreshLayout = view.findViewById(R.id.swiperefresh)
        swiperefreshView.setOnRefreshListener(this)
        swiperefreshView.setProgressViewEndTarget(false, AppUtil.dpToPixel(120f))
        // All later spinner changes go through this wrapper (see setRefreshing) rather than
        // straight to the SwipeRefreshLayout.
        delayedSwipeRefresh = DelayedSwipeRefresh.from(swiperefreshView, 300, 800)

        // A recreated view starts with no selectable items until the view model delivers data.
        workspaces = ArrayList()

        warningMessageLayout = view.findViewById(R.id.warningMessageLayout)
        // Hidden until the view model reports a warning or an error.
        warningMessageLayout.visibility = View.GONE

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the view model cannot be built from the arguments, the hosting activity is finished
        // and viewModel stays null.
        try {
            viewModel = ResourceListingViewModel(arguments, app, venueRepository, userRepository, bookingsRepository)
        } catch (ex: Exception) {
            activity?.finish()
        }

        // Inside ActiveBookingActivity, the bottom sheet is told which element scrolls, so it can
        // take the list's scrolling into account.
        if (activity is ActiveBookingActivity) {
            (activity as ActiveBookingActivity).bottomSheetDelegate.setSheetOffsetForScrollableElement(recyclerView)
        }

        // Registers this fragment as the view model's View. onDestroy undoes this, and
        // onActivityResult does it again.
        viewModel?.onViewAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel?.onViewDetached()
    }

    override fun setRefreshing(refreshing: Boolean) {
        delayedSwipeRefresh.setRefreshing(refreshing)
    }

    /**
     * Swaps the list for the full-size warning. It does nothing while the session-expired dialog
     * is pending.
     */
    override fun showSchedulerWarning(messageType: WarningMessageLayout.MessageType) {
        if (sessionExpired) {
            return
        }
        recyclerView.visibility = View.GONE
        warningMessageLayout.visibility = View.VISIBLE
        warningMessageLayout.setMessageType(messageType)
    }

    override fun hideSchedulerWarning() {
        recyclerView.visibility = View.VISIBLE
        warningMessageLayout.visibility = View.GONE
    }

    /**
     * The data is copied into workspaces before the adapter is replaced, so click positions map
     * onto the new list. Empty data shows the NO_ROOMS warning and leaves the previous adapter in
     * place.
     */
    override fun showAvailableWorkspaces(data: List<AvailableResourceListItem>) {
        workspaces = ArrayList(data)
        if (workspaces.isEmpty()) {
            showSchedulerWarning(WarningMessageLayout.MessageType.NO_ROOMS)
            return
        }

        refresh_adapter(data)
    }

    /**
     * The Cancel button empties workspaces, stops the spinner and shows NO_ROOMS with a reload
     * action. The final lambda reloads with force as well.
     */
    override fun showAvailabilityError(errorInfo: ErrorInfo) {
        if (sessionExpired) {
            return
        }
        ErrorInfoDialogUtil((activity as GenericActivity),
                errorInfo,
                null,
                ErrorInfoDialogUtil.Button(getString(R.string.apiError_Cancel)) {
                    workspaces = emptyList()
                    setRefreshing(false)
                    warningMessageLayout.visibility = View.VISIBLE
                    warningMessageLayout.setMessageType(WarningMessageLayout.MessageType.NO_ROOMS, getString(R.string.fullsizeMessageFragment_reload)) { reloadAvailableWorkspaces(true) }
                },
                { reloadAvailableWorkspaces(true) })

        // Runs as soon as the dialog is shown, so the list is rebuilt from the items held before
        // the error. After Cancel, workspaces is empty, and the listener's bounds check then
        // ignores clicks on those rows.
        refresh_adapter(workspaces)
    }

    /**
     * The multi-resource screen opens only for the LIST experience, when the selection is a group
     * with more than one workspace. For example, a group with one workspace, or with null
     * workspaces (counted as 0), goes to the scheduler instead.
     */
    override fun openBookingConfirmation(bookingSpecId: Int, resourceType: ResourceType?, selectedResource: ResourceAvailability?) {

        if (resourceType?.bookingExperience === BookingExperience.LIST) {
            if (selectedResource != null && selectedResource.isGroup && selectedResource.workspaces?.size ?: 0 > 1) {
                startActivityForResult(MultiResourceSelectionActivity.getStartingIntent(requireActivity(), bookingSpecId), RESULT_CODE_DESK_BOOKING_ACTIVITY)
                return
            }
        }

        startActivityForResult(BookingSchedulerActivity.getStartingIntent(requireActivity(), bookingSpecId), BOOKING_SCHEDULER_RESULT_CODE)
    }

    override fun openScheduler(bookingSpecId: Int) {
        OptixNavUtils.Bookings.openScheduler(context, bookingSpecId)
    }

    /**
     * Changes only the start time and keeps the existing defaultStartTime flag. The chip row is
     * rebuilt whether the data reloads or the warning is shown.
     */
    fun setFilter(startTime: Int, forceRefresh: Boolean) {
        if (context == null) {
            return
        }
        this.startTime = startTime
        endTimeInSecond = BookingPlanner.calculateEndTime(context!!, startTime)

        // Allow a start time up to 15 minutes before the current rounded-up interval
        val currentTime = AppUtil.getCurrentRoundUpTimeInterval() - (15 * 60)
        // Example: if the rounded-up interval is 10:30, the cutoff is 10:15. A chosen start of
        // 10:10 today shows NO_ROOMS without asking the view model, while 10:20 reloads. A default
        // start always reloads.
        if (AppUtil.isToday(app, startTime) && startTime < currentTime && !defaultStartTime) {
            showSchedulerWarning(WarningMessageLayout.MessageType.NO_ROOMS)
        } else {
            reloadAvailableWorkspaces(forceRefresh)
        }
        buildFlexLayout(this.startTime, endTimeInSecond, durationMinutes, capacity, defaultStartTime, defaultEndTime, amenities, lowHourlyPrice, highHourlyPrice, defaultPriceRange, searchTitle, onlyFavorite)
    }

    /**
     * Sets all the time-related state at once. Unlike the start-only overload, it does no
     * past-time check before reloading.
     */
    fun setFilter(startTime: Int, durationMinutes: Int, capacity: Int, quantity: Int, forceRefresh: Boolean, defaultStartTime: Boolean, defaultEndTime: Boolean) {
        if (context == null) {
            return
        }
        this.startTime = startTime
        this.durationMinutes = durationMinutes
        this.capacity = capacity
        this.quantity = quantity
        this.defaultStartTime = defaultStartTime
        this.defaultEndTime = defaultEndTime
        endTimeInSecond = BookingPlanner.calculateEndTime(context!!, startTime)

        reloadAvailableWorkspaces(forceRefresh)
        buildFlexLayout(startTime, endTimeInSecond, durationMinutes, capacity, defaultStartTime, defaultEndTime, amenities, lowHourlyPrice, highHourlyPrice, defaultPriceRange, searchTitle, onlyFavorite)
    }

    /**
     * Sets the non-time filters. The end time is recomputed from the stored startTime, so any
     * earlier time choice is kept.
     */
    fun setFilter(capacity: Int, quantity: Int, amenities: ArrayList<Int>?, types: ArrayList<Int>?, lowHourlyPrice: Int?, highHourlyPrice: Int?, defaultPriceRange: Boolean, searchTitle: String?, onlyFavorite: Boolean?, forceRefresh: Boolean) {
        if (context == null) {
            return
        }
        this.capacity = capacity
        this.quantity = quantity
        this.amenities = amenities
        this.types = types
        this.lowHourlyPrice = lowHourlyPrice
        this.highHourlyPrice = highHourlyPrice
        this.searchTitle = searchTitle
        this.defaultPriceRange = defaultPriceRange
        this.onlyFavorite = onlyFavorite

        endTimeInSecond = BookingPlanner.calculateEndTime(context!!, startTime)

        reloadAvailableWorkspaces(forceRefresh)
        buildFlexLayout(startTime, endTimeInSecond, durationMinutes, capacity, defaultStartTime, defaultEndTime, amenities, lowHourlyPrice, highHourlyPrice, defaultPriceRange, searchTitle, onlyFavorite)
    }

    /**
     * Sends the full filter state to the view model. forceRefresh is true for a swipe or an error
     * reload, and false for the pending-favourite reload.
     */
    fun reloadAvailableWorkspaces(forceRefresh: Boolean) {
        viewModel?.loadWorkspacesAvailability(startTime, capacity, quantity, endTimeInSecond, durationMinutes, defaultStartTime, defaultEndTime, amenities, types, lowHourlyPrice, highHourlyPrice, searchTitle, onlyFavorite, forceRefresh)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Re-attaches this fragment as the view model's View before the possible reload below.
        viewModel?.onViewAttached(this)

        // Both request codes handle the result the same way. data!! assumes that an OK result
        // always carries an Intent. getIntExtra falls back to -1, which leaves nothing pending.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RESULT_CODE_DESK_BOOKING_ACTIVITY -> {
                    if (data!!.hasExtra("fav_wsid")) {
                        workspaceIdPendingFavorite = data.getIntExtra("fav_wsid", -1)
                    }
                }
                BOOKING_SCHEDULER_RESULT_CODE -> {
                    if (data!!.hasExtra("fav_wsid")) {
                        workspaceIdPendingFavorite = data.getIntExtra("fav_wsid", -1)
                    }
                }
            }
        }

        // Runs for every result, but acts only if an id above -1 was recorded.
        maybeFavoriteWorkspace()
    }

    /**
     * Each call replaces the adapter with a fresh copy of the data. The LIST experience gets the
     * list adapter, and any other experience gets the card adapter with a computed card height.
     */
    private fun refresh_adapter(availabilityData: List<AvailableResourceListItem>) {
        val bookingExperience = viewModel?.bookingSpec?.selectedResourceType?.bookingExperience
        if (bookingExperience === BookingExperience.LIST) {
            recyclerView.adapter = ListViewListAdapter(recyclerView.context, ArrayList(availabilityData), listener)
        } else if (view != null) {
            // Card height in dp, derived from the available width minus side padding
            val width = AppUtil.pixelToDp(view!!.width) - 32f
            val diff = min(ceil(width * 0.6).toFloat(), 218f)
            val finalDiff = max(diff, width / 21 * 9f)

            recyclerView.adapter = CardListingListAdapter(recyclerView.context, ArrayList(availabilityData), listener, startTime, durationMinutes, AppUtil.dpToPixel(finalDiff), this)
        } else {
            // With no view yet to measure, the fixed value 162 is passed in the same argument,
            // without dp conversion.
            recyclerView.adapter = CardListingListAdapter(recyclerView.context, ArrayList(availabilityData), listener, startTime, durationMinutes, 162, this)
        }
    }

    /**
     * Only the > -1 check uses the id. Resetting it afterwards makes sure one result causes
     * exactly one unforced reload.
     */
    private fun maybeFavoriteWorkspace(){
        if (workspaceIdPendingFavorite > -1) {
            reloadAvailableWorkspaces(false)
            workspaceIdPendingFavorite = -1
        }
    }

    /**
     * A pull-to-refresh always forces a reload.
     */
    override fun onRefresh() {
        reloadAvailableWorkspaces(true)
    }

    /**
     * Maps the clicked row view to its adapter position, or -1 if no holder contains it. Positions
     * outside workspaces are ignored, so a stale adapter cannot select a missing item.
     */
    private val listener = View.OnClickListener { v ->
        val index = recyclerView.findContainingViewHolder(v)?.adapterPosition ?: -1
        if (index >= 0 && workspaces.lastIndex >= index) {
            viewModel?.confirmResourceSelection(workspaces[index])
        }
    }

    /**
     * Always logs the analytics event. The item update and the view model call happen only when
     * the current adapter is the card adapter. The LikePayload lets the card rebind only its
     * favourite state.
     */
    override fun onFavoriteStatusChanged(position: Int, favorite: Boolean) {
        val map = HashMap<String, String>()
        map["favorite"] = favorite.toString()
        AmplitudeAnalytics.trackEvent(context!!, LogEvents.ROOM_LISTING_FAVOURITE, map)
        (recyclerView.adapter as? CardListingListAdapter)?.run {
            val item = this.resources[position]
            item.favorite = favorite
            notifyItemChanged(position, CardListingListAdapter.LikePayload())
            viewModel?.favoriteResource(item, favorite)
        }
    }

    /**
     * Keeps the timelines aligned. The horizontal scroll of the touched card is applied by the
     * same distance to every other attached card. If the mirrored scrolls are reported back here,
     * the clickedView check ignores them.
     */
    override fun onScrollChange(position: Int, view: CardListingListAdapter.CardViewHolder) {
        if (view == clickedView) {
            val childCount = recyclerView.childCount

            for (i in 0 until childCount) {
                val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                when (viewHolder) {
                    is CardListingListAdapter.CardViewHolder -> if (viewHolder != clickedView) {
                        viewHolder.timelineRecyclerView.scrollBy(position, 0)
                    }
                }
            }
        }
    }

    override fun onClick(view: CardListingListAdapter.CardViewHolder) {
        // Recorded so that onScrollChange can tell which card the user is dragging.
        clickedView = view
    }

    /**
     * Serialized into the arguments under FILTER_TYPE by newInstance.
     */
    enum class FilterType {
        TODAY,
        TOMORROW,
        DATE
    }

    /**
     * Clears and rebuilds the whole chip row: the time chip, then the filter button with an
     * optional red dot. The time chip is SELECTED whenever at least one end of the time range was
     * chosen.
     */
    private fun buildFlexLayout(startTime: Int, endTimeInSeconds: Int, durationMinutes: Int, capacity: Int, defaultStartTime: Boolean, defaultEndTime: Boolean, amenities: ArrayList<Int>? = null, lowHourlyPrice: Int? = null, highHourlyPrice: Int? = null, defaultPriceRange: Boolean? = true, searchTitle: String? = null, favorite: Boolean? = null) {
        flexboxLayout.removeAllViews()

        val chipTitle: String
        val isSelected: Boolean
        if (defaultStartTime && defaultEndTime) {
            chipTitle = getString(R.string.filter_time_chip)
            isSelected = false
        } else if (defaultEndTime) {
            chipTitle = "From: ${AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, startTime))}"
            isSelected = true
        } else if (defaultStartTime) {
            chipTitle = "To: ${AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, endTimeInSeconds))}"
            isSelected = true
        } else {
            // The end label comes from the start minute plus durationMinutes, not from
            // endTimeInSeconds. Example: a start at minute 540 with 90 minutes gives 540 and 630,
            // formatted by timeString.
            chipTitle = "${AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, startTime))} - ${AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, startTime) + durationMinutes)}"
            isSelected = true
        }

        val chipView = ChipView(context!!, chipTitle, ChipView.ChipType.CHIP_TYPE_BOOKING_TIME)
        chipView.setOnChipListener(this)
        if (isSelected) {
            chipView.setChipStyle(ChipView.Companion.ChipStyle.SELECTED)
        } else {
            chipView.setChipStyle(ChipView.Companion.ChipStyle.OUTLINED)
        }
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        chipView.layoutParams = layoutParams
        flexboxLayout.addView(chipView)

        // Counts the active non-time filters, which decide whether the red dot shows. The quantity
        // check reads the field, not a parameter. The price range counts only when
        // defaultPriceRange is exactly false. Example: capacity 4 with an empty searchTitle gives
        // 1.
        var filterCount = 0
        if (capacity > 1) {
            filterCount++
        }
        if (quantity > 1) {
            filterCount++
        }
        if (amenities?.size ?: 0 > 0) {
            filterCount++
        }
        if ((lowHourlyPrice != null || highHourlyPrice != null) && defaultPriceRange == false) {
            filterCount++
        }
        if (searchTitle?.isNotEmpty() == true) {
            filterCount++
        }
        if (favorite == true) {
            filterCount++
        }

        val rl = RelativeLayout(context!!)
        // Tapping the button opens the same more-filter dialog as the MORE_FILTER chip.
        rl.setOnClickListener {
            val fragment = BookingMoreFilterFragment.newInstance(viewModel!!.newBookingSpecId)
            fragment.show(activity!!.supportFragmentManager, "more_filter_dialog_fragment")
        }

        val ivFilter = ImageView(context!!)
        ivFilter.background = context!!.getDrawable(R.drawable.assets_icons_filter)
        val ivFilterLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        ivFilterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        ivFilter.layoutParams = ivFilterLayoutParams
        rl.addView(ivFilter)

        // Red dot marks that extra filters are active
        if (filterCount > 0) {
            val paint = Paint()
            paint.color = ContextCompat.getColor(context!!, R.color.alert_red)
            val circleView = CircleView(context!!, paint)
            val circleLayoutParams = RelativeLayout.LayoutParams(
                    AppUtil.dpToPixel(10f), AppUtil.dpToPixel(10f))
            circleLayoutParams.marginStart = AppUtil.dpToPixel(31f)
            circleLayoutParams.topMargin = AppUtil.dpToPixel(3f)
            circleView.layoutParams = circleLayoutParams
            rl.addView(circleView)
        }

        // The row is given LinearLayout params, 70dp tall, with a 12dp left margin and an 8dp
        // right margin.
        val llLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPixel(70f))
        llLayoutParams.leftMargin = AppUtil.dpToPixel(12f)
        llLayoutParams.rightMargin = AppUtil.dpToPixel(8f)

        flexboxLayout.layoutParams = llLayoutParams

        val hasNonspecificBookings = viewModel?.bookingSpec?.hasNonspecificBookings
        // True only when hasNonspecificBookings is true. When it is null or false, the filter
        // button is added.
        val hideFilters = (hasNonspecificBookings != null) && (viewModel?.bookingSpec?.hasNonspecificBookings != false)
        if (!hideFilters) {
            val rlLayoutParams = RelativeLayout.LayoutParams(
                    AppUtil.dpToPixel(44f), AppUtil.dpToPixel(44f))
            rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            flexboxLayout.addView(rl, rlLayoutParams)
        }
    }

    /**
     * Every branch that opens a dialog uses viewModel!! and activity!!, so it needs both to be
     * present.
     */
    override fun onChipClicked(title: String, type: ChipView.ChipType) {
        when (type) {
            ChipView.ChipType.CHIP_TYPE_BOOKING_TIME -> {
                val timeSelectionType: TimeSelectionType? = viewModel?.bookingSpec?.selectedResourceType?.timeSelectionType
                // Resource types with TIME_SLOTS get the slot picker. Any other value, including a
                // missing resource type, gets the time range picker.
                if (timeSelectionType === TimeSelectionType.TIME_SLOTS) {
                    val fragment = BookingTimeSlotFilterFragment.newInstance(viewModel!!.newBookingSpecId)
                    fragment.show(activity!!.supportFragmentManager, "time_slot_filter_dialog_fragment")
                } else {
                    val fragment = BookingTimeFilterFragment.newInstance(viewModel!!.newBookingSpecId)
                    fragment.show(activity!!.supportFragmentManager, "time_filter_dialog_fragment")
                }
            }

            ChipView.ChipType.CHIP_TYPE_BOOKING_MORE_FILTER -> {
                val fragment = BookingMoreFilterFragment.newInstance(viewModel!!.newBookingSpecId)
                fragment.show(activity!!.supportFragmentManager, "more_filter_dialog_fragment")
            }

            ChipView.ChipType.CHIP_TYPE_BOOKING_CLEAR_FILTER -> {
                // Clearing filters is handled only when the host is RoomListingActivity. It passes
                // the view model's fragmentType so the host can reset it.
                if (activity != null && activity is RoomListingActivity) {
                    val activity: RoomListingActivity = activity as RoomListingActivity
                    activity.resetFilter(viewModel!!.fragmentType)
                }
            }
            else -> {}
        }
    }

    /**
     * Chip add clicks are ignored by this fragment.
     */
    override fun onChipAddClicked(title: String) {

    }

    /**
     * Chip delete clicks are ignored as well.
     */
    override fun onChipDeleteClicked(title: String) {

    }
}
