/*
 * Shows one day's time slots in a list, hiding any slot outside the advance-booking window stored
 * in the fragment arguments, and reports the chosen slot to the hosting BookingSchedulerActivity.
 * newInstance writes the four limits into the arguments, and onCreateView builds the views and a
 * single-select TimeSlotListAdapter. setTimeSlot filters the incoming slots, switches between the
 * list and a full-size no-time-slot message, and restores a selection that matches the given start
 * and end times. Both the click listener and setTimeSlot drive the activity's button layout, which
 * is shown only while a slot is selected. setTimeSlot needs onCreateView to have run first,
 * because it uses the lateinit views and adapter.
 */
package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * Lists the bookable time slots for a day. The advance-booking limits are fixed at creation, in
 * the arguments.
 */
class SchedulerTimeSlotFragment : GenericFragment() {

    private lateinit var recyclerView : RecyclerView
    private lateinit var adapter: TimeSlotListAdapter
    private lateinit var titleTextView: TextView
    /**
     * The limits are read from the arguments on every access, so requireArguments throws if the
     * fragment was built without arguments, for example without newInstance.
     */
    val minAdvanceBooking : Int get() = requireArguments().getInt("min_advance_booking")
    val maxAdvanceBooking : Int get() = requireArguments().getInt("max_advance_booking")
    /**
     * A missing unit string is passed to safeValueOf as empty. The filter in setTimeSlot applies a
     * limit only when its unit is SECOND or DAY.
     */
    private val minAdvanceBookingUnit: TimeUnit get() = TimeUnit.safeValueOf(requireArguments().getString("min_advance_booking_unit").orEmpty())
    private val maxAdvanceBookingUnit : TimeUnit get() = TimeUnit.safeValueOf(requireArguments().getString("max_advance_booking_unit").orEmpty())

    interface TimeSlotClickListener {
        fun onClick(timeSlots: List<ResourceAvailability.Times>?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_time_slot_list, container, false)

        titleTextView = view.findViewById(R.id.titleTextView)
        recyclerView = view.findViewById(R.id.listView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        // The last argument makes the adapter single-select, so a click sends a one-element list.
        // That slot is saved and the button layout is shown, while a null or empty list hides the
        // layout.
        adapter = TimeSlotListAdapter(context!!, object : TimeSlotClickListener {
            override fun onClick(timeSlots: List<ResourceAvailability.Times>?) {
                if(timeSlots != null && !timeSlots.isEmpty()) {
                    (activity as BookingSchedulerActivity).saveTimeSlotTime(timeSlots[0])
                    (activity as BookingSchedulerActivity).animateButtonLayout(true, true)
                } else {
                    (activity as BookingSchedulerActivity).animateButtonLayout(false, true)
                }
            }
        }, false)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        // No slot is selected yet, so the button layout starts hidden. shouldAnimateButton only
        // chooses the second argument of that call.
        if(activity is BookingSchedulerActivity) {
            if ((activity as BookingSchedulerActivity).shouldAnimateButton()) {
                (activity as BookingSchedulerActivity).animateButtonLayout(false, true)
            } else {
                (activity as BookingSchedulerActivity).animateButtonLayout(false, false)
            }

        }
        return view
    }

    fun setTimeSlot(timeSlots: List<ResourceAvailability.Times>, filteredStartTime: Int, filteredEndTime: Int) {
        // The cast throws unless the layout holds a FullsizeMessageFragment under
        // fullsize_message_fragment.
        val fullsizeMessageFragment = childFragmentManager.findFragmentById(R.id.fullsize_message_fragment) as FullsizeMessageFragment

        // This value is in seconds, because it is subtracted from startTimeInSeconds below.
        val currentDateTime = AppUtil.getCurrentRoundDownTimeInterval()
        val filteredTime = timeSlots.filter {
            val diffDays = AppUtil.daysBetweenDates(context, currentDateTime, it.startTimeInSeconds.toInt())

            // A slot is dropped if it is closer than the minimum or further than the maximum, and
            // a slot exactly at either limit is kept. For example, with a minimum of 3600 SECOND
            // and now at 1000, a slot starting at 4000 is 3000 seconds ahead and is dropped. With
            // a minimum of 1 DAY, a slot later the same day has diffDays 0 and is dropped.
            if ((minAdvanceBookingUnit == TimeUnit.SECOND && it.startTimeInSeconds - currentDateTime < minAdvanceBooking) ||
                    (minAdvanceBookingUnit == TimeUnit.DAY && diffDays < minAdvanceBooking) ||
                    (maxAdvanceBookingUnit == TimeUnit.SECOND && it.startTimeInSeconds - currentDateTime > maxAdvanceBooking) ||
                    (maxAdvanceBookingUnit == TimeUnit.DAY && diffDays > maxAdvanceBooking)) {
                return@filter false
            }

            return@filter true

        }

        // If no slot survives the filter, the list and title are hidden and the message fragment
        // shows NO_TIME_SLOT instead. The adapter keeps its earlier rows.
        if (filteredTime.isEmpty()) {

            fullsizeMessageFragment.view?.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            titleTextView.visibility = View.GONE
            fullsizeMessageFragment.setType(WarningMessageLayout.MessageType.NO_TIME_SLOT)

        } else {

            fullsizeMessageFragment.view?.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            titleTextView.visibility = View.VISIBLE
            // Three slots give "3 time slots available", and one slot gives the singular wording.
            val message = if(filteredTime.size > 1) "${filteredTime.size} time slots available" else "1 time slot available"
            titleTextView.text = message

            adapter.setTimeSlots(filteredTime, filteredStartTime, filteredEndTime)
        }

        // The first calls hide the button layout, animated or not as in onCreateView, and the
        // check below then decides whether to show it again.
        if(activity is BookingSchedulerActivity) {
            if ((activity as BookingSchedulerActivity).shouldAnimateButton()) {
                (activity as BookingSchedulerActivity).animateButtonLayout(false, true)
            } else {
                (activity as BookingSchedulerActivity).animateButtonLayout(false, false)
            }

            // When slots remain, setTimeSlots has just cleared and rebuilt the selection from the
            // filtered start and end times, so a surviving match is saved and shown again.
            // Otherwise the button layout stays hidden.
            if(filteredTime.isNotEmpty() && adapter.selectedPositions.isNotEmpty()) {
                // Selected positions index the adapter's (filtered) list
                (activity as BookingSchedulerActivity).saveTimeSlotTime(adapter.timeSlots[adapter.selectedPositions.first()])
                (activity as BookingSchedulerActivity).animateButtonLayout(true, true)
            } else {
                (activity as BookingSchedulerActivity).animateButtonLayout(false, true)
            }

        }

    }

    companion object {

        @JvmStatic
        fun newInstance(minAdvanceBooking: Int, maxAdvanceBooking: Int, minAdvanceBookingUnit: TimeUnit, maxAdvanceBookingUnit : TimeUnit) = SchedulerTimeSlotFragment().apply {
            arguments = Bundle().apply {
                putInt("min_advance_booking", minAdvanceBooking)
                putInt("max_advance_booking", maxAdvanceBooking)
                putString("min_advance_booking_unit", minAdvanceBookingUnit.rawValue)
                putString("max_advance_booking_unit", maxAdvanceBookingUnit.rawValue)
            }
        }

    }

}
