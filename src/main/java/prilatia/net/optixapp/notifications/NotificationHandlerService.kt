/*
 * Turns an incoming push message into a scheduled job and then into a system notification.
 * handleMessage parses the data payload, copies its fields into job extras under fixed keys and
 * schedules a job that runs almost at once. onStartJob rebuilds a message of the matching subtype
 * from those keys, loads venue information and only then calls processPushMessage, finishing the
 * job on both success and error. processPushMessage logs the message, may schedule follow-up work,
 * and picks between a check-in, a booking-extension or a default notification by message type.
 */
package prilatia.net.optixapp.notifications

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

/**
 * Handles push notifications in a JobService: the message is rebuilt from the job extras,
 * venue information is loaded and then the notification is displayed.
 */
class NotificationHandlerService : JobService() {

    /**
     * Set by the inject call at the start of onStartJob; reading it before that call throws,
     * because the property is lateinit.
     */
    @Inject
    internal lateinit var venueRepository: VenueRepository

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        // Kept per job: one service runs the jobs of messages that come close together.
        var pushMessage: PushMessage? = null

        val appComponent = PrilatiaApplication.appComponent(this)
        // Must run before venueRepository is used further down.
        appComponent.inject(this)
        
        val bundle = jobParameters.extras

        // The defaults mark a key as absent: -1 for ids and "" for strings. handleMessage writes
        // these keys only for the matching message subtype, so each key's presence selects the
        // branch below.
        val postId = bundle.getInt("post_id", -1)
        val bookingId = bundle.getInt("booking_id", -1)
        val invoiceId = bundle.getInt("from_user_id", -1)
        val deepLink = bundle.getString("deep_link", "")
        val onClickType= bundle.getString("on_click_type", "")

        // The branches are tested in order: post id, booking id, deep link with click type, user
        // id, then the plain message. For example, extras holding only booking_id = 42 fail the
        // first test and take the booking branch.
        if (postId > -1) {
            pushMessage = FeedPushMessage(
                bundle.getInt("msg_venue_id"),
                bundle.getString("msg_title"),
                bundle.getString("msg_body"),
                bundle.getString("msg_type"),
                "$postId",
                bundle.getInt("msg_badge")
            )
        } else if (bookingId > -1) {
            val startDate = bundle.getString("start_date", "")
            val endDate = bundle.getString("end_date", "")

            // Both dates must be non-empty to be used. If either one is missing, both are passed
            // as null, matching handleMessage, which writes the dates only as a pair.
            pushMessage = when (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
                true -> {
                    BookingPushMessage(
                        bundle.getInt("msg_venue_id"),
                        bundle.getString("msg_title"),
                        bundle.getString("msg_body"),
                        bundle.getString("msg_type"),
                        bookingId,
                        startDate,
                        endDate,
                        bundle.getInt("msg_badge")
                    )
                }
                else -> {
                    BookingPushMessage(
                        bundle.getInt("msg_venue_id"),
                        bundle.getString("msg_title"),
                        bundle.getString("msg_body"),
                        bundle.getString("msg_type"),
                        bookingId,
                        null,
                        null,
                        bundle.getInt("msg_badge")
                    )
                }
            }
        } else if (deepLink.isNotEmpty() && onClickType.isNotEmpty()){
            pushMessage = GenericPushMessage(
                bundle.getInt("msg_venue_id"),
                bundle.getString("msg_title") ?: "",
                bundle.getString("msg_body") ?: "",
                bundle.getString("msg_type") ?: "",
                bundle.getInt("msg_badge"),
                onClickType,
                deepLink
                )
        }else if (invoiceId > -1) {
            // The id read from "from_user_id" is passed on as a string.
            pushMessage = ChatPushMessage(
                bundle.getInt("msg_venue_id"),
                bundle.getString("msg_title") ?: "",
                bundle.getString("msg_body") ?: "",
                bundle.getString("msg_type") ?: "",
                "$invoiceId",
                bundle.getString("msg_conversation_id") ?: "",
                bundle.getInt("msg_badge")
            )
        } else {
            // Only this fallback branch reads the location id and plan version from the extras.
            pushMessage = PushMessage(
                bundle.getInt("msg_venue_id"),
                bundle.getString("msg_title"),
                bundle.getString("msg_body"),
                bundle.getString("msg_type"),
                bundle.getInt("msg_location_id"),
                bundle.getInt("msg_plan_version"),
                bundle.getInt("msg_badge")
            )
        }

        // The message is handled only after the venue fetch succeeds. On error it is dropped. Both
        // paths pass false to jobFinished, so the job is not rescheduled.
        val disposable =
            venueRepository.getFullVenueInfo(true)
                .subscribe(
                    { _ ->
                        //venue's been fetched; proceed
                        processPushMessage(pushMessage)
                        jobFinished(jobParameters, false)
                    },
                    {
                        //error, can't fetch venue, finish the job
                        jobFinished(jobParameters, false)
                    }
                )
        CompositeDisposable()
            .add(disposable)

        // Returning true keeps the job open until jobFinished is called from the subscription
        // above.
        return true
    }

    /**
     * Returning false means a job stopped by the system is not retried.
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    private fun processPushMessage(msg: PushMessage?) {
        if (msg == null) return

        val params = HashMap<String, String>()
        params["title"] = msg.title ?: ""
        AmplitudeAnalytics.trackEvent(this, LogEvents.NOTIFICATION_HANDLER_SERVICE_HANDLE_MESSAGE, params)

        // Runs before the display check, so follow-up scheduling happens even when no system
        // notification is shown.
        NotificationUtils.maybeScheduleJob(this, msg)

        if (!NotificationUtils.shouldDisplaySystemNotification(this, msg)) {
            return
        }

        val intent = NotificationUtils.notificationPendingIntent(this, msg)
        // Messages of the same type get the same notification id. The same id is also passed to
        // the check-in and booking action builders.
        val id = msg.type.hashCode()
        if (PushTypes.hasCheckInAction(msg.type)) {

            val actions = NotificationUtils.getCheckInActions(
                this,
                id,
                msg.venueId,
                msg.locationId,
                msg.planVersion
            )
            NotificationUtils.notifyWithAction(
                this,
                msg.title,
                msg.body,
                msg.badge,
                actions,
                id
            )
        } else if (PushTypes.hasBookingEndingAction(msg.type)) {
            // A booking-ending type that does not arrive as a BookingPushMessage shows no
            // notification at all.
            if (msg is BookingPushMessage) {
                val actions = NotificationUtils.getBookingExtendActions(
                    this,
                    id,
                    msg.bookingId,
                    msg.availabilityInMin
                )
                NotificationUtils.notifyWithAction(
                    this,
                    msg.title,
                    msg.body,
                    msg.badge,
                    actions,
                    id
                )
            }
        } else {
            NotificationUtils.notifyWithDefault(
                this, msg.title, msg.body, msg.badge, intent, id
            )
        }
    }

    companion object {
        //Job id
        const val JOB_ID = 1007

        /** The messages handed to jobs so far; each message's job id counts on from JOB_ID * 1000. */
        private var messageCount = 0

        /**
         * Runs on the caller's thread. It only packs the message into job extras and schedules the
         * job; the notification itself is built later in onStartJob. The job id comes from the
         * postfix increment taken modulo 1000: with messageCount at 1234 the id is 1007234, and
         * ids wrap after 1000 messages.
         */
        fun handleMessage(context: Context, remoteMessage: RemoteMessage) {

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            val componentName = ComponentName(
                context,
                NotificationHandlerService::class.java
            )

            // Each message gets a job id of its own, so a message that comes before the job of an
            // earlier one has run neither replaces nor stops that job.
            val builder = JobInfo.Builder(JOB_ID * 1000 + messageCount++ % 1000, componentName)
                .setMinimumLatency(1) //latency is almost instantaneous
                .setOverrideDeadline(1)

            // With an empty data payload no extras are set, so onStartJob reads only defaults and
            // builds a plain PushMessage.
            if (remoteMessage.data.isNotEmpty()) {
                // The concrete subtype chosen here decides which of the type checks below add
                // extra keys.
                val message = PushMessage.fromFCMDataPayload(remoteMessage.data)
                val bundle = PersistableBundle()

                // These common fields are written for every message type.
                bundle.putInt("msg_venue_id", message.venueId)
                bundle.putString("msg_title", message.title)
                bundle.putString("msg_body", message.body)
                bundle.putString("msg_type", message.type)
                bundle.putInt("msg_location_id", message.locationId)
                bundle.putInt("msg_plan_version", message.planVersion)
                bundle.putInt("msg_badge", message.badge)

                if (message is FeedPushMessage) {
                    bundle.putInt("post_id", message.postId)
                }
                if (message is BookingPushMessage) {
                    bundle.putInt("booking_id", message.bookingId)
                    // The dates are written only as a pair, because onStartJob treats a missing
                    // date as missing both.
                    if (message.startDateString != null && message.endDateString != null) {
                        bundle.putString("start_date", message.startDateString)
                        bundle.putString("end_date", message.endDateString)
                    }
                }
                if (message is GenericPushMessage) {
                    bundle.putString("deep_link", message.deepLink)
                    bundle.putString("on_click_type", message.onClickType)
                }
                // The user id goes under "from_user_id", which onStartJob tests last, after the
                // post, booking and deep-link keys.
                if (message is ChatPushMessage) {
                    bundle.putInt("from_user_id", message.fromUserId)
                    bundle.putString("msg_conversation_id", message.conversationId)
                }
                builder.setExtras(bundle)
            }
            jobScheduler.schedule(builder.build())
        }
    }
}
