/*
 * Receives Firebase Cloud Messaging pushes, logs and tracks each one, and turns its data payload
 * into a system notification. onMessageReceived drops every message while no user is logged in.
 * When the venue is loaded, it parses the data map into a PushMessage and passes it to
 * handlePushMessage. Otherwise it hands the raw RemoteMessage to NotificationHandlerService.
 * handlePushMessage picks the notification style from the message type: check-in action buttons,
 * booking-extend action buttons, or a default tap intent.
 */
package prilatia.net.optixapp.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.geolocation.utils.LocationsLog
import prilatia.net.optixapp.notifications.BookingPushMessage
import prilatia.net.optixapp.notifications.NotificationHandlerService
import prilatia.net.optixapp.notifications.NotificationUtils
import prilatia.net.optixapp.notifications.PushMessage
import prilatia.net.optixapp.notifications.PushTypes
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("New push message from: ${remoteMessage.from}")
        LocationsLog.d("New push message from: ${remoteMessage.from}")

        val values = HashMap<String, String>()
        // A missing sender is recorded as an empty string because the map holds only non-null
        // values.
        values["from"] = remoteMessage.from ?: ""

        AmplitudeAnalytics.trackEvent(this, LogEvents.MY_FIREBASE_MESSAGING_SERVICE_MESSAGE_RECEIVED, values)

        // The arrival is tracked before this check, so pushes received while logged out are still
        // counted but never shown.
        if(!APIAuthService.isLoggedIn(this)) return

        if (isAppReadyToHandleNotifications()) {
            // A message with an empty data map is dropped here, and nothing is built from its
            // notification part.
            if(remoteMessage.data.isNotEmpty()) {
                val pushMessage = PushMessage.fromFCMDataPayload(remoteMessage.data)
                handlePushMessage(pushMessage)
            }
        } else {
            // Handle notification if app is not ready
            NotificationHandlerService.handleMessage(this, remoteMessage)
        }
    }

    private fun isAppReadyToHandleNotifications(): Boolean {
        // Readiness depends only on whether APIVenueService holds a venue, not on any other app
        // state.
        return APIVenueService.venue != null
    }

    private fun handlePushMessage(msg: PushMessage) {
        LocationsLog.d("New push message: ${msg.title}")

        val values = HashMap<String, String>()
        values["title"] = msg.title ?: ""

        AmplitudeAnalytics.trackEvent(this, LogEvents.MY_FIREBASE_MESSAGING_SERVICE_HANDLE_MESSAGE, values)

        // Every message of the same type gets the same id, and a null type gives 0. The same id
        // goes to the action builders and to the notify call.
        val messageId = msg.type?.hashCode() ?: 0

        // Job scheduling runs before the display check, so it still happens for messages that end
        // up showing no notification.
        NotificationUtils.maybeScheduleJob(this, msg)

        // Check whether a system notification may be displayed for this message
        if(!NotificationUtils.shouldDisplaySystemNotification(this, msg)) return

        // Built for every message that passes the check, but only the default branch uses it.
        val pendingIntent = NotificationUtils.notificationPendingIntent(this, msg)

        if (PushTypes.hasCheckInAction(msg.type)) {
            val actions = NotificationUtils.getCheckInActions(this,
                    messageId,
                    msg.venueId,
                    msg.locationId,
                    msg.planVersion)
            NotificationUtils.notifyWithAction(this, msg.title, msg.body, msg.badge, actions, messageId)
        } else if(PushTypes.hasBookingEndingAction(msg.type)){
            // A booking-ending type whose payload did not parse as a BookingPushMessage shows no
            // notification at all.
            if(msg is BookingPushMessage){
                val actions = NotificationUtils.getBookingExtendActions(this, messageId, msg.bookingId, msg.availabilityInMin)
                NotificationUtils.notifyWithAction(this, msg.title, msg.body, msg.badge, actions, messageId)
            }
        } else {
            NotificationUtils.notifyWithDefault(this, msg.title, msg.body, msg.badge, pendingIntent, messageId)
        }
    }
}
