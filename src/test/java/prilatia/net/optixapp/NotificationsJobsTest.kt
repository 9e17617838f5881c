/*
 * Drives the app's notification, deep-link and background-job paths end to end under Robolectric,
 * from a signed-in start to the screen or server state each path ends in. Each test builds its
 * data in StubApp's state, triggers the app the way the system would, then checks the notification
 * shade, the current screen or the server's maps. The helpers are the system's side of that
 * exchange: push feeds the messaging service, tap and action run the service a notification's
 * pending intent names, work and startedService stand in for JobScheduler and service starts, and
 * link builds the view intents. Tests that start a background path call app.idle afterwards so
 * asynchronous replies land before the assertions.
 */
package prilatia.net.optixapp

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.features.connect.directory.DirectoryActivity
import prilatia.net.optixapp.features.login.LoginEmailActivity
import prilatia.net.optixapp.geolocation.geofence.GPSService
import prilatia.net.optixapp.geolocation.model.Measurements
import prilatia.net.optixapp.geolocation.service.ReportingService
import prilatia.net.optixapp.notifications.BookingPushMessage
import prilatia.net.optixapp.notifications.NotificationHandlerService
import prilatia.net.optixapp.services.AgreeToCustomTermsService
import prilatia.net.optixapp.services.EmailDeepLinkService
import prilatia.net.optixapp.services.MemberStatusService
import prilatia.net.optixapp.services.MyFirebaseMessagingService
import prilatia.net.optixapp.services.UnverifiedPaymentService
import prilatia.net.optixapp.services.UpdateDeviceInfoService
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * Jobs N1-N6 from the app's start, signed in, against the stand-in server: pushes are delivered
 * to MyFirebaseMessagingService as the push host does, a notification's tap or action sends the
 * pending intent the app built, links start MainActivity as the system does, and the work the
 * app scheduled or started is run as the system would run it.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobsTest {

    private val app = StubApp()
    private val venueId = BuildConfig.LINKED_ORGANIZATION
    /**
     * Looked up again on every read, so it follows the state's current user map; the !! throws if
     * no user with that email exists.
     */
    private val ada get() = app.state.userByEmail("ada@example.com")!!["user_id"] as Int
    private fun location(name: String) = app.state.locations.values.first { it["name"] == name }
    /**
     * A getter, so each use reads the shadow of the NotificationManager the app itself posts
     * through.
     */
    private val notifications get() = shadowOf(app.app.getSystemService(NotificationManager::class.java))

    @After
    fun close() = app.close()

    // ---- helpers ----

    private fun home(): HomeActivity {
        app.signIn()
        return app.start() as HomeActivity
    }

    /** The push host hands [data] to the app's messaging service. */
    private fun push(vararg data: Pair<String, String>) {
        // A new service instance is created for each push, so nothing held by one delivery carries
        // into the next.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("stub@fcm.example").setData(mapOf(*data)).build())
        app.idle(quietMs = 0)
    }

    /**
     * Takes the newest matching notification, so a second push with the same title is the one
     * checked; null when none was posted.
     */
    private fun shown(title: String): Notification? =
        notifications.allNotifications.lastOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }

    /** The system runs the service the tapped [pendingIntent] names, with its intent. */
    @Suppress("UNCHECKED_CAST")
    private fun tap(pendingIntent: PendingIntent) {
        // The shadow keeps the intent the app put in the pending intent, so its component class
        // names the service to run.
        val intent = shadowOf(pendingIntent).savedIntent
        // The unchecked cast means this only works for pending intents aimed at a service;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        app.idle()
    }

    private fun action(notification: Notification, title: String): PendingIntent =
        notification.actions.first { it.title == title }.actionIntent

    /**
     * Runs the work the app enqueued for [service] under [jobId], as JobScheduler would (Robolectric
     * keeps only the job, so [intent] is the one the app's sync made). False when none is pending.
     */
    private fun work(service: Class<out JobIntentService>, jobId: Int, intent: Intent = Intent()): Boolean {
        val scheduler = app.app.getSystemService(android.app.job.JobScheduler::class.java)
        // Returns false unless the app actually enqueued this job id, which is what the tests
        // assert on.
        if (scheduler.allPendingJobs.none { it.id == jobId }) return false
        // Cancelling takes the job off the pending list, so a second call for the same id returns
        // false until the app enqueues it again.
        scheduler.cancel(jobId)
        val instance = Robolectric.buildService(service).create().get()
        // onHandleWork is protected, so it is reached by reflection and made accessible first.
        service.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(instance, intent)
        app.idle()
        return true
    }

    /**
     * Each call consumes started-service entries, dropping those for other classes, so a later
     * call sees only starts made after this one; returns null once the queue is empty.
     */
    private fun startedService(cls: Class<out Service>): Intent? {
        while (true) {
            val intent = shadowOf(app.app).nextStartedService ?: return null
            if (intent.component?.className == cls.name) return intent
        }
    }

    private fun link(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * Puts a Board Room booking for ada straight into the state without going through the app. The
     * map itself is returned, and later reads of its end_timestamp depend on the server changing
     * this same map.
     */
    private fun book(start: Int, end: Int): MutableMap<String, Any?> {
        val resource = app.state.resources.values.first { it["name"] == "Board Room" }["resource_id"] as Int
        val booking = linkedMapOf<String, Any?>("booking_id" to app.state.newId(), "resource_id" to resource, "user_id" to ada,
            "start_timestamp" to start, "end_timestamp" to end, "title" to null, "notes" to null, "invitees" to mutableListOf<Any>(),
            "recurrence" to null, "series_id" to null, "created_timestamp" to start, "canceled" to false, "ended_timestamp" to null)
        app.state.bookings[booking["booking_id"] as Int] = booking
        return booking
    }

    private fun grantLocation() = shadowOf(app.app as Application)
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun fixAt(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        // Accuracy of 5 metres and the current time keep the fix from looking imprecise or old.
        latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
    }

    // ---- the jobs ----

    @Test
    fun n1_aPushIsShownAsANotification() {
        home()
        push("venue_id" to "$venueId", "title" to "Coffee cart", "body" to "Free coffee in the lobby", "type" to "announcement")
        val notification = shown("Coffee cart")!!
        assertEquals("Free coffee in the lobby", notification.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun n2_notificationActionsCheckInExtendAndOpenTheBooking() {
        home()
        val central = location("Harbour Works Central")["location_id"] as Int
        // The location_id in the push tells the Check in action which location to check ada into.
        push("venue_id" to "$venueId", "title" to "Welcome", "body" to "You are at Central", "type" to "checkin_reminder", "location_id" to "$central")
        tap(action(shown("Welcome")!!, "Check in"))
        assertTrue(app.state.checkins.values.any { it["user_id"] == ada && it["location_id"] == central })
        assertNotNull(shown("Checked in successfully"))

        val now = (System.currentTimeMillis() / 1000).toInt()
        // The booking started 30 minutes ago and ends in 10 minutes (now+600).
        val booking = book(now - 1800, now + 600)
        push("venue_id" to "$venueId", "title" to "Ending soon", "body" to "Board Room", "type" to "booking_ending",
            "booking_id" to "${booking["booking_id"]}", "start_date" to "${now + 600}", "end_date" to "${now + 2400}")
        val ending = shown("Ending soon")!!
        assertEquals(listOf("Extend 15 min", "Extend 30 min", "Open booking"), ending.actions.map { it.title.toString() })
        tap(action(ending, "Extend 30 min"))
        // Extending by 30 minutes moves the end from now+600 to now+600+1800 = now+2400.
        assertEquals(now + 2400, booking["end_timestamp"])
        assertNotNull(shown("Booking successfully extended"))

        // Falls back to the first Ending soon notification if no notification with that title is
        // still in the shade.
        tap(action(shown("Ending soon") ?: ending, "Open booking"))
        assertTrue(app.screen is BookingDetailActivity)
    }

    @Test
    fun n3_anEmailLinkOpensItsScreenFromTheAppsStart() {
        app.signIn()
        app.start(link("https://workspace.example/bookings/room"))
        // The app saw the link at start; the job's intent is rebuilt here with the same uri under
        // "data", because Robolectric keeps only the job.
        assertTrue(work(EmailDeepLinkService::class.java, EmailDeepLinkService.JOB_ID,
            Intent().putExtra("data", Uri.parse("https://workspace.example/bookings/room"))))
        assertTrue(app.screen is MyBookingsActivity)
    }

    @Test
    fun n4_aLinkToAnotherLocationSwitchesToItAndGoesHome() {
        for (id in listOf(venueId, prilatia.net.optixapp.stubs.StubState.PORTAL_VENUE_ID))
            // Both the linked venue and the portal venue are marked as networked, which the
            // location-switching link depends on.
            @Suppress("UNCHECKED_CAST") (app.state.venues[id]!!["app_config"] as MutableMap<String, Any?>)["is_network"] = 1
        val north = location("Harbour Works North")["location_id"] as Int
        // The path carries the venue id, then the North location id, then 0.
        val url = "https://workspace.example/schedule/$venueId/$north/0"
        app.signIn()
        app.start(link(url))
        assertTrue(work(EmailDeepLinkService::class.java, EmailDeepLinkService.JOB_ID, Intent().putExtra("data", Uri.parse(url))))
        // The link's location is persisted as the selected one before the app returns home.
        assertEquals(north, PersistenceUtil.getSelectedVenueLocationId(app.app))
        assertTrue(app.screen is HomeActivity)
    }

    @Test
    fun n5_backgroundSyncRegistersTheDeviceSyncsTheMembersStateAndSignsOutARemovedMember() {
        val member = app.state.member(venueId, ada)!!
        // Ada's member gets one unverified card (pm 7) and one verified card (pm 8), so the
        // unverified-payment job has something to flag.
        app.state.paymentMethods["member-${member["member_id"]}"] = mutableListOf(
            linkedMapOf("pm_id" to 7, "type_id" to 1, "card_type" to "Visa", "last_four_digits" to "4242", "is_verified" to 0),
            linkedMapOf("pm_id" to 8, "type_id" to 1, "card_type" to "Visa", "last_four_digits" to "1881", "is_verified" to 1))
        home()
        // the venue asks for its custom terms now; the sync agrees to them for the member
        app.state.venues[venueId]!!.let { @Suppress("UNCHECKED_CAST") (it["membership"] as MutableMap<String, Any?>)["require_custom_terms"] = 1 }

        assertTrue(work(UpdateDeviceInfoService::class.java, UpdateDeviceInfoService.JOB_ID))
        assertTrue(app.state.devices.any { it["device_id"] == "stub-device-1" && it["user_id"] == ada })
        assertTrue(work(AgreeToCustomTermsService::class.java, AgreeToCustomTermsService.JOB_ID))
        assertEquals(1, member["custom_terms_agreed"])
        // This job goes through the app's own runJob rather than work, and idle lets its reply
        // arrive before the flag is read.
        assertTrue(app.runJob(UnverifiedPaymentService::class.java))
        app.idle()
        assertTrue(PersistenceUtil.getUnverifiedPaymentMethod(app.app))

        // Changing the status on the server side makes the next status sync end on the login
        // screen.
        member["status"] = 3
        assertTrue(work(MemberStatusService::class.java, MemberStatusService.JOB_ID))
        assertTrue(app.screen is LoginEmailActivity)
    }

    /**
     * The reporting service's measurements take the fix from Play services' fused location client,
     * which has no service to answer it in Robolectric: the report is sent here through the
     * service's own repository with the measurements of the fix the location manager gives.
     */
    @Test
    fun n6_atALocationThePhoneGoesSilentAndPresenceIsReported() {
        // Turns on the location_reporting feature inside the venue's membership features.
        app.state.venues[venueId]!!.let { @Suppress("UNCHECKED_CAST") ((it["membership"] as MutableMap<String, Any?>)["features"] as MutableMap<String, Any?>)["location_reporting"] = true }
        val central = location("Harbour Works Central")
        val fix = fixAt(central["latitude"] as Double, central["longitude"] as Double)
        grantLocation()
        // Policy access and the app's silent-mode permission are both needed before the app can
        // change the interruption filter.
        notifications.setNotificationPolicyAccessGranted(true)
        PersistenceUtil.setSilentModePermission(app.app, true)
        // The fix is set before home() so the GPS service the app starts finds the phone already
        // at Central.
        shadowOf(app.app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        home()

        // The service is built with the exact intent the app started it with, taken from the
        // started-service queue.
        val gps = Robolectric.buildService(GPSService::class.java, startedService(GPSService::class.java)).create()
        gps.startCommand(0, 1)
        // Being at Central switches the phone to INTERRUPTION_FILTER_NONE.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, app.app.getSystemService(NotificationManager::class.java).currentInterruptionFilter)
        assertNotNull(startedService(ReportingService::class.java))
        val reporting = Robolectric.buildService(ReportingService::class.java).create().get()
        // blockingGet waits for the report's result, so the server's presence map is updated
        // before the next assertion.
        assertTrue(reporting.locationRepository.report(Measurements.create(reporting, Optional.of(fix))).blockingGet())
        assertEquals(central["location_id"], app.state.presence[ada])
        assertEquals("stub-device-1", app.server.notifications.reports.last()["device_id"])

        val away = fixAt(-41.0, 175.5)
        // Passed straight to the service's listener, as the location manager would deliver it.
        gps.get().onLocationChanged(away)
        // Leaving the location restores INTERRUPTION_FILTER_ALL and starts another report.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, app.app.getSystemService(NotificationManager::class.java).currentInterruptionFilter)
        assertNotNull(startedService(ReportingService::class.java))
        reporting.locationRepository.report(Measurements.create(reporting, Optional.of(away))).blockingGet()
        // The away report removes ada from presence.
        assertFalse(app.state.presence.containsKey(ada))
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    fun withNoVenueLoadedAPushWaitsForTheVenueAndKeepsItsLinkApart() {
        home()
        // Clearing the loaded venue after start makes pushes wait instead of showing at once.
        APIVenueService.venue = null
        push("venue_id" to "$venueId", "title" to "Members", "body" to "Meet the community", "type" to "link",
            "deep_link" to "community/directory", "on_click_type" to "screen")
        // a second push before the first one's job has run is a job of its own
        push("venue_id" to "$venueId", "title" to "Coffee cart", "body" to "Free coffee in the lobby", "type" to "announcement")
        // Nothing is shown while the venue is missing; each push's job runs on its own, so runJob
        // is called twice.
        assertNull(shown("Members"))
        assertTrue(app.runJob(NotificationHandlerService::class.java))
        assertTrue(app.runJob(NotificationHandlerService::class.java))
        app.idle()
        assertNotNull(shown("Coffee cart"))
        // The link push's tap still opens the directory, so its deep link was kept with its own
        // notification.
        tap(shown("Members")!!.contentIntent)
        assertTrue(app.screen is DirectoryActivity)
    }

    @Test
    fun silentAndEmptyPushesShowNothingAndAPresenceRequestStartsAReport() {
        home()
        // Clears services started during startup, so only a report started by the pushes can
        // satisfy the check below.
        shadowOf(app.app).clearStartedServices()
        push("venue_id" to "$venueId", "type" to "presence_request", "title" to "where")
        // An announcement with no title or body posts nothing, just as the presence request posts
        // nothing.
        push("venue_id" to "$venueId", "type" to "announcement")
        assertTrue(notifications.allNotifications.isEmpty())
        assertNotNull(startedService(ReportingService::class.java))
    }

    @Test
    fun aBookingMessageOffersOnlyTheExtensionsThatFitBeforeTheNextBooking() {
        // 1700001200 − 1700000000 = 1200 s, which is 20 minutes.
        assertEquals(20, BookingPushMessage(1, "t", "b", "booking_ending", 9, "1700000000", "1700001200", 0).availabilityInMin)
        // ISO timestamps are accepted too: 10:00 to 10:45 gives 45 minutes.
        assertEquals(45, BookingPushMessage(1, "t", "b", "booking_ending", 9, "2026-12-13T10:00:00+00:00", "2026-12-13T10:45:00+00:00", 0).availabilityInMin)
        // A null start gives 0 minutes, so no extension fits.
        assertEquals(0, BookingPushMessage(1, "t", "b", "booking_ending", 9, null, "1700001200", 0).availabilityInMin)
    }

    @Test
    fun aFailedExtensionIsReportedAndTheBookingKept() {
        home()
        val now = (System.currentTimeMillis() / 1000).toInt()
        val booking = book(now - 1800, now + 600)
        // A second booking fills now+600 to now+4200, so the server turns down any extension even
        // though the push claims 60 free minutes.
        book(now + 600, now + 4200)
        push("venue_id" to "$venueId", "title" to "Ending soon", "body" to "Board Room", "type" to "booking_ending",
            "booking_id" to "${booking["booking_id"]}", "start_date" to "${now + 600}", "end_date" to "${now + 4200}")
        tap(action(shown("Ending soon")!!, "Extend 15 min"))
        // The failed request leaves the end at now+600 and posts an error notification.
        assertEquals(now + 600, booking["end_timestamp"])
        assertNotNull(shown("Something went wrong"))
    }

    @Test
    fun aLinkWithAnUnknownPathOpensTheApp() {
        app.signIn()
        app.start(link("https://workspace.example/unknown"))
        assertTrue(work(EmailDeepLinkService::class.java, EmailDeepLinkService.JOB_ID,
            Intent().putExtra("data", Uri.parse("https://workspace.example/unknown"))))
        // An unrecognised path still ends on the home screen.
        assertTrue(app.screen is HomeActivity)
    }
}
