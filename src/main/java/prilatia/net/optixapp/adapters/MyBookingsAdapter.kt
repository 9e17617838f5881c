/*
 * Shows a list of bookings broken up by section headers in a RecyclerView. The constructor copies
 * `items` into `filteredItems`, and every count, view-type lookup and bind reads only
 * `filteredItems`. `onCreateViewHolder` picks a layout from the item type's integer.
 * `onBindViewHolder` casts both the item and the holder to match that type. Booking rows format
 * their dates with one shared `Calendar` in the given timezone, and tapping a row passes its
 * booking to the listener.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.TimeZone
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

/**
 * `timezone` is the user's zone and drives the first time line of each booking, while `context`
 * supplies inflation, colours and formatting.
 */
class MyBookingsAdapter(
    val context: Context,
    val timezone: TimeZone,
    val items: ArrayList<Item>,
    val listener: MyBookingsAdapterActionListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface MyBookingsAdapterActionListener {
        fun onItemClicked(booking: BookingsQuery.Data1)
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * One `Calendar` is reused for every bind, and each bind sets its time before reading it, so
     * nothing carries over from one row to the next.
     */
    private val calendar: Calendar = AppUtil.getCalendarInstance(timezone)

    /**
     * Holds references copied from `items` in `init`, so adding to or removing from `items` later
     * does not change what the list shows.
     */
    private val filteredItems: ArrayList<Item> = ArrayList()

    init {
        filteredItems.addAll(items)
    }

    /**
     * The `type` integer is what `getItemViewType` returns and what `onCreateViewHolder` matches
     * against.
     */
    enum class MyBookingsAdapterItemType(val type:Int)  {
        SECTION(1),
        CELL_BOOKING(2)
    }

    open class Item(val type: MyBookingsAdapterItemType)

    class SectionItem(val title: String, val bold: Boolean): Item(MyBookingsAdapterItemType.SECTION)

    class BookingItem(val booking: BookingsQuery.Data1): Item(MyBookingsAdapterItemType.CELL_BOOKING)


    override fun getItemViewType(position: Int): Int {
        return filteredItems[position].type.type
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        // Any view type other than SECTION's 1 gets the booking layout, so a new item type needs
        // its own branch here and in `onBindViewHolder`.
        when (viewType) {
            MyBookingsAdapterItemType.SECTION.type -> {
                val view = inflater.inflate(R.layout.list_section_dense_w_title, parent,false);
                holder = MyBookingsAdapter.SectionViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.list_item_dense_w_date_title_subtitle, parent,false);
                holder = MyBookingsAdapter.BookingViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = filteredItems[position]
        when (item.type) {
            MyBookingsAdapterItemType.SECTION -> {
                val viewHolder = holder as MyBookingsAdapter.SectionViewHolder
                val sectionItem = filteredItems[position] as MyBookingsAdapter.SectionItem
                // Views are recycled, so both branches set the typeface and colour explicitly;
                // otherwise a normal header could keep a bold header's style.
                viewHolder.sectionGridLine.visibility = View.VISIBLE
                viewHolder.titleTextView.text = sectionItem.title
                if (sectionItem.bold) {
                    viewHolder.titleTextView.setTypeface(null, Typeface.BOLD)
                    val colorId = R.color.colorAccent
                    viewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, colorId))
                } else {
                    viewHolder.titleTextView.setTypeface(null, Typeface.NORMAL)
                    viewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
                }
            }
            else -> {
                val viewHolder = holder as BookingViewHolder
                val item = filteredItems[position] as MyBookingsAdapter.BookingItem
                // `start_timestamp` is in seconds and `Calendar` takes milliseconds, so
                // 1,700,000,000 becomes 1,700,000,000,000.
                calendar.setTimeInMillis(item.booking.start_timestamp * 1000L)
                viewHolder.dateMonthTextView.text = AppUtil.month3Letters(context, calendar.get(Calendar.MONTH))
                // Pads single-digit days, so day 5 shows as "05".
                viewHolder.dateDayTextView.text = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
                val nameTextView = viewHolder.nameTextView
                val fragment = item.booking.resource
                // A missing resource clears the text so a recycled row does not keep the previous
                // booking's name.
                if (fragment == null) {
                    nameTextView.text = ""
                } else {
                    nameTextView.text = fragment.resourceFragment.name ?: ""
                }
                val start_time = AppUtil.timeString(context, AppUtil.getDayMinutes(context, item.booking.start_timestamp, timezone))
                val end_time = AppUtil.timeString(context, AppUtil.getDayMinutesWithHour0As24(context, item.booking.end_timestamp, timezone))
                // If the location or its id is missing, -1 is passed on as the location id.
                val locationId = item.booking.location?.location_id?.toInt() ?: -1
                val location_timezone = AppUtil.getVenueLocationTimezone(context, locationId, false)
                // When the venue's timezone differs, show its local times on a second line
                if (location_timezone.getOffset(item.booking.start_timestamp * 1000L) == timezone.getOffset(item.booking.start_timestamp * 1000L)) {
                    viewHolder.timeTextView.text = "$start_time - $end_time"
                } else {
                    val location_start_time = AppUtil.timeString(context, AppUtil.getDayMinutes(context, item.booking.start_timestamp, location_timezone))
                    val location_end_time = AppUtil.timeStringWithTimezone(context, item.booking.end_timestamp, location_timezone)
                    // `trimIndent` strips the shared leading whitespace, leaving exactly two
                    // lines: user-zone times, then venue-zone times.
                    viewHolder.timeTextView.text = """
                    $start_time - $end_time
                    $location_start_time - $location_end_time
                """.trimIndent()
                }
                // A recurring booking gets a repeat icon with 4dp padding; the else branch clears
                // both, so recycled rows lose a stale icon.
                if (item.booking.recurrence != null) {
                    viewHolder.timeTextView
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.repeat_small, 0, 0, 0)
                    viewHolder.timeTextView.compoundDrawablePadding = AppUtil.dpToPixel(4f)
                } else {
                    viewHolder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    viewHolder.timeTextView.compoundDrawablePadding = 0
                }
                // Tints whatever compound drawables are set; empty slots are null and the safe
                // call skips them.
                for (drawable in viewHolder.timeTextView.compoundDrawables) {
                    drawable?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.black_secondary), PorterDuff.Mode.SRC_IN)
                }
                // The click listener is replaced on every bind so that it captures this row's
                // booking rather than a recycled one's.
                holder.itemView.setOnClickListener { v -> listener.onItemClicked(item.booking) }
            }
        }
    }

    private class BookingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout's title and subtitle views are used as the booking's name and time fields.
         */
        val dateMonthTextView = itemView.findViewById<View>(R.id.dateMonthTextView) as TextView
        val dateDayTextView = itemView.findViewById<View>(R.id.dateDayTextView) as TextView
        val nameTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
        val timeTextView = itemView.findViewById<View>(R.id.subtitleTextView) as TextView
    }

    private class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val sectionGridLine: View = itemView.findViewById(R.id.sectionTopBorder)
    }
}
