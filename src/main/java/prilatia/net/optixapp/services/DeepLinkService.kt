/*
 * Background job that acts on a deep link passed to it as intent extras: a resource id, a check-in
 * flag and whether the caller was MainActivity. A positive resource id loads that resource, fills
 * a booking plan with defaults and opens the booking scheduler on it. The check-in flag runs a
 * chain of calls: status, then validate, then check in with the payment account, which may restart
 * MainActivity along the way. Both paths can start in one job and their callbacks run on the main
 * thread. Failures are posted as ErrorEvent on RxBus for other code to show. fromMainActivity is
 * set in onHandleWork and read later by those callbacks.
 */
package prilatia.net.optixapp.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.exceptions.ApiRequestException
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.model.CheckIn
import prilatia.net.optixapp.dataModels.SCHEDULER_DEFAULT_DURATION_SECOND
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain

class DeepLinkService : JobIntentService() {

    /**
     * Set again for each job in onHandleWork. The check-in callbacks read it to decide whether to
     * restart MainActivity.
     */
    private var fromMainActivity: Boolean = false

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    /**
     * Collects every subscription this job starts: the resource lookup and each step of the
     * check-in chain.
     */
    private val compositeDisposable = CompositeDisposable()

    companion object {

        const val JOB_ID = 1102

        @JvmStatic
        fun sync(context: Context, resourceId: Int, checkIn: Boolean, fromMainActivity: Boolean) {
            val intent = Intent(context, DeepLinkService::class.java)
            // These extra keys must match the ones onHandleWork reads, or the defaults (-1 and
            // false) apply.
            intent.putExtra("resourceId", resourceId)
            intent.putExtra("checkIn", checkIn)
            intent.putExtra("fromMainActivity", fromMainActivity)
            enqueueWork(context, DeepLinkService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        PrilatiaApplication.appComponent(this).inject(this)
        val resourceIdDeepLink = intent.getIntExtra("resourceId", -1)
        val checkInDeepLink = intent.getBooleanExtra("checkIn", false)
        fromMainActivity = intent.getBooleanExtra("fromMainActivity", false)
        // Only positive ids start a lookup, so a missing extra (-1) or 0 skips it. Both requests
        // may be started here, and their callbacks can finish in either order.
        if (resourceIdDeepLink > 0) getResourceAvailability(resourceIdDeepLink)
        if (checkInDeepLink) toggleCheckIn()

    }

    private fun startIntent(intent: Intent) {
        // A service is not an activity context, so NEW_TASK is needed to start an activity.
        // CLEAR_TASK ends the existing task, so the started activity becomes its root.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun getResourceAvailability(resourceId: Int) {
        // planResourceBooking gives the id of a plan draft. The edit below returns an id that
        // replaces this one, and the scheduler is opened with the replaced id.
        var id = bookingsRepository.planResourceBooking()
        compositeDisposable.add(venueRepository.getResourceFromServer(resourceId)
                .observeOnMain()
                .subscribe({ resourceFragmentOptional ->
                    val resourceFragment = resourceFragmentOptional.get()
                    // When the Optional is empty, nothing opens and no error is posted.
                    if (resourceFragment != null) {
                        val availability = ResourceAvailability.convertResourceToAvailability(resourceFragment)
                        // Starts the plan at the rounded-down current time interval, lasting
                        // SCHEDULER_DEFAULT_DURATION_SECOND, for one person, with both times
                        // marked as defaults.
                        val currentRoundDownTimeInterval = AppUtil.getCurrentRoundDownTimeInterval()
                        id = bookingsRepository.planner.editor(id).edit {
                            setSelectedResource(availability)
                            setStartTimeInSeconds(currentRoundDownTimeInterval)
                            setDurationInSeconds(SCHEDULER_DEFAULT_DURATION_SECOND)
                            setCapacity(1)
                            setDefaultStartTime(true)
                            setDefaultEndTime(true)
                            setSelectedResourceType(availability.selectedType)
                            setHasNonspecificBookings(false)
                        }
                        startIntent(BookingSchedulerActivity.getStartingIntent(applicationContext, id))
                    }
                }, {
                    // Any failure of the lookup gives the same fixed message with code 999,
                    // whatever the cause was.
                    RxBus.instance().send(Events.ErrorEvent(
                            "Resource not found",
                            "The resource you are trying to view cannot be displayed",
                            999,
                            true))
                }))
    }

    private fun toggleCheckIn() {
        // The check-in target is the venue location id saved in persistence, not anything carried
        // by the intent.
        val id = PersistenceUtil.getSelectedVenueLocationId(this)
        compositeDisposable.add(userRepository.checkInStatus(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ checkIn ->
                    if (!checkIn.checkedIn) {
                        // A user who is not checked in goes on to validation. A user who is
                        // already checked in only restarts MainActivity, and only when the link
                        // came from it.
                        proceedCheckInValidate(checkIn)
                    } else if (fromMainActivity) {
                        restart()
                    }
                }, { error ->
                    if (error is ApiRequestException) {
                        RxBus.instance().send(Events.ErrorEvent(error.errorMessage, error.detail,
                                error.code, true))
                    } else {
                        RxBus.instance().send(Events.ErrorEvent("Check in failed",
                                error.message, 999, true))
                    }
                }))
    }

    private fun proceedCheckInValidate(checkIn: CheckIn) {
        compositeDisposable.add(userRepository.checkInValidate(checkIn)
                .toFlowable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .logErrors()
                .subscribe({ checkInValidate ->
                    if (checkInValidate.checkedIn) {
                        AmplitudeAnalytics.trackEvent(this, LogEvents.CHECK_IN_VALIDATE_SUCCESS,
                                mapOf("location" to checkInValidate.locationId.toString(),
                                        "message" to checkInValidate.message.orEmpty()))
                    }

                    // Checks in directly only when the message is blank and a payment account
                    // exists. For example, message "" with account "a1" leads to
                    // proceedCheckIn("a1"). Any message, or no account, takes the else path
                    // instead.
                    if (checkInValidate.message.isNullOrBlank() && !checkInValidate.paymentAccountId.isNullOrBlank()) {
                        val paymentAccountId = checkInValidate.paymentAccountId
                        // The property is read again here, so this null check is what allows the
                        // value to be passed as a non-null String.
                        if (paymentAccountId != null) {
                            proceedCheckIn(paymentAccountId)
                        }
                    } else {
                        // Records that check-in should resume after landing home, then restarts
                        // MainActivity whatever fromMainActivity is.
                        PersistenceUtil.setCheckInAfterLandingHome(this, true)
                        restart()
                    }
                }, { error ->
                    if (error is ApiRequestException) {
                        RxBus.instance().send(Events.ErrorEvent(error.errorMessage, error.detail,
                                error.code, true))
                    } else {
                        RxBus.instance().send(Events.ErrorEvent("Check in validation failed",
                                error.message, 999, true))
                    }
                }))
    }

    private fun proceedCheckIn(paymentAccountId: String) {
        val id = PersistenceUtil.getSelectedVenueLocationId(this)
        compositeDisposable.add(userRepository.checkIn(id, paymentAccountId)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .logErrors()
                .subscribe({
                    // The success event is tracked only when the server reports checkedIn.
                    if (it.checkedIn) {
                        AmplitudeAnalytics.trackEvent(this, LogEvents.CHECK_IN_SUCCESS,
                                mapOf("location" to it.locationId.toString()))
                    }
                    // Unlike the validate path, a successful check-in restarts the app only when
                    // the link came from MainActivity.
                    if (fromMainActivity) restart()
                }, { error ->
                    if (error is ApiRequestException) {
                        RxBus.instance().send(Events.ErrorEvent(error.errorMessage, error.detail,
                                error.code, true))
                    } else {
                        RxBus.instance().send(Events.ErrorEvent("Check in failed",
                                error.message,
                                999, true))
                    }
                }))
    }

    /**
     * Reopens MainActivity as the root of a fresh task. startIntent sets the same flags again.
     */
    private fun restart() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startIntent(intent)
    }


}
