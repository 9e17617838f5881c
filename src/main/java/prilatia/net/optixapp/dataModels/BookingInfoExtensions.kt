/*
 * Decides whether a booking lasts until its venue closes, and builds the end-time label for the
 * active-booking panel. That label shows the until-close text in place of a clock time when the
 * booking does run to closing. Both functions read the checkout time as minutes of the day in the
 * venue's time zone.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

const val SCHEDULER_DEFAULT_DURATION_SECOND = 15 * 60
const val MINIMUM_ROOM_BOOKING_DURATION = 15 * 60
const val MAXIMUM_ROOM_BOOKING_DURATION = 0
const val EDIT_NO_LIMIT = 0
const val MAX_FUTURE_NO_LIMIT = 0

fun BookingInfo.bookedUntilClosed(context: Context): Boolean {
    // The venue falls back from the booking's location to the selected one, and the function
    // answers false when neither is found.
    val venueLocation = VenueLocation.getVenueLocation(locationId) ?: VenueLocation.getSelectedVenueLocation(context) ?: return false
    val timeZone = AppUtil.getVenueLocationTimezone(context, venueLocation!!)

    val venueCloseTime = venueLocation!!.operationHours
    val currentTimeStamp = (System.currentTimeMillis() / 1000).toInt()
    // The weekday is taken from the current time, not from the checkout time.
    val weekday = AppUtil.getDayOfWeek(context, currentTimeStamp, timeZone)
    // With no entry for today closeTime is -1, so any checkout counts as until-closed, and an
    // entry without a closing minute gives 0.
    val closeTime = if (venueCloseTime.containsKey(weekday)) {
        val currentWeekDayCloseTime = venueCloseTime.get(weekday)
        currentWeekDayCloseTime?.closingAtDayMinutes ?: 0
    } else {
        -1
    }

    val currentTime = AppUtil.getDayMinutesWithHour0As24(context, checkoutTime, timeZone)
    // A 24/7 venue counts as booked until closed only when the checkout minute reaches 1440 (24 ×
    // 60).
    return (available24_7.not() && currentTime >= closeTime) || (available24_7 && currentTime >= TimeUnit.HOURS.toMinutes(24))
}

fun BookingInfo.getEndTimeString(context: Context, capitalizeFirstLetter : Boolean) : String {
    val timeZone = AppUtil.getVenueLocationTimezone(context, VenueLocation.getVenueLocation(locationId))
    val endTimeNumber = AppUtil.getDayMinutesWithHour0As24(context, checkoutTime, timeZone)

    val endTime = if (bookedUntilClosed(context).not()) AppUtil.timeString(context, endTimeNumber) else context.getString(R.string.active_booking_bottom_panel_time_until_close)

    return if (capitalizeFirstLetter) context.getString(R.string.active_booking_bottom_panel_time_label_capital, endTime) else context.getString(R.string.active_booking_bottom_panel_time_label, endTime)
}
