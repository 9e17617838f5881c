/*
 * loadData fetches the bookings from the first second of a month to the last second before the
 * next one and sorts them by start. showBookings then turns them into a flat list of day headers
 * and bookings. The resource-type filter and its display names are kept here, so a new load reuses
 * them; the ids are read back from "selected_resource_type_ids" in the saved state. The view gets
 * a copy of the list and the position to scroll to.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Context
import android.os.Bundle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Calendar
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.adapters.MyBookingsAdapter
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.DateYMD
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling

/**
 * Loads the member's bookings of one month (in the device's time zone) and lists them by day,
 * today's day in bold; the resource-type filter is applied here, on what was loaded.
 */
class MyBookingsViewModel(
    private val context: Context,
    savedState: Bundle?,
    private val bookingsRepository: BookingsRepository
) : Lifecycle.ViewModel {

    private var view: MyBookingsLifecycle.View? = null
    /**
     * Cleared on detach, which disposes a load still in flight.
     */
    private val disposable = CompositeDisposable()
    private var bookings: List<BookingsQuery.Data1> = emptyList()
    /**
     * Defaults to today in the device's time zone until loadData is called.
     */
    private var selectedYMD = DateYMD(AppUtil.getDeviceTimezone(), java.util.Date())
    private var selectedTypeNames: List<String> = emptyList()

    /**
     * Rebuilt in place on every showBookings.
     */
    val displayList = ArrayList<MyBookingsAdapter.Item>()
    val selectedResourceTypeIds: ArrayList<String> = savedState?.getStringArrayList("selected_resource_type_ids") ?: ArrayList()

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as MyBookingsLifecycle.View
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    fun getSelectedYMD(): DateYMD = selectedYMD

    /** The resource types of the loaded bookings, ids and names in the same order. */
    fun getResourceTypeIds(): ArrayList<String> = resourceTypes().mapTo(ArrayList()) { it.first }

    fun getResourceTypeNames(): ArrayList<String> = resourceTypes().mapTo(ArrayList()) { it.second }

    /**
     * distinct works on id-name pairs, so one id with two names appears twice. Bookings without a
     * type are skipped.
     */
    private fun resourceTypes(): List<Pair<String, String>> = bookings.mapNotNull { booking ->
        booking.resource?.resourceFragment?.type?.resourceTypeFragment?.let { it.resource_type_id to it.name }
    }.distinct()

    /** Loads the month of [date]. */
    fun loadData(date: DateYMD) {
        selectedYMD = date
        val calendar = AppUtil.getCalendarInstance(AppUtil.getDeviceTimezone())
        // clear() zeroes every field, so the time is midnight with no seconds or milliseconds.
        calendar.clear()
        // DateYMD months start at 1 and Calendar's at 0, so month 3 is set as index 2.
        calendar.set(date.year, date.month - 1, 1)
        val from = (calendar.timeInMillis / 1000).toInt()
        calendar.add(Calendar.MONTH, 1)
        // One second before the next month's start, so both ends are inclusive. Calendar.add rolls
        // a December into January of the next year.
        val to = (calendar.timeInMillis / 1000).toInt() - 1
        view?.showRefreshing(true, false)
        disposable.add(bookingsRepository.getBookings(from, to).subscribe({
            // Sorted by start, which the day grouping in showBookings depends on.
            bookings = it.sortedBy { booking -> booking.start_timestamp }
            view?.showRefreshing(false, false)
            showBookings()
        }, {
            view?.showRefreshing(false, false)
            view?.showError(ErrorHandling.parseError(it))
        }))
    }

    /** Keeps only the bookings of the resource types [selectedIds] (all when none). */
    fun filterBookings(selectedIds: List<String>, selectedTypeNames: List<String>) {
        selectedResourceTypeIds.clear()
        // Cleared and refilled rather than replaced, so holders of selectedResourceTypeIds see the
        // new ids.
        selectedResourceTypeIds.addAll(selectedIds)
        this.selectedTypeNames = selectedTypeNames
        showBookings()
    }

    private fun showBookings() {
        // An empty selection keeps everything. With a filter, bookings without a type are dropped,
        // because null is never in the list.
        val shown = bookings.filter { booking ->
            selectedResourceTypeIds.isEmpty() ||
                booking.resource?.resourceFragment?.type?.resourceTypeFragment?.resource_type_id in selectedResourceTypeIds
        }
        displayList.clear()
        var todayPosition = -1
        val now = (System.currentTimeMillis() / 1000).toInt()
        var day: DateYMD? = null
        for (booking in shown) {
            // Seconds times 1000L, so the product is a Long and does not overflow Int.
            val bookingDay = DateYMD(AppUtil.getDeviceTimezone(), java.util.Date(booking.start_timestamp * 1000L))
            // Works only because the list is sorted; a new header starts wherever the day changes.
            if (bookingDay != day) {
                day = bookingDay
                val today = AppUtil.isToday(context, booking.start_timestamp)
                // Points at the header of the first day that is today or starts after now, judged
                // by that day's first booking; -1 when every day is past.
                if (todayPosition < 0 && (today || booking.start_timestamp > now)) todayPosition = displayList.size
                displayList.add(MyBookingsAdapter.SectionItem(AppUtil.dateStringDDDDMMMMDD(context, booking.start_timestamp), today))
            }
            displayList.add(MyBookingsAdapter.BookingItem(booking))
        }
        // A copy is sent, so later clears do not change the view's list. Type names are sent only
        // while a filter is active.
        view?.dataLoaded(ArrayList(displayList), todayPosition, if (selectedResourceTypeIds.isEmpty()) emptyList() else selectedTypeNames)
    }
}
