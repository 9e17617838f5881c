package prilatia.net.optixapp.features.bookings.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.active.ActiveBookingActivity
import prilatia.net.optixapp.features.bookings.resource.ResourceListingFragment
import prilatia.net.optixapp.features.bookings.resource.ResourceListingTabPagerAdapter
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The resources to book, by day: the Today, Tomorrow and Date tabs (the Date tab asks for the
 * day), each a ResourceListingFragment planning on the booking spec passed as "booking_spec_id",
 * for one resource type ("resource_type_id") or all. The filter sheets hand their filter to the
 * tab on show. The active-booking panel is at the bottom.
 */
class RoomListingActivity : ActiveBookingActivity(), DatePickerDialog.OnDateSetListener {

    override val contentLayout: Int = R.layout.activity_room_listing

    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: ResourceListingTabPagerAdapter
    /**
     * Fragments already given their defaults. add() is false for one already here, so a restarted
     * tab keeps the member's filter.
     */
    private val listed = mutableSetOf<Fragment>()
    /**
     * Start of the Date tab's day, in seconds. It is midnight two days from today until the member
     * picks a day.
     */
    private var laterDay = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        laterDay = dayStart(2)
        setupDefaultToolbar(intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.room_listing_title))

        // A tab lists once its fragment can load (after onActivityCreated), with the day's defaults.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                // Only the first start of each fragment sets its defaults.
                if (f is ResourceListingFragment && listed.add(f)) showDefaults(f)
            }
        }, false)

        val typeId = intent.getIntExtra(EXTRA_RESOURCE_TYPE_ID, -1).takeIf { it > 0 }
        pagerAdapter = ResourceListingTabPagerAdapter(supportFragmentManager, intent.getIntExtra("booking_spec_id", -1), typeId)
        viewPager = findViewById(R.id.viewPager)
        // Keeps every tab alive, so each fragment starts once and keeps its filter while the
        // member swipes between tabs.
        viewPager.offscreenPageLimit = ResourceListingTabPagerAdapter.TABS_COUNT - 1
        viewPager.adapter = pagerAdapter
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        tabs.setupWithViewPager(viewPager)
        // Selecting the Date tab, or selecting it again, asks for the day each time.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = pickLaterDay(tab)
            override fun onTabReselected(tab: TabLayout.Tab) = pickLaterDay(tab)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
    }

    private fun pickLaterDay(tab: TabLayout.Tab) {
        if (tab.position != ResourceListingTabPagerAdapter.TAB_LATER) return
        val day = AppUtil.getCalendarInstance(this, laterDay)
        DatePickerDialog(this, this, day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]).show()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val day = AppUtil.getCalendarInstance(this)
        // Midnight of the picked day. month is 0-based, as DatePicker gives it and Calendar
        // expects.
        day.set(year, month, dayOfMonth, 0, 0, 0)
        // Whole seconds; the milliseconds kept from the calendar are dropped by the division.
        laterDay = (day.timeInMillis / 1000).toInt()
        pagerAdapter.getFragmentAtPosition(ResourceListingTabPagerAdapter.TAB_LATER).setFilter(laterDay, true)
    }

    private fun showDefaults(fragment: ResourceListingFragment) {
        // Any tab that is neither TODAY nor TOMORROW takes the Date tab's day.
        val start = when (fragment.arguments?.getSerializable(ResourceListingFragment.FILTER_TYPE)) {
            // Today starts at the current time rounded up, not at midnight.
            ResourceListingFragment.FilterType.TODAY -> AppUtil.getCurrentRoundUpTimeInterval()
            ResourceListingFragment.FilterType.TOMORROW -> dayStart(1)
            else -> laterDay
        }
        fragment.setFilter(start, -1, ResourceListingFragment.DEFAULT_CAPACITY, 1, false, true, true)
    }

    private fun currentListing(): ResourceListingFragment = pagerAdapter.getFragmentAtPosition(viewPager.currentItem)

    /** The time filter of a sheet, for the tab on show. */
    fun filterTime(startTimestamp: Int, durationMinutes: Int, capacity: Int, quantity: Int, defaultStartTime: Boolean, defaultEndTime: Boolean) {
        currentListing().setFilter(startTimestamp, durationMinutes, capacity, quantity, true, defaultStartTime, defaultEndTime)
    }

    /** The more filter of a sheet (number of people, name, favourites only), for the tab on show. */
    fun filterMore(capacity: Int, searchTitle: String?, onlyFavorite: Boolean) {
        currentListing().setFilter(capacity, 1, null, null, null, null, true, searchTitle, onlyFavorite, true)
    }

    /** Back to the defaults of the tab of [fragmentType]. */
    fun resetFilter(fragmentType: ResourceListingFragment.FilterType) {
        // Relies on the FilterType ordinals matching the tab positions.
        val fragment = pagerAdapter.getFragmentAtPosition(fragmentType.ordinal)
        fragment.resetValues()
        showDefaults(fragment)
    }

    /**
     * Midnight daysFromToday ahead, in seconds: 0 is today, 1 tomorrow. Adding to DAY_OF_MONTH
     * rolls over into the next month or year.
     */
    private fun dayStart(daysFromToday: Int): Int {
        val day = AppUtil.getCalendarInstance(this)
        day.add(Calendar.DAY_OF_MONTH, daysFromToday)
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        return (day.timeInMillis / 1000).toInt()
    }

    companion object {
        const val EXTRA_RESOURCE_TYPE_ID = "resource_type_id"
        const val EXTRA_TITLE = "title"

        /**
         * The listing for the booking planned in [bookingSpecId]
         * (BookingsRepository.planResourceBooking()), of the resources of [resourceTypeId] or all.
         */
        @JvmStatic
        @JvmOverloads
        fun getStartingIntent(context: Context, bookingSpecId: Int, resourceTypeId: Int? = null, title: String? = null): Intent =
            Intent(context, RoomListingActivity::class.java)
                .putExtra("booking_spec_id", bookingSpecId)
                .putExtra(EXTRA_RESOURCE_TYPE_ID, resourceTypeId ?: -1)
                .putExtra(EXTRA_TITLE, title)
    }
}
