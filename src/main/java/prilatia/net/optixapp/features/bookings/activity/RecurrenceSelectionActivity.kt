/*
 * Lets the user pick how a booking repeats, for a booking spec that `bookingsRepository.planner`
 * holds under `bookingSpecId`. Tapping a preset row builds a `BookingRecurrence` and sets a
 * provisional result marked not validated. It then asks the repository to validate the booking
 * and, on success, replaces the result with the returned recurrence, its conflicts and a validated
 * flag. The Custom row instead opens `RecurrenceCustomActivity` with request code 22, and
 * `onActivityResult` passes that screen's result back up. Which row shows the check mark is always
 * derived from the current `bookingRecurrence` by `refreshCheckMarkStatuses`, so that field and
 * `recurrenceErrors` are the state every method shares.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.model.BookingCosts
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.features.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class RecurrenceSelectionActivity : GenericActivity() {
    /**
     * Holds the in-flight validation subscription; it is handed to `RxUtils.clear` at the start of
     * each `validateBooking` call before a new subscription is added.
     */
    private val disposable = CompositeDisposable()

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    /**
     * Rows on screen rather than wire frequencies: WEEKDAY, WEEKLY and BIWEEKLY all become
     * `RecurrenceFrequency.WEEKLY` and differ only in day codes and the third constructor
     * argument. CUSTOM has no preset and opens another screen. `showCheckMark` maps each constant
     * to exactly one row layout.
     */
    private enum class FrequencyType {
        NEVER,
        WEEKDAY,
        DAILY,
        WEEKLY,
        BIWEEKLY,
        MONTHLY,
        YEARLY,
        CUSTOM
    }

    /**
     * Read from the "booking_spec_id" extra, with -1 when absent. Every method uses it as the key
     * for `planner.getSpec`.
     */
    var bookingSpecId: Int = -1
    /**
     * Starts as the "recurrence" extra, or the spec's own recurrence when that extra is missing. A
     * preset tap or an OK result from the custom screen replaces it.
     */
    private var bookingRecurrence: BookingRecurrence? = null
    /**
     * Conflicts currently shown in the conflict section; seeded the same way as
     * `bookingRecurrence`, from the "errors" extra or else the spec.
     */
    private var recurrenceErrors: List<RecurrenceConflictItem>? = null

    /**
     * Assigned only in `setupLayout`. `showCheckMark` and `removeAllLoading` touch all eight rows,
     * so calling either earlier throws an uninitialized-property error.
     */
    private lateinit var neverLayout: ViewGroup
    private lateinit var everyWeekdayLayout: ViewGroup
    private lateinit var everyDayLayout: ViewGroup
    private lateinit var everyWeekLayout: ViewGroup
    private lateinit var every2WeekLayout: ViewGroup
    private lateinit var everyMonthLayout: ViewGroup
    private lateinit var everyYearLayout: ViewGroup
    private lateinit var customLayout: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recurrence_selection)
        // Injection must happen before `setupLayout`, which reads `bookingsRepository` straight
        // away.
        appComponent.inject(this)

        setupDefaultToolbar("Repeating")

        bookingSpecId = intent.getIntExtra("booking_spec_id", -1)
        setupLayout()
    }

    private fun setupLayout() {
        val spec = bookingsRepository.planner.getSpec(bookingSpecId)
        // Intent extras take priority over the spec, so a caller can reopen the screen with a
        // selection that the spec does not yet hold.
        bookingRecurrence = intent.getParcelableExtra<BookingRecurrence?>("recurrence") ?: spec.recurrence
        recurrenceErrors = intent.getParcelableArrayListExtra<RecurrenceConflictItem?>("errors") ?: spec.conflicts

        neverLayout = this.findViewById(R.id.recurrence_selection_never)
        (neverLayout.findTextView(R.id.titleTextView)).text = "Never"
        neverLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        // The check mark moves at once, before validation finishes; `validateBooking` then shows
        // only this row's spinner.
        neverLayout.setOnClickListener {
            showCheckMark(FrequencyType.NEVER)
            val neverProgressCircleView = neverLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.NEVER, neverProgressCircleView)
        }

        everyWeekdayLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_every_weekday)
        (everyWeekdayLayout.findTextView(R.id.titleTextView)).text = "Every weekday"
        everyWeekdayLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        everyWeekdayLayout.setOnClickListener {
            showCheckMark(FrequencyType.WEEKDAY)
            val everyWeekdayProgressCircleViewLoading = everyWeekdayLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.WEEKDAY, everyWeekdayProgressCircleViewLoading)
        }

        everyDayLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_every_day)
        (everyDayLayout.findTextView(R.id.titleTextView)).text = "Every day"
        everyDayLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        everyDayLayout.setOnClickListener {
            showCheckMark(FrequencyType.DAILY)
            val everyDayProgressCircleViewLoading = everyDayLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.DAILY, everyDayProgressCircleViewLoading)
        }

        everyWeekLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_every_week)
        (everyWeekLayout.findTextView(R.id.titleTextView)).text = "Every week"
        everyWeekLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        everyWeekLayout.setOnClickListener {
            showCheckMark(FrequencyType.WEEKLY)
            val everyWeekProgressCircleViewLoading = everyWeekLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.WEEKLY, everyWeekProgressCircleViewLoading)
        }

        every2WeekLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_every_2_weeks)
        (every2WeekLayout.findTextView(R.id.titleTextView)).text = "Every 2 weeks"
        every2WeekLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        every2WeekLayout.setOnClickListener {
            showCheckMark(FrequencyType.BIWEEKLY)
            val every2WeekProgressCircleViewLoading = every2WeekLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.BIWEEKLY, every2WeekProgressCircleViewLoading)
        }

        everyMonthLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_every_month)
        (everyMonthLayout.findTextView(R.id.titleTextView)).text = "Every month"
        everyMonthLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        everyMonthLayout.setOnClickListener {
            showCheckMark(FrequencyType.MONTHLY)
            val everyMonthProgressCircleViewLoading = everyMonthLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.MONTHLY, everyMonthProgressCircleViewLoading)
        }

        everyYearLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_every_year)
        (everyYearLayout.findTextView(R.id.titleTextView)).text = "Every year"
        everyYearLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.INVISIBLE
        everyYearLayout.setOnClickListener {
            showCheckMark(FrequencyType.YEARLY)
            val everyYearProgressCircleViewLoading = everyYearLayout.findViewById<ProgressBar>(R.id.progressCircleView)
            validateBooking(FrequencyType.YEARLY, everyYearProgressCircleViewLoading)
        }

        customLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_custom)
        (customLayout.findTextView(R.id.titleTextView)).text = "Custom"
        // The custom row keeps its extra icon visible from the start so the arrow shows even when
        // another row is checked; its border is GONE, so it takes no space.
        customLayout.findViewById<View>(R.id.extra_icon).visibility = View.VISIBLE
        customLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.GONE
        customLayout.setOnClickListener {
            showCheckMark(FrequencyType.CUSTOM)
            // No validation happens here. Request code 22 is what `onActivityResult` matches, and
            // the current recurrence and errors are passed so the custom screen can start from
            // them.
            RecurrenceCustomActivity.start(this, 22, bookingSpecId, bookingRecurrence, recurrenceErrors)
        }

        // Runs only after all eight row fields are assigned, because `showCheckMark` walks every
        // row.
        refreshCheckMarkStatuses()
        setupConflictLayout(recurrenceErrors)

        // `start` sets "hide_never" when the caller is `BookingEditActivity`, so in that case the
        // Never row is removed from the layout.
        val hideNever = intent.getBooleanExtra("hide_never", false)
        if (hideNever) {
            neverLayout.visibility = View.GONE
        }
    }

    /**
     * Picks the row to check from `bookingRecurrence`. A custom match wins over the plain
     * frequency, and a null recurrence falls back to NEVER. The weekday passed to the
     * `BookingRecurrence` checks is computed in the timezone of the selected resource's location,
     * or in the selected venue location's timezone when the resource or its location id is
     * missing.
     */
    private fun refreshCheckMarkStatuses() {
        val spec = bookingsRepository.planner.getSpec(bookingSpecId)
        val freq = bookingRecurrence?.freq ?: RecurrenceFrequency.NEVER

        val locationId = spec.selectedResource?.locationId ?: -1;
        val venueLocationTimezone =
            if (locationId > -1) {
                val venueLocation = VenueLocation.getVenueLocation(spec.selectedResource?.locationId ?: -1)
                AppUtil.getVenueLocationTimezone(this, venueLocation)
            } else
                AppUtil.getSelectedVenueLocationTimezone(this)
        val calDayOfWeek = AppUtil.getDayOfWeek(this, spec.startTimeInSeconds, venueLocationTimezone)
        val custom = bookingRecurrence?.checkIfCustomRecurrence(calDayOfWeek) ?: false
        if (custom) {
            showCheckMark(FrequencyType.CUSTOM)
            return
        }

        when (freq) {
            RecurrenceFrequency.NEVER -> {
                showCheckMark(FrequencyType.NEVER)
            }
            RecurrenceFrequency.DAILY -> {
                showCheckMark(FrequencyType.DAILY)
            }
            // WEEKLY covers three rows. The biweekly check runs before the weekday check, so a
            // recurrence that matches both shows Every 2 weeks.
            RecurrenceFrequency.WEEKLY -> {

                val biweeklyRecurrence = bookingRecurrence?.checkIfBiweeklyRecurrence(calDayOfWeek) ?: false
                val weekday = bookingRecurrence?.checkIfWeekdayRecurrence() ?: false

                if (biweeklyRecurrence) {
                    showCheckMark(FrequencyType.BIWEEKLY)
                } else if (weekday) {
                    showCheckMark(FrequencyType.WEEKDAY)
                } else {
                    showCheckMark(FrequencyType.WEEKLY)
                }
            }
            RecurrenceFrequency.MONTHLY -> {
                showCheckMark(FrequencyType.MONTHLY)
            }
            RecurrenceFrequency.YEARLY -> {
                showCheckMark(FrequencyType.YEARLY)

            }
            // A frequency this screen cannot name is shown as Custom.
            RecurrenceFrequency.UNKNOWN -> {
                showCheckMark(FrequencyType.CUSTOM)
            }
        }
    }

    /**
     * Walks every row so exactly one check mark is visible. Unselected rows hide the icon, except
     * the custom row, which swaps to the arrow drawable. The drawable is set as the icon's
     * background, not its image.
     */
    private fun showCheckMark(frequencyType: FrequencyType) {
        FrequencyType.values().forEach {
            val viewGroup = when (it) {
                FrequencyType.NEVER -> {
                    neverLayout!!
                }
                FrequencyType.WEEKDAY -> {
                    everyWeekdayLayout!!
                }
                FrequencyType.DAILY -> {
                    everyDayLayout!!
                }
                FrequencyType.WEEKLY -> {
                    everyWeekLayout!!
                }
                FrequencyType.BIWEEKLY -> {
                    every2WeekLayout!!
                }
                FrequencyType.MONTHLY -> {
                    everyMonthLayout!!
                }
                FrequencyType.YEARLY -> {
                    everyYearLayout!!
                }
                FrequencyType.CUSTOM -> {
                    customLayout!!
                }
            }

            val imageView = viewGroup.findViewById<ImageView>(R.id.extra_icon)
            if (it == frequencyType) {
                imageView.visibility = View.VISIBLE
                imageView.background = ContextCompat.getDrawable(this, R.drawable.ic_check_black_24dp)
            } else {
                if (it == FrequencyType.CUSTOM) {
                    imageView.visibility = View.VISIBLE
                    imageView.background = ContextCompat.getDrawable(this, R.drawable.ic_tiny_arrow)
                } else {
                    imageView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs after any result. A cancel from the custom screen changes no state, but the final
     * refresh still moves the check mark off Custom, which the tap set, back to whatever the
     * current recurrence matches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            // A null `data` here makes the errors null, which hides the conflict section.
            recurrenceErrors = data?.getParcelableArrayListExtra<RecurrenceConflictItem?>("errors")

            setupConflictLayout(recurrenceErrors)
            bookingRecurrence = (data?.getParcelableExtra<BookingRecurrence?>("recurrence"))

            val returnIntent = Intent()
            // The recurrence is returned under "bookingRecurrence", not the "recurrence" key this
            // screen reads; "validated" falls back to false when the custom screen did not send
            // it.
            returnIntent.putExtra("bookingRecurrence", bookingRecurrence)
            returnIntent.putParcelableArrayListExtra("errors", data?.getParcelableArrayListExtra<RecurrenceConflictItem?>("errors"))
            returnIntent.putExtra("validated", data?.getBooleanExtra("validated", false) ?: false)
            setResult(Activity.RESULT_OK, returnIntent)
        }

        refreshCheckMarkStatuses()
    }

    /**
     * Called from preset rows only. It clears any pending validation and hides every spinner, so
     * only the latest tap's row shows loading. It then rebuilds the recurrence, publishes an
     * unvalidated result and starts validation.
     */
    private fun validateBooking(frequency: FrequencyType, loadingView: ProgressBar) {
        RxUtils.clear(disposable)
        removeAllLoading()

        val eventMap = hashMapOf<String, String>()
        eventMap["frequency"] = frequency.toString()
        AmplitudeAnalytics.trackEvent(this, LogEvents.RECURRENCE_SELECTION_FREQUENCY_TAPPED, eventMap)

        val spec = bookingsRepository.planner.getSpec(bookingSpecId)

        val locationId = spec.selectedResource?.locationId ?: -1;
        val venueLocationTimezone =
            if (locationId > -1) {
                val venueLocation = VenueLocation.getVenueLocation(spec.selectedResource?.locationId ?: -1)
                AppUtil.getVenueLocationTimezone(this, venueLocation)
            } else
                AppUtil.getSelectedVenueLocationTimezone(this)
        // The lookup below expects getDayOfWeek minus one to run from 0 for Sunday to 6 for
        // Saturday. For example, a value of 2 becomes 1 and yields "MO"; any value outside 0..6
        // yields an empty day code.
        val calDayOfWeek = AppUtil.getDayOfWeek(this, spec.startTimeInSeconds, venueLocationTimezone) - 1
        val dayCalName = when (calDayOfWeek) {
            0 -> {
                "SU"
            }
            1 -> {
                "MO"
            }
            2 -> {
                "TU"
            }
            3 -> {
                "WE"
            }
            4 -> {
                "TH"
            }
            5 -> {
                "FR"
            }
            6 -> {
                "SA"
            }
            else -> {
                ""
            }
        }

        when (frequency) {
            FrequencyType.NEVER -> {
                // Each preset sets only the frequency, the third argument and, for weekly kinds,
                // the day list; the other arguments are left null or empty.
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.NEVER, null, null, null, null, null, "")
            }
            FrequencyType.WEEKDAY -> {
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.WEEKLY, 1, null, null, null, mutableListOf("MO", "TU", "WE", "TH", "FR"), "")
            }
            FrequencyType.DAILY -> {
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.DAILY, 1, null, null, null, null, "")
            }
            FrequencyType.WEEKLY -> {
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.WEEKLY, 1, null, null, null, mutableListOf(dayCalName), "")
            }
            FrequencyType.BIWEEKLY -> {
                // Same as WEEKLY except the third argument is 2, which is what
                // `checkIfBiweeklyRecurrence` later tells apart.
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.WEEKLY, 2, null, null, null, mutableListOf(dayCalName), "")
            }
            FrequencyType.MONTHLY -> {
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.MONTHLY, 1, null, null, null, null, "")
            }
            FrequencyType.YEARLY -> {
                bookingRecurrence = BookingRecurrence("", RecurrenceFrequency.YEARLY, 1, null, null, null, null, "")
            }
            else -> {
            }
        }

        loadingView.visibility = View.VISIBLE

        // The result is set before the network call, so leaving the screen mid-request still
        // returns the chosen recurrence, with "validated" false.
        val returnIntent = Intent()
        returnIntent.putExtra("bookingRecurrence", bookingRecurrence)
        returnIntent.putExtra("validated", false)
        setResult(Activity.RESULT_OK, returnIntent)

        // `bookingRecurrence` is non-null here because every non-CUSTOM branch above assigns it.
        // The success path returns the repository's `it.recurrence` rather than the locally built
        // one, but it does not store that value in the field.
        disposable.add(
            validateBookingFlowable(spec, bookingRecurrence!!).observeOnMain()
                .subscribe({
                    recurrenceErrors = it.recurrenceError

                    setupConflictLayout(recurrenceErrors)

                    loadingView.visibility = View.GONE

                    val returnIntent = Intent()
                    returnIntent.putExtra("bookingRecurrence", it.recurrence)
                    // A null error list is sent as an empty list, so the caller always receives a
                    // list once validation succeeds.
                    returnIntent.putParcelableArrayListExtra("errors", if (recurrenceErrors == null) ArrayList() else ArrayList(recurrenceErrors!!))
                    returnIntent.putExtra("validated", true)
                    setResult(Activity.RESULT_OK, returnIntent)

                }, {
                    // On failure the provisional result set earlier stays in place, still marked
                    // not validated.
                    Toast.makeText(this, "validation error: " + it.message, Toast.LENGTH_LONG).show()
                    loadingView.visibility = View.GONE
                })
        )
    }

    /**
     * Hides the section when the list is null or empty. Otherwise it shows a badge capped at
     * "50+": 50 conflicts show "50", and 51 show "50+". The click listener is replaced on each
     * call, so the sheet always opens with the list from the latest call.
     */
    private fun setupConflictLayout(recurrenceError: List<RecurrenceConflictItem>?) {
        val conflictLayout = this.findViewById<ViewGroup>(R.id.recurrence_conflict_layout)
        if (recurrenceError == null || recurrenceError.isEmpty()) {
            conflictLayout.visibility = View.GONE
        } else {
            conflictLayout.visibility = View.VISIBLE

            val seeConflictsLayout = this.findViewById<ViewGroup>(R.id.recurrence_selection_conflict)
            (seeConflictsLayout.findTextView(R.id.titleTextView)).text = "See conflicts"
            seeConflictsLayout.findViewById<View>(R.id.extra_icon).visibility = View.VISIBLE
            seeConflictsLayout.findViewById<View>(R.id.sectionBottomBorder).visibility = View.GONE
            val circleTV: TextView = seeConflictsLayout.findViewById(R.id.unreadCountTextView)
            circleTV.visibility = View.VISIBLE
            if (recurrenceError.size > 50) {
                circleTV.text = "50+"
            } else {
                circleTV.text = recurrenceError.size.toString()
            }
            seeConflictsLayout.setOnClickListener {
                val bottomSheetDialogFragment = RecurrenceConflictBottomFragment.newInstance(recurrenceError)
                bottomSheetDialogFragment.show(supportFragmentManager, "dialog_fragment")
            }
        }
    }

    /**
     * Hides the spinner in every row; row fields must already be assigned.
     */
    private fun removeAllLoading() {
        neverLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        everyWeekdayLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        everyDayLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        everyWeekLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        every2WeekLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        everyMonthLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        everyYearLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
        customLayout.findViewById<ProgressBar>(R.id.progressCircleView).visibility = View.GONE
    }

    /**
     * An existing booking, meaning `bookingId` is above 0 with null treated as 0, is validated by
     * its id alone, with the workspace, account and allowance arguments null. A new booking
     * instead sends the costs' workspace ids and the payment plan's account and allowance, with a
     * null booking id. Both calls pass the same two trailing flags.
     */
    private fun validateBookingFlowable(spec: BookingPlanner.BookingSpec, bookingRecurrence: BookingRecurrence)
            : Flowable<BookingCosts> {
        return if ((spec.bookingId ?: 0) > 0) {
            bookingsRepository.validateBooking(spec.organizationId, null, null,
                spec.startTimeInSeconds, spec.bookingId, spec.durationInSeconds, null, bookingRecurrence, true, false)
        } else {
            bookingsRepository.validateBooking(spec.organizationId,
                spec.costs?.workspaceIds,
                spec.paymentMethod?.plan?.accountId,
                spec.startTimeInSeconds, null, spec.durationInSeconds,
                spec.paymentMethod?.plan?.allowanceId, bookingRecurrence, true, false)
        }
    }

    companion object {
        /**
         * Callers pass their own request code to `start`; this screen uses 22 for its own child
         * screen.
         */
        const val RECURRENCE_SELECTION_REQUEST_CODE = 21

        /**
         * The recurrence and errors extras are added only when non-null, so `setupLayout` falls
         * back to the spec's values when they are absent. Errors are copied into an `ArrayList`
         * because the parcelable-list extra requires one.
         */
        @JvmStatic
        fun start(
            activity: Activity, requestCode: Int, bookingSpecId: Int,
            bookingRecurrence: BookingRecurrence?, errors: List<RecurrenceConflictItem>?
        ) {
            val intent = Intent(activity, RecurrenceSelectionActivity::class.java)
            intent.putExtra("booking_spec_id", bookingSpecId)
            if (bookingRecurrence != null) {
                intent.putExtra("recurrence", bookingRecurrence)
            }
            if (errors != null) {
                intent.putParcelableArrayListExtra("errors", ArrayList(errors))
            }
            if (activity is BookingEditActivity) {
                intent.putExtra("hide_never", true)
            }

            activity.startActivityForResult(intent, requestCode)
        }
    }
}
