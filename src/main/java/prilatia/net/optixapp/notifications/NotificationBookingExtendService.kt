/*
 * Extends a booking from a notification action without opening the app. A caller builds the start
 * intent with getIntent; onStartCommand reads the notification id, booking id and extra minutes,
 * records an analytics event and hands off to extendBooking. extendBooking loads the booking and
 * asks the repository for a longer total duration. Both outcomes run finishService, which clears
 * the originating notification and stops the service, and then post a new notification reporting
 * success or failure. The repository is injected in onCreate and must be set before any start
 * command uses it.
 */
package prilatia.net.optixapp.notifications

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.TaskStackBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.model.BookingExtendedEvent
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorType
import prilatia.net.optixapp.utilities.rx.RxBus
import timber.log.Timber

class NotificationBookingExtendService : Service() {
    companion object {
        /**
         * Stores the three values under the same keys that onStartCommand reads back; extendingMin
         * is a count of minutes.
         */
        @JvmStatic
        fun getIntent(context: Context, notificationId: Int, bookingId: Int, extendingMin: Int): Intent {
            val intent = Intent(context, NotificationBookingExtendService::class.java)
            intent.putExtra("notification_id", notificationId)
            intent.putExtra("extending_min", extendingMin)
            intent.putExtra("booking_id", bookingId)
            return intent
        }
    }

    /**
     * Set by the application's dependency component in onCreate; reading it before then throws,
     * because it is lateinit.
     */
    @Inject lateinit var bookingRepository: BookingsRepository

    override fun onCreate() {
        super.onCreate()
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        // The service can only be started, so any attempt to bind to it fails with this exception.
        throw IllegalArgumentException("Not possible to bind.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra yields -1, which is still logged and passed on to
        // extendBooking unchanged.
        val notificationId = intent?.getIntExtra("notification_id", -1) ?: -1
        val extendedTime = intent?.getIntExtra("extending_min", -1) ?: -1
        val bookingId = intent?.getIntExtra("booking_id", -1) ?: -1

        val logMap = hashMapOf<String, String>()
        logMap.put("booking_id", bookingId.toString())
        logMap.put("duration", extendedTime.toString())
        logMap.put("notification_id", notificationId.toString())
        AmplitudeAnalytics.trackEvent(this, LogEvents.BOOKING_UPDATE_NOTIFICATION, logMap)
        extendBooking(notificationId, bookingId, extendedTime)
        // Returns the base class's start mode; the result arrives later, in the subscription that
        // extendBooking creates.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Fetches the booking first because the extend call needs its organization, check-in time and
     * recurrence, and it takes the new total duration rather than a delta. That duration is in
     * seconds: a 3600-second booking extended by 30 minutes gives 3600 + 30 * 60 = 5400.
     */
    private fun extendBooking(notificationId: Int, bookingId: Int, extendingMin: Int) {
        val disposables = CompositeDisposable()
        disposables.addAll(bookingRepository
                .getBooking(bookingId)
                .toFlowable()
                .flatMap { b ->
                    bookingRepository.extendBooking(bookingId, b.organizationId, b.checkinTime,
                            b.durationAs(TimeUnit.SECONDS).toInt() + extendingMin * 60, b.recurrence)
                }
                .subscribe(Consumer {
                    Timber.i("Extended booking $bookingId")
                    // Announces the extension on the app-wide bus, then calls invalidateMemory on
                    // the repository before the service is finished.
                    RxBus.instance().send(BookingExtendedEvent())
                    bookingRepository.invalidateMemory()
                    // The original notification is cancelled and the service is stopped before the
                    // confirmation is posted; the confirmation uses the BookingInfo returned by
                    // the extend call.
                    finishService(notificationId)
                    showConfirmationNotification(it)
                }, Consumer {
                    Timber.i("Error while extending booking")
                    // The failure path also clears the original notification and stops the
                    // service, so the service ends on either outcome.
                    finishService(notificationId)
                    showFailureNotification(bookingId, it)
                }))
    }

    private fun finishService(notificationId: Int) {
        NotificationUtils.cancelNotification(this, notificationId)
        stopSelf()
    }

    /**
     * Shows the new checkout time as a formatted time of day; tapping it opens MainActivity with
     * its parent back stack.
     */
    private fun showConfirmationNotification(bookingInfo: BookingInfo) {
        val context: Context = this

        val bookingEnd = AppUtil.timeString(context,
                AppUtil.getDayMinutes(context, bookingInfo.checkoutTime))
        val targetIntent = Intent(context, MainActivity::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
        // reused and updated; FLAG_IMMUTABLE stops the receiver from changing it.
        val pendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(targetIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE)

        NotificationUtils.notifyWithDefault(this,
                "Booking successfully extended",
                "Booking extended to $bookingEnd", -1,
                pendingIntent, bookingInfo.bookingId)
    }

    private fun showFailureNotification(bookingId: Int, error: Throwable) {
        val context: Context = this

        val targetIntent = Intent(context, MainActivity::class.java)
        val pendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(targetIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE)

        // The booking id is attached to the logged error so the failure can be traced to a
        // booking.
        val extras = hashMapOf<String, Any>("bookingId" to bookingId)
        val errorInfo = ErrorHandling.parseErrorAndLog(context,
                LogEvents.ACTIVE_BOOKING_EXTEND_BOOKING, error, extras)
        // Only payment-method and allowance errors show the parsed title and message; every other
        // error shows the generic text below.
        if (errorInfo.errorType == ErrorType.REQUIRE_PAYMENT_METHOD
                || errorInfo.errorType == ErrorType.INSUFFICIENT_ALLOWANCE) {
            NotificationUtils.notifyWithDefault(this, errorInfo.title,
                    errorInfo.message, -1,
                    pendingIntent, bookingId)
        } else {
            NotificationUtils.notifyWithDefault(this,
                    "Something went wrong",
                    "Sorry, we're unable to extend your booking", -1,
                    pendingIntent, bookingId)
        }
    }
}
