/*
 * Lets the member pick a booking's time, reading and writing the shared BookingPlanner spec whose
 * id arrives in the intent. onCreate loads the spec, fills the resource cards and the date, and
 * sets up either the start and end rows with time pickers or a SchedulerTimeSlotFragment, whose
 * slots are handed over in onStart. The chosen times live in selectedStart and selectedEnd, in
 * epoch seconds. For a new booking, Next writes them into the spec and validation stores the
 * server's answer there, and the confirmation screen reads the same spec id. For a changed
 * booking, Done returns the times to the caller.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.activity.comfirmation.ResourceBookingConfirmationActivity
import prilatia.net.optixapp.features.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragments.SchedulerTimeSlotFragment
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * The booking scheduler, where the time of a planned booking (a BookingPlanner spec, passed as
 * "booking_spec_id") is chosen: a start and an end, or one of the resource's time slots. For a
 * new booking Next checks it (cost, plans, repeat) and opens the confirmation; for a change of an
 * existing booking the new time goes back to the caller ("selectedStartTime", "selectedEndTime").
 * A resource made a favourite in its details is handed back as "fav_wsid".
 */
class BookingSchedulerActivity : GenericActivity() {

    /**
     * Injected in onCreate before the spec is read from its planner.
     */
    @Inject
    lateinit var bookingsRepository: BookingsRepository

    /**
     * Holds the validation request; cleared in onDestroy so its callbacks are disposed along with
     * the screen.
     */
    private val disposable = CompositeDisposable()
    /**
     * Stays -1 when the intent carries no id, which is also the extra's default.
     */
    private var specId = -1
    /**
     * Assigned only when getSpec succeeds; on BookingSpecExpiredException, onCreate returns before
     * any view setup.
     */
    private lateinit var spec: BookingPlanner.BookingSpec
    private lateinit var buttonLayout: DoneButtonLayout
    /**
     * Epoch seconds. The end can fall on the day after the start, see setTime.
     */
    private var selectedStart = 0
    private var selectedEnd = 0
    /**
     * Kept only from onCreate to the first onStart, then nulled so later restarts do not hand the
     * slots over again.
     */
    private var timeSlots: SchedulerTimeSlotFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setContentView(R.layout.activity_booking_scheduler)
        setupDefaultToolbar(R.string.scheduler_title)
        buttonLayout = findViewById(R.id.schedulerButtonLayout)
        specId = intent.getIntExtra("booking_spec_id", -1)
        spec = try {
            bookingsRepository.planner.getSpec(specId)
        } catch (e: BookingSpecExpiredException) {
            // An expired spec gets the dialog whose OK goes back home; nothing else on the screen
            // is set up.
            showError(e)
            return
        }
        // With no selected resource, onCreate stops here: no cards, date, button action or time
        // rows are set.
        val resource = spec.selectedResource ?: return
        selectedStart = spec.startTimeInSeconds
        // Example: a start of 1,000,000 and a duration of 3,600 give an end of 1,003,600.
        selectedEnd = spec.startTimeInSeconds + spec.durationInSeconds

        // A multi-resource booking shows one card per resource; otherwise only the selected
        // resource gets a card.
        findViewById<ViewPager>(R.id.resourceViewPager).adapter = ResourceAdapter(this, ArrayList(spec.selectedMultipleResources ?: listOf(resource)))
        findViewById<TextView>(R.id.schedulerDateTextView).text = AppUtil.dateStringMMMD_YYYY(this, selectedStart, AppUtil.getSelectedVenueLocationTimezone(this))

        // A bookingId above 0 means an existing booking is being changed; null or 0 is treated as
        // a new one.
        val editing = (spec.bookingId ?: 0) > 0
        buttonLayout.setPrimaryActionButtonText(getString(if (editing) R.string.scheduler_done else R.string.scheduler_next))
        // The listener captures editing as it was in onCreate: Done returns the times, Next
        // validates.
        buttonLayout.setPrimaryButtonClickListener { if (editing) returnTime() else validateBooking() }

        val startRow = findViewById<View>(R.id.schedulerStartRow)
        val endRow = findViewById<View>(R.id.schedulerEndRow)
        if (resource.selectedType.timeSelectionType === TimeSelectionType.TIME_SLOTS) {
            startRow.visibility = View.GONE
            endRow.visibility = View.GONE
            // Advance-booking limits missing on the resource are passed as 0 and
            // TimeUnit.UNKNOWN__.
            val fragment = SchedulerTimeSlotFragment.newInstance(resource.minAdvanceBookingTime ?: 0, resource.maxAdvanceBookingTime ?: 0,
                resource.minAdvanceBookingUnit ?: TimeUnit.UNKNOWN__, resource.maxAdvanceBookingUnit ?: TimeUnit.UNKNOWN__)
            // commit() does not run the transaction at once, which is why the slots are passed in
            // onStart and not here.
            supportFragmentManager.beginTransaction().replace(R.id.schedulerTimeSlotContainer, fragment).commit()
            timeSlots = fragment
        } else {
            startRow.findTextView(R.id.titleTextView).setText(R.string.scheduler_start)
            endRow.findTextView(R.id.titleTextView).setText(R.string.scheduler_end)
            startRow.setOnClickListener { pickTime(true) }
            endRow.setOnClickListener { pickTime(false) }
            // showTimes also decides whether the button layout is shown.
            showTimes()
        }
    }

    /** The slots are shown once the slot list's view is there. */
    override fun onStart() {
        super.onStart()
        // A resource without slots gives an empty list. The current start and end go along with
        // the slots.
        timeSlots?.setTimeSlot(spec.selectedResource?.availableTimeSlots.orEmpty(), selectedStart, selectedEnd)
        timeSlots = null
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    private fun showTimes() {
        findViewById<View>(R.id.schedulerStartRow).findTextView(R.id.subtitleTextView).text =
            AppUtil.timeString(this, AppUtil.getDayMinutes(this, selectedStart))
        findViewById<View>(R.id.schedulerEndRow).findTextView(R.id.subtitleTextView).text =
            AppUtil.timeString(this, AppUtil.getDayMinutesWithHour0As24(this, selectedEnd, AppUtil.getSelectedVenueLocationTimezone(this)))
        // The buttons are shown only when the end is after the start, and without animation.
        animateButtonLayout(selectedEnd > selectedStart, false)
    }

    /** A time of the booking's day, in steps of 15 minutes; a new start keeps the length. */
    private fun pickTime(start: Boolean) {
        val minutes = AppUtil.getDayMinutes(this, if (start) selectedStart else selectedEnd)
        // Minutes of the day are split into hour and minute, e.g. 570 gives 9 and 30. The last
        // argument turns off the 24-hour picker.
        TimePickerDialog(this, { _, hour, minute -> setTime(start, hour, minute) }, minutes / 60, minutes % 60, false).show()
    }

    fun setTime(start: Boolean, hour: Int, minute: Int) {
        // The calendar starts from selectedStart's day, so both a start pick and an end pick land
        // on the start's date before any adjustment.
        val calendar = AppUtil.getCalendarInstance(this, selectedStart)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        // Rounds the minute down to a quarter: 14:37 becomes 14:30. Seconds are then zeroed.
        calendar.set(Calendar.MINUTE, minute - minute % 15)
        calendar.set(Calendar.SECOND, 0)
        val time = (calendar.timeInMillis / 1000).toInt()
        if (start) {
            // The end is moved first, while selectedStart still holds the old start, so the length
            // is kept. With 9:00 to 10:30 and a new start of 11:00, the end becomes 12:30.
            selectedEnd = time + (selectedEnd - selectedStart)
            selectedStart = time
        } else {
            // An end at or before the start moves a day later. With a start of 22:00, an end
            // picked at 01:00 becomes 01:00 the next day; picking 22:00 itself gives a 24-hour
            // booking.
            selectedEnd = if (time <= selectedStart) time + 24 * 3600 else time
        }
        showTimes()
    }

    /** The time slot picked in SchedulerTimeSlotFragment. */
    fun saveTimeSlotTime(times: ResourceAvailability.Times) {
        // Only stores the times; it does not call showTimes or touch the buttons.
        selectedStart = times.startTimeInSeconds.toInt()
        selectedEnd = times.endTimeInSeconds.toInt()
    }

    /**
     * isLaidOut stays false until the button layout has had its first layout pass.
     */
    fun shouldAnimateButton(): Boolean = buttonLayout.isLaidOut

    fun animateButtonLayout(show: Boolean, animate: Boolean) {
        buttonLayout.visibility = if (show) View.VISIBLE else View.GONE
        buttonLayout.enableButtons(show, animate)
    }

    private fun returnTime() {
        // The times are returned as epoch seconds. A result set earlier in onActivityResult is
        // replaced by this one.
        setResult(Activity.RESULT_OK, Intent().putExtra("selectedStartTime", selectedStart).putExtra("selectedEndTime", selectedEnd))
        finish()
    }

    /**
     * Checks the booking at the chosen time and keeps its cost, the plans that could pay it (the
     * first one chosen) and the repeat rule in the spec, then opens the confirmation.
     */
    private fun validateBooking() {
        // The chosen time is written to the spec before the request, so the spec holds it even
        // when validation fails.
        bookingsRepository.planner.editor(specId).edit {
            startTimeInSeconds = selectedStart
            durationInSeconds = selectedEnd - selectedStart
        }
        // All resources of a multi-resource booking are validated together; otherwise only the
        // selected one, or none when that is null.
        val resources = spec.selectedMultipleResources ?: listOfNotNull(spec.selectedResource)
        showLoadingScreen(false)
        // The spec's repeat rule is sent along, and useBestPlan is true.
        disposable.add(bookingsRepository.validateBooking(spec.organizationId, resources.map { it.id }, startInSeconds = selectedStart,
            durationInSecond = selectedEnd - selectedStart, bookingRecurrence = spec.recurrence, useBestPlan = true)
            .observeOnMain()
            .subscribe({ costs ->
                hideLoadingScreen(false)
                bookingsRepository.planner.editor(specId).edit {
                    // Only the first cost in the answer is kept.
                    this.costs = costs.first()
                    availableAllowance = costs.availablePlanList
                    // The first available plan becomes the payment method; with no plan list,
                    // BookingPaymentMethod.of gets null.
                    paymentMethod = BookingPaymentMethod.of(costs.availablePlanList?.firstOrNull())
                    recurrence = costs.recurrence
                    conflicts = costs.recurrenceError
                }
                // The confirmation screen reads the spec just filled through the same id.
                startActivity(Intent(this, ResourceBookingConfirmationActivity::class.java).putExtra("booking_spec_id", specId))
            }, {
                hideLoadingScreen(false)
                // Request errors are parsed into an ErrorInfo and shown with a plain OK.
                showError(ErrorHandling.parseError(it))
            }))
    }

    private fun showError(errorInfo: ErrorInfo) {
        // Only an expired spec sends the member home and clears the back stack on OK; any other
        // error just closes.
        val action = if (errorInfo is BookingSpecExpiredException) ErrorInfoDialogUtil.OkWithAction { OptixNavUtils.navigateBackToHomeAndClearTop(this) }
        else ErrorInfoDialogUtil.Ok()
        ErrorInfoDialogUtil(this, errorInfo, action, null, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles a return from the resource details opened by a card. The favourite's id is
        // relayed, or -1 when the extra is missing. The result is only set here; it reaches the
        // caller when this screen finishes.
        if (requestCode == ResourceDetailsActivity.RESOURCE_DETAIL_RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("fav_wsid", data.getIntExtra("fav_wsid", -1)))
        }
    }

    /**
     * The resources being booked as cards: image, name and capacity; a card opens the resource's
     * details.
     */
    class ResourceAdapter(val context: Context, val resources: ArrayList<ResourceAvailability>) : PagerAdapter() {

        override fun getCount(): Int = resources.size

        /**
         * instantiateItem returns the card view itself as the page's key object, so the key and
         * the view are the same object.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = `object` == view

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val resource = resources[position]
            val view = LayoutInflater.from(context).inflate(R.layout.include_resource_card, container, false)
            view.findTextView(R.id.titleTextView).text = resource.title
            // A resource without a size shows a capacity of 1.
            view.findTextView(R.id.subtitleTextView).text = context.getString(R.string.scheduler_capacity, resource.size ?: 1)
            // Only URLs starting with "http" are loaded; otherwise the card keeps its layout's
            // image.
            resource.image?.large?.takeIf { it.startsWith("http") }?.let { view.findViewById<ImageView>(R.id.imageView).loadCenterCrop(it) }
            view.setOnClickListener {
                (context as? Activity)?.let { activity ->
                    val images = resource.images.orEmpty().mapNotNullTo(ArrayList()) { it.large }
                    // The request code routes the result back to onActivityResult above when the
                    // context is this activity.
                    OptixNavUtils.Bookings.openResourceDetails(activity, resource.id, ResourceDetailsActivity.RESOURCE_DETAIL_RESULT_CODE, resource.title, images)
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the key object, which is the card view, from the pager.
            container.removeView(`object` as View)
        }
    }

    companion object {

        @JvmStatic
        fun getStartingIntent(context: Context, specId: Int): Intent {
            val intent = Intent(context, BookingSchedulerActivity::class.java)
            intent.putExtra("booking_spec_id", specId)
            return intent
        }
    }
}
