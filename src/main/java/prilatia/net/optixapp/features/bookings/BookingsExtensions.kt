/*
 * Extension functions that reshape streams of resource availability lists for the booking screens,
 * plus a helper that turns a time string into epoch seconds. Each stream operator maps every
 * emitted list on its own, so they can be chained, for example dropping null workspace groups,
 * then late starters, then wrapping into list items.
 */
package prilatia.net.optixapp.features.bookings

import io.reactivex.rxjava3.core.Flowable

import java.util.Calendar

import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil

fun Flowable<List<ResourceAvailability>>.asListItems(): Flowable<List<AvailableResourceListItem>> {
    return this.map { dataList ->
        val resourceListItem = arrayListOf<AvailableResourceListItem>()
        dataList.forEach {
            // The second constructor argument is fixed to false for every item, while the favorite
            // flag is copied from the availability.
            val item = AvailableResourceListItem(it, false, isFavorite = it.isFavorite)
            resourceListItem.add(item)
        }
        return@map resourceListItem.toList()
    }
}

fun Flowable<List<ResourceAvailability>>.filterOutEmptyBookingGroups(): Flowable<List<ResourceAvailability>> {
    return this.map {
        // Only entries whose workspaces is null are dropped; a non-null empty value is kept.
        return@map it.filter { resourceAvailability -> resourceAvailability.workspaces != null }
    }
}

fun Flowable<List<ResourceAvailability>>.filterOutNotAvailableResources(
    startTimeStamp: Int,
    defaultStartTime: Boolean
): Flowable<List<ResourceAvailability>> {
    return this.map { resourceAvailabilityList ->
        if (!defaultStartTime) {
            // With startTimeStamp 36000, an entry starting at 32400 is kept and one starting at
            // 39600 is removed; with defaultStartTime true the list passes unchanged.
            return@map resourceAvailabilityList.filter { it.times.startTimeInSeconds <= startTimeStamp }
        }
        return@map resourceAvailabilityList
    }
}

/**
 * Applies an "HH:mm:ss" time string to the given calendar and returns the result in epoch seconds.
 */
fun String.convertTimeStringToTime(calendar: Calendar): Int {
    // At least three colon-separated parts are required; fewer makes the index access below throw.
    val dateParts = this.split(":")
    // AM is set first so the 12-hour HOUR field counts from midnight; with the default lenient
    // calendar, "14:30:00" rolls over to 2:30 PM. The caller's calendar is changed in place, and
    // its date and milliseconds are kept.
    calendar.set(Calendar.AM_PM, Calendar.AM)
    calendar.set(Calendar.HOUR, AppUtil.parseStringToInt(dateParts[0]))
    calendar.set(Calendar.MINUTE, AppUtil.parseStringToInt(dateParts[1]))
    calendar.set(Calendar.SECOND, AppUtil.parseStringToInt(dateParts[2]))
    return (calendar.timeInMillis / 1000).toInt()
}
