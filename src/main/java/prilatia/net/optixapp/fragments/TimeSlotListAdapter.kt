/*
 * A RecyclerView adapter that shows each time slot as a row with its time range and an optional
 * name, and keeps the selected rows as positions in selectedPositions. setTimeSlots replaces the
 * data and preselects the rows whose start and end seconds equal the given values. Binding draws
 * selected rows with white text on a filled background. In single-select mode a click replaces the
 * selection and reports the tapped slot to the listener. In multi-select mode a click only toggles
 * the position and does not call the listener. Every change redraws the whole list with
 * notifyDataSetChanged.
 */
package prilatia.net.optixapp.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil

class TimeSlotListAdapter(
        private val context: Context,
        val onClickListener: SchedulerTimeSlotFragment.TimeSlotClickListener,
        private val multiSelectable: Boolean) : RecyclerView.Adapter<TimeSlotListAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The entries are indices into resourceTimeSlots, so they only hold for the list set by the
     * latest setTimeSlots call, which clears them first.
     */
    var selectedPositions = arrayListOf<Int>()
    private val resourceTimeSlots = arrayListOf<ResourceAvailability.Times>()
    /**
     * The getter returns the backing list itself, so callers index the same rows that
     * selectedPositions refers to.
     */
    val timeSlots : ArrayList<ResourceAvailability.Times>
        get() {
            return this.resourceTimeSlots
        }

    override fun getItemCount() = resourceTimeSlots.size

    fun setTimeSlots(timeSlots: List<ResourceAvailability.Times>, filteredStartTime: Int, filteredEndTime: Int) {
        selectedPositions.clear()
        this.resourceTimeSlots.clear()
        this.resourceTimeSlots.addAll(timeSlots)
        // Every row that matches both times is selected, so duplicates give several positions and
        // no match gives none. The Int arguments are widened to Long for the comparison, so 36000
        // matches a startTimeInSeconds of 36000L.
        resourceTimeSlots.forEachIndexed { index, element ->
            if( element.startTimeInSeconds == filteredStartTime.toLong() && element.endTimeInSeconds == filteredEndTime.toLong() ) {
                selectedPositions.add(index)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = inflater.inflate(R.layout.time_slot_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This delegates to the payload overload with an empty list, and that overload never reads
        // its payloads.
        onBindViewHolder(holder, position, arrayListOf())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

        val resourceTimeSlot = resourceTimeSlots[position]

        val startTime = resourceTimeSlot.startTimeInSeconds.toInt()
        val endTime = resourceTimeSlot.endTimeInSeconds.toInt()

        holder.timeTextView.text = "${AppUtil.timeString(context, AppUtil.getDayMinutes(context, startTime))} - ${AppUtil.timeString(context, AppUtil.getDayMinutes(context, endTime))}"
        holder.nameTextView.text = resourceTimeSlot.slotName
        // A null or blank name hides the name view, so the row shows only the time range.
        holder.nameTextView.visibility = if(resourceTimeSlot.slotName.isNullOrBlank()) { View.GONE } else { View.VISIBLE }

        if(selectedPositions.contains(position)) {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.containerView.setBackgroundResource(R.drawable.rounded_corner_layout_black_filled_2)
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.containerView.setBackgroundResource(R.drawable.rounded_corner_layout_black_2)
        }

        // The listener keeps the position it was bound with. This works because every selection
        // change calls notifyDataSetChanged, which rebinds each row with its current position.
        holder.itemView.setOnClickListener {

            if(multiSelectable) {
                if(selectedPositions.contains(position)) {
                    // On an ArrayList<Int>, remove with an Int argument removes that value, not
                    // the element at that index.
                    selectedPositions.remove(position)
                } else {
                    selectedPositions.add(position)
                }
            } else {
                selectedPositions.clear()
                selectedPositions.add(position)

                // The slot is wrapped in a one-element list, which the fragment's listener reads
                // at index 0.
                onClickListener.onClick(arrayListOf(resourceTimeSlot))
            }
            notifyDataSetChanged()
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView= itemView.findViewById(R.id.container) as View
        val timeTextView = itemView.findViewById(R.id.timeTextView) as TextView
        val nameTextView = itemView.findViewById(R.id.nameTextView) as TextView

    }

}
