/*
 * Checks the user in at a location from a notification action. onStartCommand reads the
 * notification, venue and location ids and starts a chain that fetches the check-in status for the
 * location and validates it. The chain then checks in, using the payment account from validation
 * and a plan version from the feature-version store. Each successful result posts a confirmation;
 * an error posts an error notification and ends the service, and normal completion also ends it
 * through finishService. The repository is injected in onCreate and must be ready before
 * onStartCommand runs.
 */
package prilatia.net.optixapp.notifications

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.TaskStackBuilder
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.authUser.model.CheckInEvent
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorType
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import timber.log.Timber

/**
 * Service for checking in from a notification action
 */
class NotificationCheckInService : Service() {
    companion object {
        /**
         * The keys written here must match the ones that onStartCommand reads back.
         */
        @JvmStatic
        fun getIntent(context: Context, notificationId: Int, venueId: Int, locationId: Int, planVersion: Int): Intent {
            val intent = Intent(context, NotificationCheckInService::class.java)
            intent.putExtra("notification_id", notificationId)
            intent.putExtra("venue_id", venueId)
            intent.putExtra("location_id", locationId)
            intent.putExtra("plan_version", planVersion)
            return intent
        }
    }

    /**
     * Injected in onCreate; it is lateinit, so any earlier access throws.
     */
    @Inject lateinit var userRepository: UserRepository

    override fun onCreate() {
        super.onCreate()
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        throw IllegalArgumentException("Not possible to bind.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the intent or an extra is absent, that id becomes -1 and is passed on unchanged.
        val notificationId = intent?.getIntExtra("notification_id", -1) ?: -1
        val venueId = intent?.getIntExtra("venue_id", -1) ?: -1
        val locationId = intent?.getIntExtra("location_id", -1) ?: -1
        checkIn(notificationId, venueId, locationId)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun checkIn(notificationId: Int, venueId: Int, locationId: Int) {
        // Validation runs only after the status arrives, and its single result is turned into a
        // Flowable so that it can continue the stream.
        userRepository.checkInStatus(locationId)
                .flatMap { status -> userRepository.checkInValidate(status).toFlowable() }
                .observeOnMain()
                .logErrors()
                .flatMap {
                    // Read when the check-in happens; a stored value that is not an integer, such
                    // as "v2", falls back to plan version 1.
                    val planVersion = FeaturesVersion.with(this)
                            .getFeatureVersion("features_version.plan_version").toIntOrNull() ?: 1
                    // The payment account id comes from the validation result produced by the
                    // previous step.
                    userRepository
                    .checkIn(venueId, locationId, planVersion, it.paymentAccountId)
                }
                .observeOnMain()
                .logErrors()
                .subscribe(Consumer {
                    // Runs for each check-in result emitted: announces the check-in on the app bus
                    // and posts a confirmation with notification id 1. The service is not stopped
                    // here; the completion action below does that.
                    RxBus.instance().send(CheckInEvent())
                    Timber.i("Checked in to venue")
                    val context: Context = this

                    val targetNotificationIntent = Intent(this, MainActivity::class.java)
                    // Tapping the notification opens MainActivity above its parent stack, reusing
                    // any matching pending intent with request code 0.
                    var contentIntent = TaskStackBuilder.create(context)
                            .addNextIntentWithParentStack(targetNotificationIntent)
                            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT
                                    or PendingIntent.FLAG_IMMUTABLE)
                    NotificationUtils.notifyWithDefault(
                            this,
                            "Checked in successfully",
                            "Thank you for checking in", -1, contentIntent,
                            1)
                }, Consumer {
                    Timber.i("Error while checking in to venue")

                    val context: Context = this
                    val targetNotificationIntent = Intent(this, MainActivity::class.java)
                    val contentIntent = TaskStackBuilder.create(context)
                            .addNextIntentWithParentStack(targetNotificationIntent)
                            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT
                                    or PendingIntent.FLAG_IMMUTABLE)

                    // The error is parsed and logged as CHECK_IN_FAILED with no extras; only
                    // payment-method and allowance errors show their own title and message.
                    val errorInfo = ErrorHandling.parseErrorAndLog(context,
                            LogEvents.CHECK_IN_FAILED, it, null)
                    if (errorInfo.errorType == ErrorType.REQUIRE_PAYMENT_METHOD
                            || errorInfo.errorType == ErrorType.INSUFFICIENT_ALLOWANCE) {
                        NotificationUtils.notifyWithDefault(this, errorInfo.title,
                                errorInfo.message, -1,
                                contentIntent, 1)
                    } else {
                        NotificationUtils.notifyWithDefault(this,
                                "Something went wrong",
                                "Sorry, we're unable to complete your check-in", -1,
                                contentIntent, 1)
                    }

                    // An error ends the stream without the completion action running, so the
                    // service must also be finished here.
                    finishService(notificationId)
                }, Action {
                    Timber.i("Completed check in service")
                    // On normal completion, the original notification is cleared and the service
                    // stops.
                    finishService(notificationId)
                })
    }

    /**
     * Cancels the notification that launched the action, then calls stopSelf.
     */
    private fun finishService(notificationId: Int) {
        NotificationUtils.cancelNotification(this, notificationId)
        stopSelf()
    }
}
