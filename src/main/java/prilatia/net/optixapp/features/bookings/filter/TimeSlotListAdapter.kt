/*
 * Shows weekly time slots as tappable rows, each with a "start - end" label and an optional name,
 * and tracks which rows are selected. Binding turns each slot's colon-separated start and end
 * strings into epoch seconds on one calendar, then formats them through AppUtil. Each tap updates
 * selectedPositions and rebinds every row so the highlight follows the selection. Only
 * single-select mode passes the chosen slot to the listener.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.filter.BookingTimeSlotFilterFragment.TimeSlotClickListener
import prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment
import prilatia.net.optixapp.utilities.AppUtil

class TimeSlotListAdapter(
    private val context: Context,
    val timeSlot: List<TimeWithinWeekDaysFragment>,
    val onClickListener: TimeSlotClickListener,
    private val multiSelectable: Boolean
) :
    RecyclerView.Adapter<TimeSlotListAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds adapter positions, not slot objects. A position appears at most once, because
     * multi-select taps toggle it and single-select taps replace the whole list.
     */
    var selectedPositions = ArrayList<Int>()

    override fun getItemCount(): Int {
        return timeSlot.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.time_slot_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Delegates with an empty payload list, so both bind paths do the same full rebind;
        // payloads are never read.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        val week = timeSlot[position]

        // One calendar serves both start and end, so both instants share its date and only the
        // time-of-day fields are overwritten.
        val calendar = AppUtil.getCalendarInstance(context)
        // Expects three colon-separated parts: "14:30:00" gives HOUR_OF_DAY 14, minute 30 and
        // second 0.
        val startTime = (week.start_time as String).split(":")
        calendar[Calendar.AM_PM] = Calendar.AM
        calendar[Calendar.HOUR_OF_DAY] = AppUtil.parseStringToInt(startTime[0])
        calendar[Calendar.MINUTE] = AppUtil.parseStringToInt(startTime[1])
        calendar[Calendar.SECOND] = AppUtil.parseStringToInt(startTime[2])
        val startTimeSeconds = (calendar.timeInMillis / 1000).toInt()


        val endTime = (week.end_time as String).split(":")
        calendar[Calendar.AM_PM] = Calendar.AM
        calendar[Calendar.HOUR_OF_DAY] = AppUtil.parseStringToInt(endTime[0])
        calendar[Calendar.MINUTE] = AppUtil.parseStringToInt(endTime[1])
        calendar[Calendar.SECOND] = AppUtil.parseStringToInt(endTime[2])
        val endTimeSeconds = (calendar.timeInMillis / 1000).toInt()

        holder.timeTextView.text =
            AppUtil.timeString(context, AppUtil.getDayMinutes(context, startTimeSeconds)) + " - " + (AppUtil.timeString(
                context, AppUtil.getDayMinutes(
                    context, endTimeSeconds
                  )
            ))
        holder.nameTextView.text = week.name
        // A null or whitespace-only name hides the name view instead of leaving an empty line.
        if (week.name == null || week.name.isBlank()) {
            holder.nameTextView.visibility = GONE
        } else {
            holder.nameTextView.visibility = VISIBLE
        }


        // Both branches set the two text colors and the background, so a recycled holder never
        // keeps another row's selected look.
        if (selectedPositions.contains(position)) {
            holder.nameTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            holder.timeTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            holder.containerView.setBackgroundResource(R.drawable.rounded_corner_layout_black_filled_2)
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.containerView.setBackgroundResource(R.drawable.rounded_corner_layout_black_2)
        }

        // The lambda captures position and week at bind time; the full rebind at the end of the
        // click gives every row a fresh lambda.
        holder.itemView.setOnClickListener {
            if (multiSelectable) {
                if (selectedPositions.contains(position)) {
                    // With a list of Int, remove deletes the value position, not the element at
                    // that index.
                    selectedPositions.remove(position)
                } else {
                    selectedPositions.add(position)
                }
            } else {
                // Clearing first leaves exactly one selected position, and the slot reaches the
                // listener as a one-item list.
                selectedPositions.clear()
                selectedPositions.add(position)

                val times = arrayListOf(week)
                onClickListener.onClick(times)
            }
            // Rebinds every row so the previously highlighted row also loses its selected styling.
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView.findViewById(R.id.container)
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }
}
