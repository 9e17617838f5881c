package prilatia.net.optixapp.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.geolocation.service.ReportingService
import prilatia.net.optixapp.services.GenericNotificationDeepLinkService
import prilatia.net.optixapp.services.PlansService
import prilatia.net.optixapp.venue.VenueManagerFactory

/**
 * Builds the system notifications of the push messages and of the notification actions (check
 * in, extend a booking, open a booking, a link), and starts the work some messages ask for.
 */
object NotificationUtils {

    /**
     * On Android 8 and later, every notification posts to this channel. A new id would create a
     * second channel and leave the old one, with its user settings, in the system settings.
     */
    private const val CHANNEL_ID = "optix_default"

    /** The lengths a booking may be extended by from its notification, in minutes. */
    private val EXTEND_OPTIONS = listOf(15, 30, 60)

    /**
     * Starts the background work a message asks for: a presence report, or the plans sync.
     */
    @JvmStatic
    fun maybeScheduleJob(context: Context, msg: PushMessage) {
        // Other types start no work. Display is decided separately.
        when (msg.type) {
            PushTypes.PRESENCE_REQUEST -> ReportingService.start(context)
            PushTypes.PLAN -> PlansService.sync(context)
        }
    }

    /**
     * Silent messages and messages with neither title nor body show nothing.
     */
    @JvmStatic
    fun shouldDisplaySystemNotification(context: Context, msg: PushMessage): Boolean =
        !PushTypes.isSilent(msg.type) && !(msg.title.isNullOrEmpty() && msg.body.isNullOrEmpty())

    /**
     * What a tap on the notification opens: the booking, the message's link, or the app.
     */
    @JvmStatic
    fun notificationPendingIntent(context: Context, msg: PushMessage): PendingIntent {
        // Messages of one type share a request code. With FLAG_UPDATE_CURRENT, the newest
        // message's extras replace those of an earlier one still shown. A null type hashes to 0.
        val requestCode = msg.type.hashCode()
        return when {
            // A missing or unreadable booking id is -1. Such a message does not open a booking,
            // and since it is not a GenericPushMessage, it opens the app.
            msg is BookingPushMessage && msg.bookingId > 0 -> {
                val intent = BookingDetailSetUpService.getIntent(context, msg.bookingId)
                // A booking of another venue of the network switches to it first.
                if (msg.venueId > 0 && msg.venueId != VenueManagerFactory.getInstance(context).manager.venueId) {
                    // A venueId of -1 (absent from the payload) never triggers a switch.
                    intent.putExtra("network_switching_venue_id", msg.venueId)
                }
                PendingIntent.getService(context, requestCode, intent, flags())
            }
            msg is GenericPushMessage && !msg.deepLink.isNullOrEmpty() ->
                PendingIntent.getService(context, requestCode,
                        GenericNotificationDeepLinkService.getIntent(context, msg.deepLink), flags())
            else -> appIntent(context)
        }
    }

    /**
     * The check-in action of a message at [locationId].
     */
    @JvmStatic
    fun getCheckInActions(context: Context, id: Int, venueId: Int, locationId: Int, planVersion: Int): List<NotificationCompat.Action> {
        // The notification id is the request code, so each notification's check-in keeps its own
        // extras.
        val intent = NotificationCheckInService.getIntent(context, id, venueId, locationId, planVersion)
        return listOf(NotificationCompat.Action(0, context.getString(R.string.notification_action_check_in),
                PendingIntent.getService(context, id, intent, flags())))
    }

    /**
     * One action for each extension that fits in the [availabilityInMin] free minutes after the
     * booking, then one that opens the booking.
     */
    @JvmStatic
    fun getBookingExtendActions(context: Context, id: Int, bookingId: Int, availabilityInMin: Int): List<NotificationCompat.Action> {
        // Example: 40 free minutes give 15 and 30; 10 give no extension, only the open action.
        // Request codes id * 100 + minutes keep the extensions apart: id 7 gives 715, 730 and 760.
        val actions = EXTEND_OPTIONS.filter { it <= availabilityInMin }.map { minutes ->
            val intent = NotificationBookingExtendService.getIntent(context, id, bookingId, minutes)
            NotificationCompat.Action(0, context.getString(R.string.notification_action_extend, minutes),
                    PendingIntent.getService(context, id * 100 + minutes, intent, flags()))
        }
        val open = NotificationCompat.Action(0, context.getString(R.string.notification_action_open_booking),
                PendingIntent.getService(context, id, BookingDetailSetUpService.getIntent(context, bookingId), flags()))
        // The open action is appended last, so it follows the extensions.
        return actions + open
    }

    @JvmStatic
    fun notifyWithAction(context: Context, title: String?, body: String?, badge: Int,
                         actions: List<NotificationCompat.Action>, id: Int) {
        // Tapping the body opens the app. Each action carries its own intent.
        val builder = builder(context, title, body, badge).setContentIntent(appIntent(context))
        actions.forEach { builder.addAction(it) }
        notify(context, builder, id)
    }

    @JvmStatic
    fun notifyWithDefault(context: Context, title: String?, body: String?, badge: Int,
                          pendingIntent: PendingIntent?, id: Int) {
        // A null pendingIntent leaves the notification with nothing to open on tap.
        notify(context, builder(context, title, body, badge).setContentIntent(pendingIntent), id)
    }

    @JvmStatic
    fun cancelNotification(context: Context, id: Int) {
        // Takes the same id that was passed to notify.
        NotificationManagerCompat.from(context).cancel(id)
    }

    private fun builder(context: Context, title: String?, body: String?, badge: Int): NotificationCompat.Builder {
        // The collapsed view shows one line of the body. BigTextStyle shows all of it when
        // expanded. Auto-cancel removes the notification on tap.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push_notifications)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
        // A badge of zero or less (the action results pass -1) leaves the count to the system.
        if (badge > 0) builder.setNumber(badge)
        return builder
    }

    private fun notify(context: Context, builder: NotificationCompat.Builder, id: Int) {
        // Channels exist only from API 26. The check skips re-creating a channel that already
        // exists on each post.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        manager.notify(id, builder.build())
    }

    /**
     * Every app intent shares request code 0. The parent stack makes Back from MainActivity follow
     * its declared parents.
     */
    private fun appIntent(context: Context): PendingIntent =
        TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(Intent(context, MainActivity::class.java))
                .getPendingIntent(0, flags())!!

    /**
     * FLAG_IMMUTABLE is required for apps targeting Android 12 and later. FLAG_UPDATE_CURRENT
     * refreshes the extras of an existing PendingIntent with the same request code.
     */
    private fun flags() = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
