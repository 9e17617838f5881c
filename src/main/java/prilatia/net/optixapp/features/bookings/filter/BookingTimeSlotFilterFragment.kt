/*
 * A time-slot filter screen for a room booking: after dependency injection in onCreate, the view
 * is built and the view model is created and attached, and selectedDate is seeded from the
 * booking's start. showFilterSettings keeps only the offered slots that fall on the booking's
 * weekday and have not yet ended, and lists them. Each selection change calls reloadPage, which
 * asks the view model for availability and shows a spinner until filterResult puts the room count
 * on the done button. An empty done-button text marks a load in progress, and doneButtonPressed
 * ignores presses while it is empty unless told otherwise.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.features.bookings.convertTimeStringToTime
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment
import prilatia.net.optixapp.type.WeekDay
import prilatia.net.optixapp.utilities.AppUtil

class BookingTimeSlotFilterFragment : BookingFilterFragment() {

    companion object {

        @JvmStatic
        fun newInstance(bookingSpecId: Int): BookingTimeSlotFilterFragment {
            // The spec id goes into the fragment arguments so it is kept when the framework
            // recreates the fragment; those arguments are handed to the view model.
            val b = Bundle()
            b.putInt("booking_spec_id", bookingSpecId)
            val bookingFilterFragment = BookingTimeSlotFilterFragment()
            bookingFilterFragment.arguments = b
            return bookingFilterFragment
        }
    }

    /**
     * The injected fields are only set once onCreate runs inject, so they must not be used before
     * then.
     */
    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    /**
     * This is assigned in onActivityCreated, and onDestroy assumes that has happened.
     */
    private lateinit var viewModel: BookingFilterLifecycle.ViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var doneButton: Button
    private var isClosed = false

    /**
     * This holds the current time until onActivityCreated replaces it with the booking's start.
     */
    private var selectedDate = Date()
    private lateinit var recyclerView: RecyclerView
    private var selectedTimeSlot: TimeWithinWeekDaysFragment? = null

    private val timeSlots = ArrayList<TimeWithinWeekDaysFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_booking_time_slot_filter, container, false)

        recyclerView = view.findViewById(R.id.listView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        doneButton = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener {
            doneButtonPressed(false)
        }
        view.findViewById<Button>(R.id.clearButton).setOnClickListener {
            clearAllFilters()
        }
        progressBar = view.findViewById(R.id.completion_progress_bar)
        view.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = BookingFilterViewModel(arguments, app, venueRepository, bookingsRepository)
        viewModel.onViewAttached(this)
        // The spec stores seconds and Date needs milliseconds, so 3600 s becomes 3,600,000 ms.
        selectedDate = Date(viewModel.bookingSpec.startTimeInSeconds * 1000L)
        viewModel.filterSettings
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with onViewAttached in onActivityCreated.
        viewModel.onViewDetached()
    }

    override fun showFilterSettings(filters: FilterSettings) {
        val bookingSpec = viewModel.bookingSpec
        // The current time is taken in seconds so it can be compared directly with the resolved
        // slot end times below.
        val currentDateInSecond = AppUtil.getCalendarInstance(app).timeInMillis / 1000
        // The calendar is placed at the booking start and does two jobs: it gives the weekday to
        // match, and it anchors the slot time strings to that day.
        val calendar = AppUtil.getCalendarInstance(app, bookingSpec.startTimeInSeconds, 0)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // Keep only slots for the booking's weekday (Calendar: 1 = Sunday ... 7 = Saturday) that haven't ended yet
        timeSlots.clear()
        for (it in filters.timeSlots) {
            if ((it.day_of_week == WeekDay.SUNDAY && dayOfWeek == 1) ||
                (it.day_of_week == WeekDay.MONDAY && dayOfWeek == 2) ||
                (it.day_of_week == WeekDay.TUESDAY && dayOfWeek == 3) ||
                (it.day_of_week == WeekDay.WEDNESDAY && dayOfWeek == 4) ||
                (it.day_of_week == WeekDay.THURSDAY && dayOfWeek == 5) ||
                (it.day_of_week == WeekDay.FRIDAY && dayOfWeek == 6) ||
                (it.day_of_week == WeekDay.SATURDAY && dayOfWeek == 7)
            ) {
                // If the booking is on a later day, every slot for that weekday passes this check.
                // If the booking is today, only slots whose end is still ahead of now are kept.
                val endTime = (it.end_time as String).convertTimeStringToTime(calendar)
                if (endTime > currentDateInSecond) timeSlots.add(it)
            }
        }

        // context!! throws if the fragment is detached. The adapter is rebuilt on every call. The
        // listener keeps only the first selected slot, and an empty selection leaves the previous
        // selectedTimeSlot unchanged; only clearAllFilters sets it back to null.
        recyclerView.adapter = TimeSlotListAdapter(context!!, timeSlots, object : TimeSlotClickListener {
            override fun onClick(timeSlots: List<TimeWithinWeekDaysFragment>?) {
                val noTimeSelected = timeSlots.isNullOrEmpty()
                if (!noTimeSelected) {
                    selectedTimeSlot = timeSlots?.get(0)
                }
                reloadPage(false)
            }
        }, false).apply {
            notifyDataSetChanged()
        }
        // This starts the first availability load as soon as the list is shown.
        reloadPage(false)
    }

    override fun reloadPage(showResultImmediately: Boolean) {
        if (isClosed) return
        reloadListing(showResultImmediately)
        // When results are wanted immediately, no spinner is shown and the done button keeps its
        // previous text.
        if (!showResultImmediately) {
            showLoading(true, 0)
        }
    }

    private fun reloadListing(showResultImmediately: Boolean) {
        // With no slot chosen, the search starts at selectedDate with duration -1, and both flags
        // passed below are true.
        var dayStartTimeSeconds = (selectedDate.time / 1000).toInt()
        val noTimeSelected = selectedTimeSlot == null
        var durationMinutes = -1
        if (!noTimeSelected) {
            val calendar = AppUtil.getCalendarInstance(context, (selectedDate.time / 1000).toInt(), 0)
            dayStartTimeSeconds = (selectedTimeSlot?.start_time as String).convertTimeStringToTime(calendar)
            val dayEndTimeSeconds = (selectedTimeSlot?.end_time as String).convertTimeStringToTime(calendar)
            // Integer division truncates the result. For example, a 09:00–10:30 slot resolves to
            // times 5400 s apart, which gives 90 minutes.
            durationMinutes = ((dayEndTimeSeconds - dayStartTimeSeconds) / 60).toInt()
        }
        viewModel.loadWorkspacesAvailability(
            dayStartTimeSeconds,
            viewModel.bookingSpec.capacity ?: 1,
            viewModel.bookingSpec.quantity ?: 1,
            durationMinutes,
            noTimeSelected,
            noTimeSelected,
            showResultImmediately
        )
    }

    override fun filterResult(result: List<ResourceAvailability>) {
        showLoading(false, result.size)
    }

    /**
     * An empty button text doubles as the loading marker that doneButtonPressed checks.
     */
    private fun showLoading(shouldShowLoading: Boolean, resultCount: Int) {
        if (shouldShowLoading) {
            progressBar.visibility = View.VISIBLE
            doneButton.text = ""
        } else {
            progressBar.visibility = View.GONE
            // The label is chosen by count: 0 uses the no-room text, 1 the singular text, and any
            // other count the plural text.
            when (resultCount) {
                0 -> doneButton.text = getString(R.string.filter_time_show_no_room)
                1 -> doneButton.text = getString(R.string.filter_time_show_room, resultCount)
                else -> doneButton.text = getString(R.string.filter_time_show_rooms, resultCount)
            }
        }
    }

    private fun clearAllFilters() {
        selectedTimeSlot = null
        // The isNotEmpty guard is what makes the firstOrNull()!! below hold. selectedDate moves to
        // the first listed slot's start on the selected day.
        if (timeSlots.isNotEmpty()) {
            val calendar = AppUtil.getCalendarInstance(context, (selectedDate.time / 1000).toInt())
            val startTimeSeconds = (timeSlots.firstOrNull()!!.start_time as String).convertTimeStringToTime(calendar)
            selectedDate = Date(startTimeSeconds * 1000L)
        }
        recyclerView.adapter?.let {
            (it as TimeSlotListAdapter).selectedPositions = ArrayList()
            it.notifyDataSetChanged()
        }

        // true skips the spinner, so the done button stays pressable while the cleared search
        // runs.
        reloadPage(true)
    }

    override fun doneButtonPressed(ignoreLoading: Boolean) {
        // The text is empty only while a load is running, as set by showLoading(true, …).
        val pressToSeeResult = doneButton.text != ("")

        if (pressToSeeResult || ignoreLoading) {
            val filterInfo = viewModel.filterInfo
            if (filterInfo == null) {
                dismiss()
            } else {
                // The dialog is dismissed before the filter is passed on. The host must be a
                // RoomListingActivity or the cast throws.
                dismiss()

                (activity as RoomListingActivity).filterTime(
                    filterInfo.startTimestamp,
                    filterInfo.durationMinutes,
                    filterInfo.capacity,
                    filterInfo.quantity,
                    filterInfo.defaultStartTime,
                    filterInfo.defaultEndTime
                )
            }
        }
    }

    /**
     * The adapter passes its current selection, which may be null or empty.
     */
    interface TimeSlotClickListener {
        fun onClick(timeSlots: List<TimeWithinWeekDaysFragment>?)
    }
}
