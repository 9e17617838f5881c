package prilatia.net.optixapp.utilities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateFormat
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.type.PlanFrequency
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import timber.log.Timber
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Shared helpers for dates and times (server timestamps are Unix seconds, times of day are minutes
 * from midnight), money and number text, screen sizes and simple input checks.
 */
object AppUtil {

    /**
     * Bookable times start on steps of this many seconds (15 minutes).
     */
    private const val TIME_INTERVAL_SECONDS = 15 * 60

    private val EMAIL_PATTERN = Patterns.EMAIL_ADDRESS
    /**
     * Allows an optional leading plus, then 6 to 20 characters of digits, spaces, brackets,
     * hyphens and dots. The length counts every allowed character, not only digits: "(12) 34" is
     * 7.
     */
    private val PHONE_PATTERN = Regex("^\\+?[0-9 ()\\-.]{6,20}$")

    // ---- logging

    @JvmStatic
    fun debug(message: String) {
        if (BuildConfig.DEBUG) {
            Timber.d(message)
        }
    }

    // ---- sizes

    @JvmStatic
    fun dpToPixel(dp: Float): Int = dpToPixelFloat(dp).roundToInt()

    /**
     * Uses the system density rather than a Context's. At density 2.75, 16dp gives 44px.
     */
    @JvmStatic
    fun dpToPixelFloat(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun pixelToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun pixelToDp(px: Int): Float = pixelToDp(px.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Width of a dialog window: the screen less 24dp on each side, and no wider than 400dp.
     */
    @JvmStatic
    fun getMaterialDialogSize(context: Context): Int =
        minOf(getScreenWidth(context) - dpToPixel(48f), dpToPixel(400f))

    // ---- text and numbers

    /**
     * Null, blank and the text "null" (as some answers carry it) all count as no value.
     */
    @JvmStatic
    fun isNull(text: String?): Boolean = text == null || text.isBlank() || text.trim() == "null"

    /**
     * The whole number in [text], or 0 when there is none (null, empty or not a whole number).
     */
    @JvmStatic
    fun parseStringToInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    /**
     * True when [text] is a whole number that fits in an Int ("42", "-7"; not "4.2" or "abc").
     */
    @JvmStatic
    fun isNumberParsableInt(text: String): Boolean = text.toIntOrNull() != null

    /**
     * "12.50" gives "12.5", "12.00" gives "12"; text without a decimal point stays as it is.
     */
    @JvmStatic
    fun removeAllTrailingZeros(text: String): String {
        // Text with no decimal point is returned as is, so "100" keeps its zeros.
        if (!text.contains('.')) {
            return text
        }
        // Zeros are trimmed first and the point second: "12.00" becomes "12." and then "12".
        return text.trimEnd('0').trimEnd('.')
    }

    /**
     * An amount without cents when it is whole ("$12"), otherwise with two decimals ("$12.50").
     */
    @JvmStatic
    fun formatCurrency(currencySymbol: String?, amount: Float): String =
        (currencySymbol ?: "") + formatCurrency(amount)

    @JvmStatic
    fun formatCurrency(amount: Float): String {
        // Only an exactly whole float drops the cents. 1234.5 gives "1,234.50". DecimalFormat
        // rounds half-even, so 0.125 gives "0.12".
        val pattern = if (amount % 1f == 0f) "#,##0" else "#,##0.00"
        return DecimalFormat(pattern).format(amount.toDouble())
    }

    /**
     * Always two decimals: "$12.00".
     */
    @JvmStatic
    fun formatCurrencyTwoDecimal(currencySymbol: String?, amount: Float): String =
        (currencySymbol ?: "") + DecimalFormat("#,##0.00").format(amount.toDouble())

    /**
     * An amount of a plan's own unit: "1.5", "3" (up to two decimals, no grouping).
     */
    @JvmStatic
    fun formatUsageCurrency(amount: Float): String = DecimalFormat("0.##").format(amount.toDouble())

    /**
     * Whether any part of [view] is on the screen.
     */
    @JvmStatic
    fun isVisible(context: Context, view: View?): Boolean = view != null && view.isShown && view.getLocalVisibleRect(Rect())

    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromHTML(html: String?): Spanned {
        val source = html ?: ""
        // FROM_HTML_MODE_LEGACY matches the behaviour of the older one-argument call, so the
        // output is the same on all API levels.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(source)
        }
    }

    @JvmStatic
    fun validateEmailStringPattern(email: String): Boolean = EMAIL_PATTERN.matcher(email.trim()).matches()

    @JvmStatic
    fun validatePhoneStringPattern(phone: String): Boolean = PHONE_PATTERN.matches(phone.trim())

    // ---- images

    /**
     * Loads [url] into [imageView]; [placeholderResId] 0 means no placeholder.
     */
    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView?, url: String?, placeholderResId: Int, listener: RequestListener<Drawable>?) {
        // With no view, nothing is loaded and the listener is never called.
        if (imageView == null) {
            return
        }
        var request = Glide.with(context).load(url)
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId)
        }
        if (listener != null) {
            request = request.listener(listener)
        }
        request.into(imageView)
    }

    /**
     * Whether some of [view] is on the screen of [activity] now.
     */
    @JvmStatic
    fun isVisible(activity: Activity, view: View?): Boolean =
        view != null && view.isShown && view.getGlobalVisibleRect(Rect())

    @JvmStatic
    fun isOreoAndAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    // ---- time zones and calendars

    @JvmStatic
    fun getDeviceTimezone(): TimeZone = TimeZone.getDefault()

    /**
     * The time zone of [venueLocation]; without one, that of the selected location, and then the
     * device's.
     */
    @JvmStatic
    fun getVenueLocationTimezone(context: Context, venueLocation: VenueLocation?): TimeZone {
        val location = venueLocation ?: VenueLocation.getSelectedVenueLocation(context)
        return timeZoneOf(location) ?: getDeviceTimezone()
    }

    /**
     * The time zone of the location with [locationId]; when it is not known, that of the selected
     * location if [fallbackToSelectedLocation], otherwise the device's.
     */
    @JvmStatic
    fun getVenueLocationTimezone(context: Context, locationId: Int, fallbackToSelectedLocation: Boolean): TimeZone {
        // A locationId of 0 or less counts as no location.
        val location = if (locationId > 0) VenueLocation.getVenueLocation(locationId) else null
        if (location != null) {
            return timeZoneOf(location) ?: getDeviceTimezone()
        }
        return if (fallbackToSelectedLocation) getVenueLocationTimezone(context, null) else getDeviceTimezone()
    }

    @JvmStatic
    fun getSelectedVenueLocationTimezone(context: Context): TimeZone = getVenueLocationTimezone(context, null)

    private fun timeZoneOf(location: VenueLocation?): TimeZone? {
        val id = location?.timezone
        // TimeZone.getTimeZone gives GMT for an id it does not know, not null. In that case the
        // device zone fallback is not used.
        return if (id.isNullOrBlank()) null else TimeZone.getTimeZone(id)
    }

    @JvmStatic
    fun getCalendarInstance(timeZone: TimeZone): Calendar = Calendar.getInstance(timeZone)

    /**
     * Now, in the time zone of the selected location.
     */
    @JvmStatic
    fun getCalendarInstance(context: Context?): Calendar =
        Calendar.getInstance(if (context != null) getSelectedVenueLocationTimezone(context) else getDeviceTimezone())

    private fun calendarAt(timestamp: Int, timeZone: TimeZone): Calendar {
        val calendar = Calendar.getInstance(timeZone)
        // Multiplying by 1000L makes the product a Long. In Int it would overflow for any
        // timestamp past about 24 days.
        calendar.timeInMillis = timestamp * 1000L
        return calendar
    }

    /**
     * [timestamp] (Unix seconds), in the time zone of the selected location.
     */
    @JvmStatic
    fun getCalendarInstance(context: Context?, timestamp: Int): Calendar =
        getCalendarInstance(context).apply { timeInMillis = timestamp * 1000L }

    /**
     * Midnight of the day of [timestamp] plus [minutes], in [timeZone] (1440 minutes is the next
     * midnight).
     */
    @JvmStatic
    fun getCalendarInstance(context: Context, timestamp: Int, minutes: Int, timeZone: TimeZone): Calendar =
        calendarAt(timestamp, timeZone).apply {
            // Minutes are added as elapsed time. On a day with a clock change, 1440 can land an
            // hour away from the next midnight.
            setToStartOfDay(this)
            add(Calendar.MINUTE, minutes)
        }

    /**
     * Midnight of the day of [timestamp] (Unix seconds) plus [minutes], in the time zone of the
     * selected location.
     */
    @JvmStatic
    fun getCalendarInstance(context: Context?, timestamp: Int, minutes: Int): Calendar =
        getCalendarInstance(context, timestamp).apply {
            setToStartOfDay(this)
            add(Calendar.MINUTE, minutes)
        }

    /**
     * Unix seconds of a date and time in [timeZone]; [month] counts from 0 as Calendar does.
     */
    @JvmStatic
    fun getTimestamp(context: Context, timeZone: TimeZone, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Int {
        val calendar = Calendar.getInstance(timeZone)
        // clear() drops the current time's fields, including milliseconds, so only the values
        // given below count.
        calendar.clear()
        calendar.set(year, month, day, hour, minute, second)
        // The result is seconds kept in an Int, which cannot hold times past January 2038.
        return (calendar.timeInMillis / 1000).toInt()
    }

    @JvmStatic
    fun getDate(context: Context, timestamp: Int): Date = Date(timestamp * 1000L)

    /**
     * Now, in Unix seconds, rounded up to the start of the next 15-minute step.
     */
    @JvmStatic
    fun getCurrentRoundUpTimeInterval(): Int {
        val now = (System.currentTimeMillis() / 1000L).toInt()
        // Example: now = 1000 gives 1000 - 100 + 900 = 1800. A time already on a step stays as it
        // is.
        return if (now % TIME_INTERVAL_SECONDS == 0) now else now - now % TIME_INTERVAL_SECONDS + TIME_INTERVAL_SECONDS
    }

    /**
     * Now, in Unix seconds, rounded down to the start of the current 15-minute step.
     */
    @JvmStatic
    fun getCurrentRoundDownTimeInterval(): Int {
        val now = (System.currentTimeMillis() / 1000L).toInt()
        // Example: now = 1000 gives 900.
        return now - now % TIME_INTERVAL_SECONDS
    }

    /**
     * Minutes from midnight of [timestamp] (Unix seconds) in [timeZone].
     */
    @JvmStatic
    fun getDayMinutes(context: Context, timestamp: Int, timeZone: TimeZone): Int {
        val calendar = calendarAt(timestamp, timeZone)
        // Seconds are dropped, so 9:30:59 gives 570.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    }

    /**
     * As [getDayMinutes], in the time zone of the selected location.
     */
    @JvmStatic
    fun getDayMinutes(context: Context, timestamp: Int): Int =
        getDayMinutes(context, timestamp, getSelectedVenueLocationTimezone(context))

    /**
     * As [getDayMinutes], but midnight reads 24:00 (1440), for times that end a day.
     */
    @JvmStatic
    fun getDayMinutesWithHour0As24(context: Context, timestamp: Int, timeZone: TimeZone): Int {
        val minutes = getDayMinutes(context, timestamp, timeZone)
        // Only exact midnight becomes 1440; 00:10 stays 10.
        return if (minutes == 0) 24 * 60 else minutes
    }

    /**
     * The weekday of [timestamp] (1 = Sunday to 7 = Saturday); a negative timestamp means now.
     */
    @JvmStatic
    fun getDayOfWeek(context: Context, timestamp: Int, timeZone: TimeZone): Int {
        // Only a negative timestamp means now. A timestamp of 0 is the epoch.
        val calendar = if (timestamp < 0) Calendar.getInstance(timeZone) else calendarAt(timestamp, timeZone)
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    @JvmStatic
    fun getDayOfWeek(context: Context, timestamp: Int): Int =
        getDayOfWeek(context, timestamp, getSelectedVenueLocationTimezone(context))

    /**
     * Calendar days from the day of [from] to the day of [to] (both Unix seconds), in the time zone
     * of the selected location: negative when [to] is on an earlier day.
     */
    @JvmStatic
    fun daysBetweenDates(context: Context?, from: Int, to: Int): Int {
        val timeZone = if (context != null) getSelectedVenueLocationTimezone(context) else getDeviceTimezone()
        val start = calendarAt(from, timeZone).apply { setToStartOfDay(this) }
        val end = calendarAt(to, timeZone).apply { setToStartOfDay(this) }
        // Adding 12 hours before truncating lets a 23-hour day at a clock change still count as
        // one day: (23 + 12) / 24 = 1.
        val days = TimeUnit.MILLISECONDS.toDays(end.timeInMillis - start.timeInMillis + TimeUnit.HOURS.toMillis(12))
        return days.toInt()
    }

    private fun setToStartOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun isToday(context: Context, timestamp: Int): Boolean =
        isSameDay(context, System.currentTimeMillis() / 1000, timestamp, getDeviceTimezone())

    // ---- date and time text

    private fun format(pattern: String, timestamp: Int, timeZone: TimeZone): String {
        // Month and weekday names follow the device's locale.
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        formatter.timeZone = timeZone
        return formatter.format(Date(timestamp * 1000L))
    }

    /**
     * "2024-03-05", in the time zone of the selected location (the form the REST server takes).
     */
    @JvmStatic
    fun dateStringYYYYMMDD(context: Context, timestamp: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = getSelectedVenueLocationTimezone(context) }.format(Date(timestamp * 1000L))

    /**
     * 1 → "1st", 2 → "2nd", 11 → "11th", 23 → "23rd".
     */
    @JvmStatic
    fun ordinal(number: Int): String {
        // 11 to 13 are checked before the last digit, so 112 gives "112th" and 122 gives "122nd".
        val suffix = if (number % 100 in 11..13) "th" else when (number % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
        return "$number$suffix"
    }

    /**
     * "Monday, March 5"
     */
    @JvmStatic
    fun dateStringDDDDMMMMDD(context: Context, timestamp: Int): String =
        format("EEEE, MMMM d", timestamp, getDeviceTimezone())

    /**
     * "Mar 5, 2024"
     */
    @JvmStatic
    @JvmOverloads
    fun dateStringMMMD_YYYY(context: Context, timestamp: Int, timeZone: TimeZone = getDeviceTimezone()): String =
        format("MMM d, yyyy", timestamp, timeZone)

    /**
     * "Mar 5, 2024", read in UTC (for dates the server keeps as midnight UTC).
     */
    @JvmStatic
    fun dateStringMMMD_YYYY_UTC(context: Context, timestamp: Int): String =
        format("MMM d, yyyy", timestamp, TimeZone.getTimeZone("UTC"))

    /**
     * "Mar 5"
     */
    @JvmStatic
    fun dateStringMMMD(context: Context, timestamp: Int, timeZone: TimeZone): String = format("MMM d", timestamp, timeZone)

    /**
     * "Mar 05"
     */
    @JvmStatic
    fun dateStringMMMDD(context: Context, timestamp: Int, timeZone: TimeZone): String = format("MMM dd", timestamp, timeZone)

    /**
     * "Tue, Mar 05"
     */
    @JvmStatic
    fun dateStringDDDMMMDD(context: Context, timestamp: Int, timeZone: TimeZone): String = format("EEE, MMM dd", timestamp, timeZone)

    /**
     * "9:30 AM" (or "09:30" with the device's 24-hour setting), in the device's timezone.
     */
    @JvmStatic
    fun timeStringWithDeviceTimezone(context: Context, timestamp: Int): String =
        format(if (android.text.format.DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", timestamp, getDeviceTimezone())

    /**
     * "March 2024"
     */
    @JvmStatic
    fun dateStringMMMMYYYY(context: Context, timestamp: Int, timeZone: TimeZone): String = format("MMMM yyyy", timestamp, timeZone)

    /**
     * "Monday, March 5, 2024"
     */
    @JvmStatic
    fun dateStringDDDDMMMMDDYY(context: Context, timestamp: Int): String =
        format("EEEE, MMMM d, yyyy", timestamp, getDeviceTimezone())

    /**
     * The name of a weekday, 1 = "Sunday" to 7 = "Saturday".
     */
    @JvmStatic
    fun dayOfWeekString(context: Context, weekday: Int): String {
        val calendar = Calendar.getInstance()
        // The date moves within the current week. The weekday name does not depend on which week
        // it is.
        calendar.set(Calendar.DAY_OF_WEEK, weekday)
        return SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.time)
    }

    /**
     * "Jan" for month 0 (as Calendar.MONTH counts) to "Dec" for 11.
     */
    @JvmStatic
    fun month3Letters(context: Context, month: Int): String {
        val calendar = Calendar.getInstance()
        // The day is set to 1 before the month. On the 31st, setting the month to 1 (February)
        // would otherwise roll over into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, month)
        return SimpleDateFormat("MMM", Locale.getDefault()).format(calendar.time)
    }

    /**
     * A time of day given in minutes from midnight: "9:30 AM", or "09:30" when the device uses the
     * 24-hour clock; 1440 reads as midnight.
     */
    @JvmStatic
    fun timeString(context: Context, minutes: Int): String {
        // The % 24 makes 1440 read as 0, so it shows "12:00 AM" or "00:00".
        val hour = (minutes / 60) % 24
        val minute = minutes % 60
        return if (DateFormat.is24HourFormat(context)) {
            String.format(Locale.getDefault(), "%02d:%02d", hour, minute)
        } else {
            // Hours 0 and 12 both show as 12.
            val hour12 = if (hour % 12 == 0) 12 else hour % 12
            // "AM" and "PM" are fixed English text and do not follow the locale.
            String.format(Locale.getDefault(), "%d:%02d %s", hour12, minute, if (hour < 12) "AM" else "PM")
        }
    }

    /**
     * The time of [timestamp] in [timeZone] with the zone's short name: "5:00 PM EST".
     */
    @JvmStatic
    fun timeStringWithTimezone(context: Context, timestamp: Int, timeZone: TimeZone): String {
        val time = timeString(context, getDayMinutes(context, timestamp, timeZone))
        // The short name depends on daylight time at that instant, for example "EDT" rather than
        // "EST".
        val zoneName = timeZone.getDisplayName(timeZone.inDaylightTime(Date(timestamp * 1000L)), TimeZone.SHORT, Locale.getDefault())
        return "$time $zoneName"
    }

    /**
     * A duration in words: "45 minutes", "1 hour", "2 hours 30 minutes".
     */
    @JvmStatic
    fun durationLongString(context: Context, minutes: Int): String {
        val hours = minutes / 60
        val rest = minutes % 60
        val parts = ArrayList<String>()
        if (hours > 0) {
            parts.add(if (hours == 1) "1 hour" else "$hours hours")
        }
        // Zero minutes still gives "0 minutes", while 60 gives just "1 hour".
        if (rest > 0 || hours == 0) {
            parts.add(if (rest == 1) "1 minute" else "$rest minutes")
        }
        return parts.joinToString(" ")
    }

    /**
     * How long ago [timeMs] was, in the location's time zone past a week: "just now", "5m", "3h",
     * "2d", else the date ("Mar 5, 2024").
     */
    @JvmStatic
    fun getTimeDifference(context: Context, timeMs: Long, timeZone: TimeZone): String {
        // A time in the future gives negative minutes and so reads "just now".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - timeMs)
        return when {
            minutes < 1 -> "just now"
            minutes < 60 -> "${minutes}m"
            minutes < 24 * 60 -> "${minutes / 60}h"
            minutes < 7 * 24 * 60 -> "${minutes / (24 * 60)}d"
            else -> dateStringMMMD_YYYY(context, (timeMs / 1000).toInt(), timeZone)
        }
    }

    /**
     * An event's span: "Mar 5, 2024 9:00 AM - 5:00 PM" on one day, both dates otherwise; empty
     * without a start.
     */
    @JvmStatic
    fun dateStringStartTimeToEndTime(context: Context, start: Int?, end: Int?): String {
        if (start == null) {
            return ""
        }
        val timeZone = getSelectedVenueLocationTimezone(context)
        val startText = dateStringMMMD_YYYY(context, start, timeZone) + " " + timeStringWithTimezone(context, start, timeZone)
        if (end == null) {
            return startText
        }
        val endTime = timeStringWithTimezone(context, end, timeZone)
        // The same-day check uses the selected location's zone, which is the same zone as the
        // times shown.
        return if (daysBetweenDates(context, start, end) == 0) "$startText - $endTime"
        else "$startText - " + dateStringMMMD_YYYY(context, end, timeZone) + " " + endTime
    }

    /**
     * A plan price's period in words: "per month", "every two weeks".
     */
    @JvmStatic
    fun frequencyTermsLong(frequency: PlanFrequency): String = when (frequency) {
        PlanFrequency.WEEKLY -> "per week"
        PlanFrequency.BIWEEKLY -> "every two weeks"
        PlanFrequency.THIRTY_DAYS -> "every 30 days"
        PlanFrequency.SIXTY_DAYS -> "every 60 days"
        PlanFrequency.NINETY_DAYS -> "every 90 days"
        PlanFrequency.MONTHLY -> "per month"
        PlanFrequency.QUARTERLY -> "per quarter"
        PlanFrequency.BIANNUAL -> "every six months"
        PlanFrequency.ANNUAL -> "per year"
        PlanFrequency.UNKNOWN, PlanFrequency.UNKNOWN__ -> ""
    }

    /**
     * Whether the two timestamps (seconds) fall on the same day in [timeZone].
     */
    @JvmStatic
    fun isSameDay(context: Context, first: Long, second: Int, timeZone: TimeZone): Boolean {
        // The Long is cut to Int seconds before it is converted.
        val one = calendarAt(first.toInt(), timeZone)
        val other = calendarAt(second, timeZone)
        return one.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
            one.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * "Name Surname", leaving out a missing part.
     */
    @JvmStatic
    fun formatUserName(name: String?, surname: String?): String =
        listOfNotNull(name?.trim(), surname?.trim()).filter { it.isNotEmpty() }.joinToString(" ")

    /**
     * Colours the numbers of [picker].
     */
    @JvmStatic
    fun setNumberPickerTextColor(picker: NumberPicker, @ColorRes color: Int) {
        val value = ContextCompat.getColor(picker.context, color)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The textColor property only exists from API 29. The EditText children below cover
            // older versions.
            picker.textColor = value
        }
        for (i in 0 until picker.childCount) {
            (picker.getChildAt(i) as? EditText)?.setTextColor(value)
        }
        picker.invalidate()
    }

    /**
     * Colours the two lines around the selected number of [picker] (the platform keeps the
     * drawable in a private field).
     */
    @JvmStatic
    fun setDividerColor(picker: NumberPicker, color: ColorDrawable) {
        try {
            // The field is looked up by name. If it is missing or access is refused, the exception
            // is logged and the default divider stays.
            val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            field.isAccessible = true
            field.set(picker, color)
            picker.invalidate()
        } catch (e: ReflectiveOperationException) {
            Timber.w(e, "NumberPicker divider not set")
        }
    }

    // ---- the feed and connect screens

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels

    /**
     * Hides the keyboard of the field that has the focus in [activity].
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        activity.currentFocus?.let { OptixViewUtils.closeKeyboard(activity, it) }
    }

    /**
     * Tints the drawables around the text of [textView] with the colour [color].
     */
    @JvmStatic
    fun setTextViewDrawableColor(context: Context, textView: TextView, @ColorRes color: Int) {
        OptixViewUtils.tintTextViewDrawables(textView, ContextCompat.getColor(context, color))
    }

    /**
     * Whether the camera may be used for a photo; if not, asks for it (request 123, answered to
     * the activity's onRequestPermissionsResult) and gives false.
     */
    @JvmStatic
    fun checkPermission(activity: Activity): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return true
        // The result comes back under request code 123. Callers must match that code in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 123)
        return false
    }
}
