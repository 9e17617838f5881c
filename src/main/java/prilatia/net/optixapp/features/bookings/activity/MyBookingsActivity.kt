/*
 * Shows bookings for one month picked from a horizontal month strip, in a swipe-to-refresh list
 * with an empty-state message and a resource-type filter dialog. onCreate builds the month picker,
 * the view model and the list, wires the filter button, then attaches itself to the view model as
 * its view. onResume, swipe refresh and month taps all call viewModel.loadData with a date. The
 * view model answers through showRefreshing, showError and dataLoaded. dataLoaded swaps in a fresh
 * list adapter, then either shows the empty message or scrolls to today's row.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.util.Date

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.DateMonthYearAdapter
import prilatia.net.optixapp.adapters.MyBookingsAdapter
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.filter.MyBookingsFilterFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.DateYMD
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class MyBookingsActivity : GenericActivity(),
    MyBookingsLifecycle.View,
    DateMonthYearAdapter.DateMonthYearAdapterActionListener,
    MyBookingsAdapter.MyBookingsAdapterActionListener {

    companion object {

        @JvmStatic
        fun getStartingIntent(context: Context): Intent =
            Intent(context, MyBookingsActivity::class.java)
    }

    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    private lateinit var viewModel: MyBookingsViewModel

    private lateinit var monthPickerRecyclerView: RecyclerView
    private lateinit var monthPickerAdapter: DateMonthYearAdapter

    private lateinit var bookingsSwipeRefreshLayout : SwipeRefreshLayout
    private lateinit var bookingsRecyclerView: RecyclerView
    private lateinit var bookingsAdapter: MyBookingsAdapter

    private lateinit var noBookingsMsgContainerLayout: LinearLayout
    private lateinit var noBookingsImageView: ImageView
    private lateinit var noBookingsTextView: TextView

    private lateinit var filterButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // Injection has to come before the view model is built below, because that reads
        // bookingsRepository and would otherwise hit an uninitialized lateinit.
        PrilatiaApplication.appComponent(this).inject(this)

        setContentView(R.layout.activity_my_bookings)

        setupToolbar()

        monthPickerRecyclerView = findViewById(R.id.monthPickerRecyclerView)
        // The picker starts from the current Date in the device timezone, and this activity is its
        // listener, so a tapped month arrives at onItemClicked(DateYMD).
        val monthPickerDateMonthYearAdapter = DateMonthYearAdapter(
            this,
            AppUtil.getDeviceTimezone(),
            120,
            120,
            Date(),
            this
        )
        monthPickerAdapter = monthPickerDateMonthYearAdapter
        monthPickerRecyclerView.adapter = monthPickerDateMonthYearAdapter

        val monthPickerLayoutManager = LinearLayoutManager(this)
        monthPickerLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        monthPickerRecyclerView.layoutManager = monthPickerLayoutManager
        // Start at the position of the selected item
        val selectedItemPosition = monthPickerDateMonthYearAdapter.positionForSelectedDate()
        // A negative position means the picker found no selected item, so the initial scroll is
        // skipped.
        if (selectedItemPosition >= 0) {
            val screenWidthDp = AppUtil.pixelToDp(AppUtil.getScreenWidth(this))
            val horizontalPaddingDp = 8
            val itemWidthDp = 64
            // The offset centres the selected item. On a 360dp screen it is (360 - 16 - 64) / 2 =
            // 140dp, converted to pixels. The 64dp item then spans 148–212dp after the 8dp
            // padding, so its centre sits at 180dp.
            monthPickerLayoutManager.scrollToPositionWithOffset(selectedItemPosition,
                AppUtil.dpToPixel((screenWidthDp - (2 * horizontalPaddingDp) -
                        itemWidthDp) / 2))
        }

        viewModel = MyBookingsViewModel(
            applicationContext,
            null,
            bookingsRepository
        )

        bookingsSwipeRefreshLayout = findViewById(R.id.swipeContainer)
        // A refresh reloads whatever month the picker currently has selected, not necessarily the
        // month last loaded.
        bookingsSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadData(monthPickerAdapter.selectedYMD)
        }

        bookingsRecyclerView = findViewById(R.id.bookingsRecyclerView)
        // This first adapter wraps viewModel.displayList. After each load, dataLoaded replaces it
        // with a new adapter.
        val bookingsAdapter = MyBookingsAdapter(
            this,
            AppUtil.getDeviceTimezone(),
            viewModel.displayList,
            this
        )
        this.bookingsAdapter = bookingsAdapter
        bookingsRecyclerView.adapter = bookingsAdapter
        val bookingsLayoutManager = LinearLayoutManager(this)
        bookingsLayoutManager.orientation = LinearLayoutManager.VERTICAL
        bookingsRecyclerView.layoutManager = bookingsLayoutManager

        noBookingsMsgContainerLayout = findViewById(R.id.noBookingsMsgContainerLayout)
        noBookingsImageView = findViewById(R.id.noBookingsImageView)
        noBookingsTextView = findViewById(R.id.noBookingsTextView)
        // Stays hidden until dataLoaded gets an empty item list.
        noBookingsMsgContainerLayout.visibility = View.GONE

        filterButton = findViewById(R.id.resource_type_filter_button)
        // Hidden until a load reports resource type ids. Nothing here hides it again once it has
        // been shown.
        filterButton.visibility = View.GONE
        filterButton.setOnClickListener {
            // The dialog receives the current selection plus the ids and names available, taken
            // from the view model.
            MyBookingsFilterFragment.newInstance(
                viewModel.selectedResourceTypeIds,
                viewModel.getResourceTypeIds(),
                viewModel.getResourceTypeNames()
            ).show(supportFragmentManager, "my_bookings_filter_dialog_fragment")
        }

        // Attached last, because the view callbacks touch the lateinit views and the adapter
        // assigned above.
        viewModel.onViewAttached(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including right after onCreate, so the first
        // load of the selected month happens here.
        viewModel.loadData(monthPickerAdapter.selectedYMD)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        toolbar.title = getString(R.string.drawer_item_my_bookings)
    }

    // MyBookingsLifecycle.View

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        bookingsSwipeRefreshLayout.setRefreshing(refreshing)
    }

    /**
     * The failure is tracked in analytics and any loading screen is hidden before a dialog with a
     * single OK button is shown.
     */
    override fun showError(errorInfo: ErrorInfo) {
        AmplitudeAnalytics.trackError(
            this,
            LogEvents.MY_BOOKINGS_LOAD_BOOKINGS_FAILED,
            errorInfo
        )

        hideLoadingScreen(false)

        // Show error dialog.
        ErrorInfoDialogUtil(
            this, errorInfo,
            ErrorInfoDialogUtil.Ok(),
            null, null
        )
    }

    /**
     * Forwards the chosen resource type ids and names to the view model, which does the filtering.
     */
    fun filterBookings(selectedIds: List<String>, selectedTypeNames: List<String>) {
        viewModel.filterBookings(selectedIds, selectedTypeNames)
    }

    /**
     * Called by the view model with the rows to show, the index of today's row (negative when
     * absent) and the active filter names.
     */
    override fun dataLoaded(
        items: ArrayList<MyBookingsAdapter.Item>,
        todayPosition: Int,
        selectedTypeNames: List<String>
    ) {
        if (viewModel.getResourceTypeIds().isNotEmpty()) {
            filterButton.visibility = View.VISIBLE
        }

        // A new adapter is built on every load rather than updating the existing one. It uses the
        // application context, unlike the adapter created in onCreate.
        val adapter = MyBookingsAdapter(
            applicationContext,
            AppUtil.getDeviceTimezone(),
            items,
            this
        )
        bookingsAdapter = adapter
        bookingsRecyclerView.adapter = adapter

        if (items.size == 0) {
            val selectedYMD = viewModel.getSelectedYMD()
            // The selected month is formatted from a midnight timestamp. The YMD month is shifted
            // down by one before the call, so a selected month 3 is passed as 2.
            val selectedDateString = AppUtil.dateStringMMMMYYYY(
                this,
                AppUtil.getTimestamp(
                    this,
                    AppUtil.getDeviceTimezone(),
                    selectedYMD.year,
                    selectedYMD.month-1,
                    selectedYMD.day,
                    0,
                    0,
                    0
                ),
                AppUtil.getDeviceTimezone()
            )
            // Show no bookings msg for this month
            noBookingsImageView.setImageResource(R.drawable.image_no_bookings)
            // The filtered message is used only when filters are active. Otherwise the plain month
            // message is shown.
            if (!selectedTypeNames.isEmpty()) {
                // With several filters the count is shown, e.g. three names give "3 resource
                // types". A single filter shows its own name.
                if (selectedTypeNames.size > 1) {
                    noBookingsTextView.text = String.format(
                        getString(R.string.activityMyBookings_NoBookingsMonth_filters),
                        selectedDateString, selectedTypeNames.size.toString() + " resource types"
                    )
                } else {
                    noBookingsTextView.text = String.format(
                        getString(R.string.activityMyBookings_NoBookingsMonth_filters),
                        selectedDateString, selectedTypeNames.get(0)
                    )
                }
            } else {
                noBookingsTextView.text = String.format(
                    getString(R.string.activityMyBookings_NoBookingsMonth),
                    selectedDateString
                )
            }
            noBookingsMsgContainerLayout.visibility = View.VISIBLE
        } else {
            noBookingsMsgContainerLayout.visibility = View.GONE
            // Reset RecyclerView position
            if (todayPosition>=0) {
                bookingsRecyclerView.layoutManager?.scrollToPosition(todayPosition)
            } else {
                bookingsRecyclerView.layoutManager?.scrollToPosition(0)
            }
        }
    }

    /**
     * A tapped month loads that date. The picker's own selection is what later refreshes and
     * resumes read.
     */
    override fun onItemClicked(date: DateYMD) {
        viewModel.loadData(date)
    }

    /**
     * blockingFirst waits on the calling thread for the first user value. The !! throws if that
     * user or its userId is null.
     */
    override fun onItemClicked(booking: BookingsQuery.Data1) {
        OptixNavUtils.Bookings.showBooking(this,
            BookingInfo(
                this,
                booking,
                userRepository.user.blockingFirst().get()?.userId!!

            ),
            false)
    }

}
