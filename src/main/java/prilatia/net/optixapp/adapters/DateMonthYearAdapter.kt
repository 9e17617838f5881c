/*
 * RecyclerView adapter showing a run of consecutive months, each held as a DateYMD, from
 * numHistoricalMonths before the current month to numFutureMonths after it, all computed in the
 * given time zone. A row is highlighted when its month and year equal selectedYMD. Tapping a row
 * reports it to the listener, makes it the selection and rebinds every row so only one highlight
 * remains. positionForSelectedDate lets a caller find the highlighted row's index.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.DateYMD

class DateMonthYearAdapter(val context: Context, val timezone: TimeZone, numFutureMonths: Int, numHistoricalMonths: Int, val selectedDate: Date?, val listener: DateMonthYearAdapterActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Starts from selectedDate, or from the current date when it is null; after that only the row
     * click handler changes it, since the setter is private.
     */
    var selectedYMD = if (selectedDate == null) {
        DateYMD(AppUtil.getCalendarInstance(timezone), Date())
    } else {
        DateYMD(AppUtil.getCalendarInstance(timezone), selectedDate)
    }
        private set

    private val list = ArrayList<DateYMD>()

    interface DateMonthYearAdapterActionListener {
        fun onItemClicked(date: DateYMD)
    }

    init {
        val currentYMD = DateYMD(timezone, Date())
        val startYMDCal = AppUtil.getCalendarInstance(timezone)
        // Calendar months are zero-based while DateYMD.month is one-based, hence the -1; a
        // negative result rolls back into earlier years, so current month 3 with 4 historical
        // months gives -2, which becomes November of the previous year. Day 1 keeps later month
        // additions from spilling past short months.
        startYMDCal.set(currentYMD.year, currentYMD.month-1-numHistoricalMonths, 1)
        // The range is inclusive, so it yields numFutureMonths + numHistoricalMonths + 1 items;
        // with 2 and 3 that is 6, the current month sitting at index 3.
        for (i in 0..numFutureMonths+numHistoricalMonths) {
            list.add(DateYMD(startYMDCal, startYMDCal.time))
            startYMDCal.add(Calendar.MONTH, 1)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.recycler_month_picker_item, parent, false)
        val viewHolder = DateMonthYearViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If holder is `DateMonthYearViewHolder`
        if (holder is DateMonthYearViewHolder) {
            val item = list[position]
            holder.dateMonthTextView.text = (AppUtil.month3Letters(context, item.month-1))
            holder.dateYearTextView.text = item.year.toString()
            // Only month and year are compared, so the day in selectedYMD has no effect on which
            // row is highlighted.
            if (item.month == selectedYMD.month && item.year == selectedYMD.year) {
                holder.dateMonthTextView.setTextColor (ContextCompat.getColor(context, R.color.white))
                holder.dateYearTextView.setTextColor (ContextCompat.getColor(context, R.color.white))
                holder.selectedBackground.visibility = View.VISIBLE
            } else {
                holder.dateMonthTextView.setTextColor (ContextCompat.getColor(context, R.color.black_secondary))
                holder.dateYearTextView.setTextColor (ContextCompat.getColor(context, R.color.black_secondary))
                holder.selectedBackground.visibility = View.GONE
            }
            // The listener receives the item before selectedYMD changes; notifyDataSetChanged then
            // rebinds every row so the previous highlight is cleared.
            holder.itemView.setOnClickListener {
                listener.onItemClicked(item)
                selectedYMD = item
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Views are looked up once per holder; a layout lacking these ids makes the casts fail when
     * the holder is created.
     */
    private class DateMonthYearViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateMonthTextView: TextView = itemView.findViewById<View>(R.id.monthTextView) as TextView
        val dateYearTextView: TextView = itemView.findViewById<View>(R.id.yearTextView) as TextView
        val selectedBackground: View = itemView.findViewById<View>(R.id.backgroundView)
    }


    // Return position of the month inside `list` matching `selectedYMD`,
    // or -1 if there is none
    internal fun positionForSelectedDate(): Int {
        // Since the months in the list are distinct, at most one entry can match, and the scan
        // returns it.
        val count = list.size
        if (count > 0) {
            for (i in 0 until count) {
                val arrayItem = list[i]
                if (arrayItem.month == selectedYMD.month && arrayItem.year == selectedYMD.year) return i
            }
        }
        return RecyclerView.NO_POSITION
    }
}
