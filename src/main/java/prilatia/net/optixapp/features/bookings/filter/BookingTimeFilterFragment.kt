/*
 * Lets the member narrow the listing to a from time, a to time or both on the booking spec's day,
 * and shows on the Done button how many resources are free then. Picked times are kept as epoch
 * seconds in from and to. Each change calls reloadPage, which asks the view model for
 * availability, and the view model answers through filterResult. The Done button's text doubles as
 * the loading flag: reloadPage blanks it and filterResult fills it with the count. The view model
 * is only built in onActivityCreated.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Calendar
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The time filter of a listing (free-hand time): from, to, or both, on the listing's day, with
 * the number of resources free then; Done hands it to RoomListingActivity.
 */
class BookingTimeFilterFragment : BookingFilterFragment() {

    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    private lateinit var viewModel: BookingFilterLifecycle.ViewModel
    private lateinit var doneButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var fromTextView: TextView
    private lateinit var toTextView: TextView
    /**
     * Picked start and end as epoch seconds on the spec's day; null stands for the spec's default
     * start or end.
     */
    private var from: Int? = null
    private var to: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_booking_time_filter, container, false)
        fromTextView = view.findViewById(R.id.fromTextView)
        toTextView = view.findViewById(R.id.toTextView)
        fromTextView.setOnClickListener { pickTime(true) }
        toTextView.setOnClickListener { pickTime(false) }
        progressBar = view.findViewById(R.id.completion_progress_bar)
        doneButton = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener { doneButtonPressed(false) }
        view.findViewById<Button>(R.id.clearButton).setOnClickListener {
            from = null
            to = null
            reloadPage(true)
        }
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = BookingFilterViewModel(arguments, app, venueRepository, bookingsRepository)
        viewModel.onViewAttached(this)
        showTimes()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model exists only once onActivityCreated has run, so the check keeps an earlier
        // destroy from touching an uninitialised lateinit.
        if (::viewModel.isInitialized) viewModel.onViewDetached()
    }

    /** A time of the listing's day, in steps of 15 minutes. */
    private fun pickTime(start: Boolean) {
        // The dialog opens at the chosen time, or at the spec's start if none is chosen;
        // getDayMinutes gives minutes since midnight, so 570 opens at 9:30.
        val minutes = AppUtil.getDayMinutes(requireContext(), (if (start) from else to) ?: viewModel.bookingSpec.startTimeInSeconds)
        TimePickerDialog(requireContext(), { _, hour, minute -> setTime(start, hour, minute) }, minutes / 60, minutes % 60, false).show()
    }

    fun setTime(start: Boolean, hour: Int, minute: Int) {
        val day = AppUtil.getCalendarInstance(requireContext(), viewModel.bookingSpec.startTimeInSeconds)
        day.set(Calendar.HOUR_OF_DAY, hour)
        // Minutes are rounded down to the quarter hour, so 10:37 becomes 10:30; the date comes
        // from the spec's start, so only the time of day changes.
        day.set(Calendar.MINUTE, minute - minute % 15)
        day.set(Calendar.SECOND, 0)
        val time = (day.timeInMillis / 1000).toInt()
        if (start) from = time else to = time
        reloadPage(false)
    }

    private fun showTimes() {
        fromTextView.text = from?.let { AppUtil.timeString(requireContext(), AppUtil.getDayMinutes(requireContext(), it)) } ?: getString(R.string.filter_time_from)
        toTextView.text = to?.let { AppUtil.timeString(requireContext(), AppUtil.getDayMinutes(requireContext(), it)) } ?: getString(R.string.filter_time_to)
    }

    override fun showFilterSettings(filters: FilterSettings) {}

    override fun reloadPage(showResultImmediately: Boolean) {
        showTimes()
        val spec = viewModel.bookingSpec
        val start = from ?: spec.startTimeInSeconds
        // Duration in minutes from the effective start to the chosen end, e.g. 9:00 to 10:30 gives
        // 90; no end, or an end not after the start, gives -1.
        val duration = to?.let { (it - start) / 60 }?.takeIf { it > 0 } ?: -1
        progressBar.visibility = View.VISIBLE
        // An empty Done text marks the load as running until filterResult writes the count.
        doneButton.text = ""
        // The two booleans tell the view model which ends are still the defaults.
        viewModel.loadWorkspacesAvailability(start, spec.capacity ?: 1, spec.quantity ?: 1, duration,
            from == null, to == null, showResultImmediately)
    }

    override fun filterResult(result: List<ResourceAvailability>) {
        progressBar.visibility = View.GONE
        doneButton.text = when (result.size) {
            0 -> getString(R.string.filter_time_show_no_room)
            1 -> getString(R.string.filter_time_show_room, 1)
            else -> getString(R.string.filter_time_show_rooms, result.size)
        }
    }

    override fun doneButtonPressed(ignoreLoading: Boolean) {
        // While a load runs the tap is ignored unless ignoreLoading is set; with no filter info
        // the sheet only closes.
        if (doneButton.text.isEmpty() && !ignoreLoading) return
        val info = viewModel.filterInfo
        dismiss()
        if (info != null) {
            (activity as RoomListingActivity).filterTime(info.startTimestamp, info.durationMinutes, info.capacity, info.quantity,
                info.defaultStartTime, info.defaultEndTime)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bookingSpecId: Int): BookingTimeFilterFragment =
            BookingTimeFilterFragment().apply { arguments = Bundle().apply { putInt("booking_spec_id", bookingSpecId) } }
    }
}
