/*
 * Builds a horizontal, scrollable timeline for one resource's availability, with one row per hour
 * and four 15-minute cells in each row. The constructor does all the work up front. It derives the
 * range of hours from the availability times. It then marks each quarter as taken if a booking
 * covers it or it is already past, and marks the quarters that fall inside the chosen start and
 * duration. Finally it sizes the cells and reports the multiplier and row count through the
 * callback. Binding only copies these precomputed flags into the four cell views and formats the
 * hour label.
 */
package prilatia.net.optixapp.features.bookings.resource

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.BookingScheduler
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.widgets.HorizontalTimeLineItemView

/**
 * selectedStartInSeconds is an epoch-seconds start and duration is in minutes, since the selected
 * end is computed as start plus duration times 60.
 */
class HorizontalTimeLineAdapter(
    val context: Context,
    val availability: ResourceAvailability,
    val callback: AdapterCallback?,
    selectedStartInSeconds: Int,
    val duration: Int
) : RecyclerView.Adapter<HorizontalTimeLineAdapter.SectionHolder>() {

    /**
     * Holds one entry per displayed hour, from startingHour up to but excluding endingHour, and
     * the adapter position is the list index; only the constructor adds to it.
     */
    private val hourlyTimeSlots = ArrayList<HourlyTimeSlotItem>()
    private val inflater: LayoutInflater

    /**
     * Scales every cell's width; after init it is at least 3.
     */
    private var widthMultiplier = 1

    init {

        // set our time limits
        val startTimeInSeconds = availability.getAllTimes().firstOrNull()?.startTimeInSeconds?.toInt() ?: 0
        // With no availability times both limits fall back to 0, and a zero end leaves
        // endTimeCalendar as AppUtil returned it.
        val endTimeInSeconds = availability.getAllTimes().lastOrNull()?.endTimeInSeconds?.toInt() ?: 0
        val startTimeCalendar = AppUtil.getCalendarInstance(context)
        // When the first availability is today the calendar keeps what getCalendarInstance
        // returned, so currentTimeInSeconds below comes from that instance rather than from the
        // opening time.
        if (!AppUtil.isToday(context, startTimeInSeconds)) {
            startTimeCalendar.timeInMillis = startTimeInSeconds.toLong() * 1000
        }
        val endTimeCalendar = AppUtil.getCalendarInstance(context)
        if (endTimeInSeconds > 0) {
            endTimeCalendar.timeInMillis = endTimeInSeconds.toLong() * 1000
        }
        // Serves as the cutoff for blocking past quarters. On a day other than today it equals the
        // first availability start, so at a 9:30 start the cutoff is 9:15: 9:00 is blocked and
        // 9:15 stays open.
        val currentTimeInSeconds = startTimeCalendar.timeInMillis / 1000
        val startingHour = startTimeCalendar[Calendar.HOUR_OF_DAY].toDouble().toInt()
        var endingHour = endTimeCalendar[Calendar.HOUR_OF_DAY]
        // An end at midnight reads as hour 0, so it becomes 24 to let the loop run to the end of
        // the day.
        if (endingHour == 0) {
            endingHour = 24
        }
        val endingMinutes = endTimeCalendar[Calendar.MINUTE]
        // All-day availability forces the full day. Otherwise a partial last hour gets its own
        // row: an end of 17:30 gives 17 + 1 = 18, so the 17:00 row is built.
        if (availability.getAvailableAllDay() != null && availability.getAvailableAllDay()!!) {
            endingHour = 24
        } else if (endingMinutes > 0) {
            endingHour++
        }

        // For example, a 10:00 start with a duration of 90 gives 11:30.
        val selectedEndTimeSeconds = selectedStartInSeconds + duration * 60

        // check if the selected start hour is before the first hour shown in the list
        val selectedStartHour = AppUtil.getCalendarInstance(context,
            selectedStartInSeconds).get(Calendar.HOUR_OF_DAY)
        var hasStartHourBeenSelected = false
        var hour = startingHour.toDouble().toInt()
        // When the selection starts before the first shown hour, the block below marks the first
        // row's first quarter once, so the selection still shows a start cap.
        val startTimeBeforeVenueOpeningSelected = selectedStartHour < hour

        // init our time slots
        while (hour < endingHour) {

            // init custom time slot
            startTimeCalendar[Calendar.HOUR_OF_DAY] = hour

            // quarter 1
            startTimeCalendar[Calendar.MINUTE] = 0
            // Milliseconds are not cleared, but dividing by 1000 truncates them. Because the same
            // calendar is mutated each pass, every row stays on the same date.
            startTimeCalendar[Calendar.SECOND] = 0
            val firstQuarterHour = startTimeCalendar.timeInMillis / 1000

            // quarter 2
            startTimeCalendar[Calendar.MINUTE] = 15
            val secondQuarterHour = startTimeCalendar.timeInMillis / 1000

            // quarter 3
            startTimeCalendar[Calendar.MINUTE] = 30
            val thirdQuarterHour = startTimeCalendar.timeInMillis / 1000

            // quarter 4
            startTimeCalendar[Calendar.MINUTE] = 45
            val fourthQuarterHour = startTimeCalendar.timeInMillis / 1000

            // append item
            val item = HourlyTimeSlotItem()
            item.hour = hour

            // get booked
            val bookedSchedules = BookingScheduler.createSchedulerItemsFromAvailability(context,
                AppUtil.getSelectedVenueLocationTimezone(context),
                availability.getBooked(), availability.getAllTimes(), false
            )
            // Booked start and end minutes are turned into epoch seconds relative to this row's
            // first quarter. Each quarter uses the half-open range [start, end), so a booking
            // ending at 10:00 leaves the 10:00 quarter free.
            for (bookedItem in bookedSchedules) {

                val startDate = AppUtil.getCalendarInstance(context, firstQuarterHour.toInt(), bookedItem.startTimeMinutes).timeInMillis / 1000
                val endDate = AppUtil.getCalendarInstance(context, firstQuarterHour.toInt(), bookedItem.endTimeMinutes).timeInMillis / 1000
                val containsFirstQuarterHour = startDate <= firstQuarterHour && firstQuarterHour < endDate
                val containsSecondQuarterHour = startDate <= secondQuarterHour && secondQuarterHour < endDate
                val containsThirdQuarterHour = startDate <= thirdQuarterHour && thirdQuarterHour < endDate
                val containsFourthQuarterHour = startDate <= fourthQuarterHour && fourthQuarterHour < endDate
                if (containsFirstQuarterHour) {
                    item.firstSlotTaken = true
                }
                if (containsSecondQuarterHour) {
                    item.secondSlotTaken = true
                }
                if (containsThirdQuarterHour) {
                    item.thirdSlotTaken = true
                }
                if (containsFourthQuarterHour) {
                    item.fourthSlotTaken = true
                }
            }

            // block off past time
            if (firstQuarterHour < currentTimeInSeconds - TimeUnit.MINUTES.toSeconds(15)) {
                item.firstSlotTaken = true
            }
            if (secondQuarterHour < currentTimeInSeconds - TimeUnit.MINUTES.toSeconds(15)) {
                item.secondSlotTaken = true
            }
            if (thirdQuarterHour < currentTimeInSeconds - TimeUnit.MINUTES.toSeconds(15)) {
                item.thirdSlotTaken = true
            }
            if (fourthQuarterHour < currentTimeInSeconds - TimeUnit.MINUTES.toSeconds(15)) {
                item.fourthSlotTaken = true
            }

            // highlight manually selected slots
            if (startTimeBeforeVenueOpeningSelected && !hasStartHourBeenSelected && duration > 0) {
                item.firstSlotSelected = true
                item.firstSlotSelectedStartRounded = true
                hasStartHourBeenSelected = true
            }
            // Uses the same half-open test as bookings: 10:00 for 90 minutes selects 10:00 through
            // 11:15, but not 11:30.
            val containsFirstQuarterHour = selectedStartInSeconds <= firstQuarterHour && firstQuarterHour < selectedEndTimeSeconds
            val containsSecondQuarterHour = selectedStartInSeconds <= secondQuarterHour && secondQuarterHour < selectedEndTimeSeconds
            val containsThirdQuarterHour = selectedStartInSeconds <= thirdQuarterHour && thirdQuarterHour < selectedEndTimeSeconds
            val containsFourthQuarterHour = selectedStartInSeconds <= fourthQuarterHour && fourthQuarterHour < selectedEndTimeSeconds
            if (containsFirstQuarterHour) {
                item.firstSlotSelected = true
            }
            if (containsSecondQuarterHour) {
                item.secondSlotSelected = true
            }
            if (containsThirdQuarterHour) {
                item.thirdSlotSelected = true
            }
            if (containsFourthQuarterHour) {
                item.fourthSlotSelected = true
            }
            // The start cap goes only on the quarter whose timestamp equals the selected start
            // exactly, so a start that is not on a quarter boundary gets no cap.
            if (firstQuarterHour == selectedStartInSeconds.toLong()) {
                item.firstSlotSelectedStartRounded = true
            }
            if (secondQuarterHour == selectedStartInSeconds.toLong()) {
                item.secondSlotSelectedStartRounded = true
            }
            if (thirdQuarterHour == selectedStartInSeconds.toLong()) {
                item.thirdSlotSelectedStartRounded = true
            }
            if (fourthQuarterHour == selectedStartInSeconds.toLong()) {
                item.fourthSlotSelectedStartRounded = true
            }
            // 900 seconds is one quarter, so the end cap lands on the last selected quarter: an
            // 11:30 end caps the 11:15 cell.
            if (firstQuarterHour == selectedEndTimeSeconds.toLong() - 900) {
                item.firstSlotSelectedEndRounded = true
            }
            if (secondQuarterHour == selectedEndTimeSeconds.toLong() - 900) {
                item.secondSlotSelectedEndRounded = true
            }
            if (thirdQuarterHour == selectedEndTimeSeconds.toLong() - 900) {
                item.thirdSlotSelectedEndRounded = true
            }
            if (fourthQuarterHour == selectedEndTimeSeconds.toLong() - 900) {
                item.fourthSlotSelectedEndRounded = true
            }

            // collect data
            hourlyTimeSlots.add(item)

            // increase our hour counter
            hour++
        }

        // update width multiplier
        val imageHeight = BitmapFactory.decodeResource(context.resources, R.drawable.ass_bg_booked).height.toFloat()
        val cumulativeTimeSlotWidth = imageHeight * (hourlyTimeSlots.size * 4)
        val screenSize = AppUtil.getScreenWidth(context) - AppUtil.dpToPixel(32f)
        if (cumulativeTimeSlotWidth < screenSize) {
            val ratio = (screenSize / cumulativeTimeSlotWidth)
            widthMultiplier = ceil(ratio.toDouble()).toFloat().toInt()
        }
        if (widthMultiplier < 3) {
            widthMultiplier = 3
        }
        // The callback receives the final multiplier and row count before any row is bound.
        callback?.widthMultiplier(widthMultiplier, hourlyTimeSlots.size)
        inflater = LayoutInflater.from(context)
    }

    /**
     * Looks up the row's views once per inflated view so that recycled holders can reuse them.
     */
    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainLayout: ViewGroup = itemView.findViewById(R.id.mainLayout)
        val firstTimeSlot: HorizontalTimeLineItemView = itemView.findViewById(R.id.firstTimeSlot)
        val secondTimeSlot: HorizontalTimeLineItemView = itemView.findViewById(R.id.secondTimeSlot)
        val thirdTimeSlot: HorizontalTimeLineItemView = itemView.findViewById(R.id.thirdTimeSlot)
        val fourthTimeSlot: HorizontalTimeLineItemView = itemView.findViewById(R.id.fourthTimeSlot)
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val view = inflater.inflate(R.layout.resource_card_time_slot_item, parent, false)
        return SectionHolder(view)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        // Delegates with empty payloads; the payload overload ignores them and always rebinds
        // fully.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int, payloads: List<Any>) {

        // get our current hour item
        val item = hourlyTimeSlots[position]

        // load item data

        // first quarter
        holder.firstTimeSlot.setWidthMultiplier(widthMultiplier)
        // Every flag is assigned on each bind because holders are recycled. Only row 0's first
        // cell is first, and only the last row's fourth cell is last.
        holder.firstTimeSlot.first = position == 0
        holder.firstTimeSlot.start = true
        holder.firstTimeSlot.middle = false
        holder.firstTimeSlot.last = false
        holder.firstTimeSlot.occupied = item.firstSlotTaken
        holder.firstTimeSlot.selectedTime = item.firstSlotSelected
        holder.firstTimeSlot.selectedStartRounded = item.firstSlotSelectedStartRounded
        holder.firstTimeSlot.selectedEndRounded = item.firstSlotSelectedEndRounded

        // Second quarter
        holder.secondTimeSlot.setWidthMultiplier(widthMultiplier)
        holder.secondTimeSlot.first = false
        holder.secondTimeSlot.start = false
        holder.secondTimeSlot.middle = false
        holder.secondTimeSlot.last = false
        holder.secondTimeSlot.occupied = item.secondSlotTaken
        holder.secondTimeSlot.selectedTime = item.secondSlotSelected
        holder.secondTimeSlot.selectedStartRounded = item.secondSlotSelectedStartRounded
        holder.secondTimeSlot.selectedEndRounded = item.secondSlotSelectedEndRounded

        // third quarter
        holder.thirdTimeSlot.setWidthMultiplier(widthMultiplier)
        holder.thirdTimeSlot.first = false
        holder.thirdTimeSlot.start = false
        holder.thirdTimeSlot.middle = true
        holder.thirdTimeSlot.last = false
        holder.thirdTimeSlot.occupied = item.thirdSlotTaken
        holder.thirdTimeSlot.selectedTime = item.thirdSlotSelected
        holder.thirdTimeSlot.selectedStartRounded = item.thirdSlotSelectedStartRounded
        holder.thirdTimeSlot.selectedEndRounded = item.thirdSlotSelectedEndRounded

        // fourth quarter
        holder.fourthTimeSlot.setWidthMultiplier(widthMultiplier)
        holder.fourthTimeSlot.first = false
        holder.fourthTimeSlot.start = false
        holder.fourthTimeSlot.middle = false
        holder.fourthTimeSlot.last = position == itemCount - 1
        holder.fourthTimeSlot.occupied = item.fourthSlotTaken
        holder.fourthTimeSlot.selectedTime = item.fourthSlotSelected
        holder.fourthTimeSlot.selectedStartRounded = item.fourthSlotSelectedStartRounded
        holder.fourthTimeSlot.selectedEndRounded = item.fourthSlotSelectedEndRounded

        // Padding is reset each bind for the same reason. The first row gets 1dp on the left and
        // the last row 1dp on the right; with a single row the last-row call replaces the left
        // padding, so only the right padding applies.
        holder.mainLayout.setPadding(0, 0, 0, AppUtil.dpToPixel(2f))
        if (position == 0) {
            holder.mainLayout.setPadding(AppUtil.dpToPixel(1f), 0, 0, AppUtil.dpToPixel(2f))
        }
        if (position == itemCount - 1) {
            holder.mainLayout.setPadding(0, 0, AppUtil.dpToPixel(1f), AppUtil.dpToPixel(2f))
        }

        // update time text
        val calendar: Calendar = AppUtil.getCalendarInstance(context)
        calendar[Calendar.HOUR_OF_DAY] = item.hour
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val hourTime: String = if (calendar[Calendar.AM_PM] == Calendar.AM) {
            if (calendar[Calendar.HOUR] == 0) {
                "12am"
            } else {
                calendar[Calendar.HOUR].toString() + "am"
            }
        } else {
            if (calendar[Calendar.HOUR] == 0) {
                "12pm"
            } else {
                calendar[Calendar.HOUR].toString() + "pm"
            }
        }
        holder.timeTextView.text = hourTime

        // Returning false leaves the touch unconsumed so scrolling still works. Both performClick
        // and the callback run for every touch event the row receives, not only for taps.
        holder.itemView.setOnTouchListener { view, _ ->

            view?.performClick()
            callback?.onClick()

            false
        }
    }

    override fun getItemCount(): Int {
        return hourlyTimeSlots.size
    }

    /**
     * Per-hour flags for the four quarters. A quarter is taken when it is booked or past, selected
     * when it falls in the chosen range, and start or end rounded on the selection's first or last
     * quarter.
     */
    class HourlyTimeSlotItem {
        var hour = 0
        var firstSlotTaken = false
        var secondSlotTaken = false
        var thirdSlotTaken = false
        var fourthSlotTaken = false
        var firstSlotSelected = false
        var secondSlotSelected = false
        var thirdSlotSelected = false
        var fourthSlotSelected = false
        var firstSlotSelectedStartRounded = false
        var secondSlotSelectedStartRounded = false
        var thirdSlotSelectedStartRounded = false
        var fourthSlotSelectedStartRounded = false
        var firstSlotSelectedEndRounded = false
        var secondSlotSelectedEndRounded = false
        var thirdSlotSelectedEndRounded = false
        var fourthSlotSelectedEndRounded = false
    }

    /**
     * The host receives the width multiplier and row count once from the constructor, and onClick
     * on row touches.
     */
    interface AdapterCallback {
        fun widthMultiplier(multiplier: Int, itemCount: Int)
        fun onClick()
    }

}
