/*
 * Backs the detail screen for one resource assignment. It fetches the full assignment by the short
 * model's id, stores it, and fills the attached view's chip, rows and cost section on request.
 * `loadAssignmentDetail` publishes the result through `assignmentLoaded`, then reads cached
 * locations and publishes again if the location row should appear. Every `set*` method reads the
 * stored `assignment` and hides its widget while that is still null, so the view is expected to
 * call them from `assignmentLoaded`. Subscriptions live in one `CompositeDisposable` that is
 * cleared on detach, and the view reference is dropped at the same time.
 */
package prilatia.net.optixapp.features.resourceAssignments.ui

import android.content.Context
import android.view.View
import android.widget.TextView

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.TimeZone

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ResourceAssignmentsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignment
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignmentShort
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.type.RecurrenceFrequency
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * `assignmentShort` gives the id used for the fetch and the fallback title shown before the full
 * assignment arrives; `context` supplies every string and drawable.
 */
class ResourceAssignmentDetailActivityViewModel(
        private val context: Context,
        private val assignmentShort: ResourceAssignmentShort,
        private val assignmentsRepository: ResourceAssignmentsRepository,
        private val venueRepository: VenueRepository) : ResourceAssignmentDetailActivityLifecycle.ViewModel {

    /**
     * Null before attach and after detach; every call goes through `?.`, so a result that arrives
     * with no view attached is silently dropped.
     */
    private var view: ResourceAssignmentDetailActivityLifecycle.View? = null

    /**
     * Null until the detail request succeeds, and only written there. Readers outside this class
     * can see it but not replace it.
     */
    var assignment: ResourceAssignment? = null
        private set

    /**
     * Holds both the detail request and the nested cached-locations subscription, so one `clear`
     * on detach cancels both.
     */
    private val disposable = CompositeDisposable()

    /**
     * Starts false and is only ever set to true, once the cache holds more than one location;
     * nothing in this class sets it back.
     */
    private var showLocation = false

    override fun onViewAttached(callback: Lifecycle.View) {
        // An unchecked cast, so attaching any other `Lifecycle.View` throws `ClassCastException`
        // here.
        view = callback as ResourceAssignmentDetailActivityLifecycle.View
    }

    override fun onViewDetached() {
        // `clear` disposes the pending requests but leaves the container usable, so a later attach
        // can call `loadAssignmentDetail` again.
        disposable.clear()
        view = null
    }

    override fun loadAssignmentDetail() {
        // The assignment is shown as soon as it arrives; the cached locations only decide
        // whether the location row is worth showing (more than one location cached).
        disposable.addAll(assignmentsRepository.getResourceAssignmentDetail(assignmentShort.id)
                .withDefaultThreading()
                .subscribe({ assignment ->
                    view?.showRefreshing(false)
                    // Converts the query fragment into the screen model before it is stored, so
                    // the row methods never touch the raw response.
                    val loaded = ResourceAssignment.fromQueryAssignmentFragment(assignment.assignmentFragment)
                    this.assignment = loaded
                    view?.assignmentLoaded(loaded)
                    // `first(emptyList())` takes the first emission, or an empty list if the
                    // source completes with nothing. The empty error handler means a cache failure
                    // just leaves `showLocation` false and the location row hidden.
                    disposable.add(venueRepository.getLocationsFromCacheOnly().first(emptyList())
                            .subscribe({ locations ->
                                if (locations.size > 1) {
                                    showLocation = true
                                    // A second `assignmentLoaded` with the same object, so the
                                    // view redraws and `setLocationRow` now sees `showLocation`
                                    // true. For example, two cached locations mean two redraws and
                                    // a visible row, while one location means a single redraw with
                                    // the row hidden.
                                    view?.assignmentLoaded(loaded)
                                }
                            }, {}))
                }, {
                    // On a failed fetch the refresh indicator is stopped as well, and `assignment`
                    // stays null, so every row keeps hiding itself.
                    view?.showRefreshing(false)
                    view?.showError(ErrorHandling.parseError(it))
                })
        )
    }

    /**
     * Uses the full resource title once loaded, otherwise the name carried by the short model, so
     * a title exists before the request finishes.
     */
    override fun resourceTitle(): String? {
        return assignment?.resource?.title
                ?: assignmentShort.resName
    }

    override fun setStatusChip(title: TextView) {
        // Before the assignment loads, the chip is hidden by the `run` branch below.
        assignment?.let { assignment ->
            title.visibility = View.VISIBLE
            // Upcoming and active use the green badge, while cancelled and ended use the grey
            // `999999` badge.
            when (assignment.status) {
                AssignmentStatus.UPCOMING -> {
                    title.text = context.getString(R.string.ResourceAssignmentDetailActivity_upcoming)
                    title.background = context.getDrawable(R.drawable.rounded_corner_badge_layout_green)
                }
                AssignmentStatus.ACTIVE -> {
                    title.text = context.getString(R.string.ResourceAssignmentDetailActivity_active)
                    title.background = context.getDrawable(R.drawable.rounded_corner_badge_layout_green)
                }
                // The text is set, but the chip is hidden, so nothing is shown for an unrecognised
                // status.
                AssignmentStatus.UNKNOWN__ -> {
                    title.text = "Unknown"
                    title.visibility = View.GONE
                }
                AssignmentStatus.CANCELED -> {
                    title.text = context.getString(R.string.ResourceAssignmentDetailActivity_cancelled)
                    title.background = context.getDrawable(R.drawable.rounded_corner_badge_layout_999999)
                }
                AssignmentStatus.ENDED -> {
                    title.text = context.getString(R.string.ResourceAssignmentDetailActivity_completed)
                    title.background = context.getDrawable(R.drawable.rounded_corner_badge_layout_999999)
                }
            }
        } ?: run {
            title.visibility = View.GONE
        }
    }

    override fun setAssignedToRow(row: View, title: TextView, subtitle: TextView) {
        assignment?.let { assignment ->
            row.visibility = View.VISIBLE
            title.text = context.getString(R.string.ResourceAssignmentDetailActivity_assignedTo)
            subtitle.text = assignment.owner.name
        } ?: run {
            row.visibility = View.GONE
        }
    }

    override fun setDatesRow(row: View, title: TextView, subtitle: TextView) {
        assignment?.let { assignment ->
            row.visibility = View.VISIBLE
            title.text = context.getString(R.string.ResourceAssignmentDetailActivity_dates)

            // The end is shown as `endTimestamp - 1`. An end that falls exactly at the start of a
            // date therefore shows the previous date, so the end is displayed as exclusive. Both
            // dates use the resource's location time zone, not the device's.
            assignment.endTimestamp?.let { endTimestamp ->
                subtitle.text = String.format(
                        context.getString(R.string.resource_assignment_recurrence_date_to_date),
                        AppUtil.dateStringMMMD_YYYY(context, assignment.startTimestamp, TimeZone.getTimeZone(assignment.resource.locationTimezone)),
                        AppUtil.dateStringMMMD_YYYY(context, endTimestamp - 1, TimeZone.getTimeZone(assignment.resource.locationTimezone)))
            } ?: run {
                // With no end timestamp, only the start date is formatted into the open-ended
                // string.
                subtitle.text = String.format(
                        context.getString(R.string.resource_assignment_recurrence_date_to_no_end),
                        AppUtil.dateStringMMMD_YYYY(context, assignment.startTimestamp, TimeZone.getTimeZone(assignment.resource.locationTimezone)))
            }


        } ?: run {
            row.visibility = View.GONE
        }
    }

    override fun setRestrictionsRow(row: View, title: TextView, subtitle: TextView) {
        assignment?.let { assignment ->
            row.visibility = View.VISIBLE
            title.text = context.getString(R.string.ResourceAssignmentDetailActivity_restrictions)

            // With both days-of-week and time-of-day, both fill one formatted string; with only
            // one, that value is shown alone; with neither, the row is hidden even though the
            // assignment is loaded.
            assignment.recurrenceDaysOfWeek?.let { dow ->
                assignment.recurrenceTimeOfDay?.let { tod ->
                    subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_restriction_time), dow, tod)
                } ?: run {
                    subtitle.text = dow
                }
            } ?: run {
                assignment.recurrenceTimeOfDay?.let { tod ->
                    subtitle.text = tod
                } ?: run {
                    row.visibility = View.GONE
                }
            }
        } ?: run {
            row.visibility = View.GONE
        }
    }

    override fun setLocationRow(row: View, title: TextView, subtitle: TextView) {
        // The location row needs both the cache check and a loaded assignment; either one missing
        // hides it.
        if (showLocation) {
            assignment?.let { assignment ->
                row.visibility = View.VISIBLE
                title.text = context.getString(R.string.ResourceAssignmentDetailActivity_location)
                subtitle.text = assignment.resource.locationName
            } ?: run {
                row.visibility = View.GONE
            }
        } else {
            row.visibility = View.GONE
        }
    }

    override fun setCostSectionTitle(section: View, title: TextView) {
        // Hidden first, so a repeat call with a null or zero price leaves the section hidden
        // rather than keeping an earlier visible state.
        section.visibility = View.GONE
        assignment?.let { assignment ->
            assignment.price?.let { price ->
                if (price != 0f) {
                    title.text = context.getString(R.string.ResourceAssignmentDetailActivity_costSectionTitle)
                    section.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setPaymentRow(row: View, title: TextView, subtitle: TextView) {
        // Same hide-first pattern as the cost section, so the row only appears for a non-null,
        // non-zero price.
        row.visibility = View.GONE
        assignment?.let { assignment ->
            assignment.price?.let { price ->
                if (price != 0f) {
                    // A missing venue or symbol falls back to an empty string before formatting.
                    val currency = APIVenueService.venue?.currencySymbol
                            ?: ""
                    val friendlyCost = AppUtil.formatCurrency(currency, price)
                    // Recurring wording needs both frequency and interval. If either is null, the
                    // `let` chain yields null and the one-off branch below runs. The `when` as the
                    // last expression evaluates to `Unit`, which is not null, so a recurring
                    // result never also falls through to that branch.
                    this.assignment?.priceFrequency?.let { freq ->
                        this.assignment?.priceInterval?.let { interval ->
                            row.visibility = View.VISIBLE
                            when (freq) {
                                RecurrenceFrequency.WEEKLY -> {
                                    // Weekly has three cases. An interval of 1 uses the per-week
                                    // strings, 2 uses the biweekly strings, and any other value,
                                    // such as 3, passes the number into the plural title and
                                    // subtitle as "every 3 weeks" style text.
                                    when (interval) {
                                        1 -> {
                                            title.text = context.getString(R.string.ResourceAssignmentDetailActivity_weeklyChargeTitle)
                                            subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_weeklyChargePerWeek), friendlyCost)
                                        }
                                        2 -> {
                                            title.text = context.getString(R.string.ResourceAssignmentDetailActivity_biweeklyChargeTitle)
                                            subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_biweeklyChargePer2Weeks), friendlyCost)
                                        }
                                        else -> {
                                            title.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_weeklyChargeTitlePlural), interval)
                                            subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_weeklyChargePerWeekPlural), friendlyCost, interval)
                                        }
                                    }
                                }
                                RecurrenceFrequency.MONTHLY -> {
                                    // Monthly, daily and yearly only separate 1 from everything
                                    // else. For example, a monthly interval of 6 uses the plural
                                    // strings with 6 in both title and subtitle.
                                    if (interval == 1) {
                                        title.text = context.getString(R.string.ResourceAssignmentDetailActivity_monthlyChargeTitle)
                                        subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_monthlyChargePerMonth), friendlyCost)
                                    } else {
                                        title.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_monthlyChargeTitlePlural), interval)
                                        subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_monthlyChargePerMonthPlural), friendlyCost, interval)
                                    }
                                }
                                RecurrenceFrequency.DAILY -> {
                                    if (interval == 1) {
                                        title.text = context.getString(R.string.ResourceAssignmentDetailActivity_dailyChargeTitle)
                                        subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_dailyChargePerDay), friendlyCost)
                                    } else {
                                        title.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_dailyChargeTitlePlural), interval)
                                        subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_dailyChargePerDayPlural), friendlyCost, interval)
                                    }
                                }
                                RecurrenceFrequency.YEARLY -> {
                                    if (interval == 1) {
                                        title.text = context.getString(R.string.ResourceAssignmentDetailActivity_annualChargeTitle)
                                        subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_annualChargePerYear), friendlyCost)
                                    } else {
                                        title.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_annualChargeTitlePlural), interval)
                                        subtitle.text = String.format(context.getString(R.string.ResourceAssignmentDetailActivity_annualChargePerYearPlural), friendlyCost, interval)
                                    }
                                }
                                RecurrenceFrequency.UNKNOWN__ -> { // Unknown frequencies hide the row
                                    row.visibility = View.GONE
                                }
                            }
                        }
                    } ?: run {
                        // Reached when the price is non-zero but frequency or interval is missing,
                        // so the cost is shown once, with no period.
                        title.text = context.getString(R.string.ResourceAssignmentDetailActivity_oneOffPayment)
                        subtitle.text = friendlyCost
                        row.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun setDepositRow(row: View, title: TextView, subtitle: TextView) {
        // The deposit is shown only when non-null and non-zero. The early `return` skips the final
        // hide. Unlike the payment row, the currency symbol is passed through as possibly null,
        // and the two-decimal formatter is used.
        assignment?.depositAmount?.let { depositAmount ->
            if (depositAmount != 0f) {
                row.visibility = View.VISIBLE
                title.text = context.getString(R.string.ResourceAssignmentDetailActivity_deposit)
                val currency = APIVenueService.venue?.currencySymbol
                subtitle.text = AppUtil.formatCurrencyTwoDecimal(currency, depositAmount)
                return
            }
        }
        // Reached when there is no assignment, no deposit, or a zero deposit.
        row.visibility = View.GONE
    }

    override fun setPayerRow(row: View, title: TextView, subtitle: TextView) {
        // Shows the payer's name once loaded and hides the row otherwise, matching the assigned-to
        // row's pattern.
        assignment?.let { assignment ->
            row.visibility = View.VISIBLE
            title.text = context.getString(R.string.ResourceAssignmentDetailActivity_account)
            subtitle.text = assignment.payer.name
        } ?: run {
            row.visibility = View.GONE
        }
    }

}
