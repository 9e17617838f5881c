/*
 * Drives the app from a cold start through StubApp and checks where the start's routing lands for
 * each answer of the app-status check, each session state and a stopped server. Each test first
 * sets up the server's data in app.state, such as the mobileAppCheck fields or a signed-in member.
 * It then calls app.start(), which launches MainActivity and idles until the network calls settle.
 * Results are read from app.screen, app.texts(), the open dialog and the request lines the server
 * logged. The order of those lines shows whether the status check ran before the venue load or the
 * notifications.
 */
package prilatia.net.optixapp

import android.app.AlertDialog
import android.content.DialogInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.activities.shared.CustomExtensionActivity
import prilatia.net.optixapp.activities.termsAndStatuses.MobileAppCheckMessageActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.features.login.LoginEmailActivity
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.errorHandling.ErrorType
import prilatia.net.optixapp.widgets.OptixWebViewFragment

/** Jobs S1, S2, S4, S5 (a missing payment method; too little allowance is in BookingsJobsTest) and S10 from the app's start, and the start's routing branches. */
@RunWith(RobolectricTestRunner::class)
class StartAndRoutingTest {

    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * StubApp, with its own server and data; close() stops them after the test.
     */
    private val app = StubApp()
    /**
     * The venue-load request as the server logs it; whether it appears tells whether the start got
     * past the app-status check.
     */
    private val venueRequest = "GET /api/venues/get/${BuildConfig.LINKED_ORGANIZATION}"

    @After
    fun close() = app.close()

    /**
     * Only a dialog still showing counts, because the latest dialog may already have been
     * dismissed.
     */
    private fun openDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    @Test
    fun s1_signedOutStartChecksAppStatusLoadsTheVenueAndGoesToSignIn() {
        assertTrue(app.start() is LoginEmailActivity)
        // The first launched controller is the MainActivity that start() launched; the sign-in
        // screen came after it.
        assertTrue(app.launched[0].get() is MainActivity)
        val requests = app.state.requests
        // The first GraphQL call must come before the venue load. Example: GraphQL at index 0 and
        // venue at index 3 gives 0 in 0 until 3, which passes. If there is no venue request,
        // indexOf gives -1, the range is empty and the check fails.
        assertTrue(requests.toString(), requests.indexOfFirst { it.endsWith("/graphql") } in 0 until requests.indexOf(venueRequest))
        assertNull(openDialog())
    }

    @Test
    fun s1_signedInStartChecksAppStatusAndDeviceThenGoesHome() {
        app.signIn()
        app.start()
        // On failure the message lists the launched screens, the intents sent outside and the
        // requests, which shows where the routing went.
        assertTrue("${app.launched.map { it.get().javaClass.simpleName }} ${app.outside} ${app.state.requests}", app.screen is HomeActivity)
        val requests = app.state.requests
        // If there is no notifications request, its indexOfFirst is -1 and the check fails.
        assertTrue(requests.toString(), requests.indexOfFirst { it.endsWith("/graphql") } < requests.indexOfFirst { it.startsWith("GET /api/other/getNotifications") })
        // After a signed-in start the server holds exactly one device.
        assertEquals(1, app.state.devices.size)
        assertNull(openDialog())
    }

    @Test
    fun s1_updateAppAnswerRoutesToTheUpgradeNotice() {
        // This answer ends the start at the notice; the next assertion shows the venue is never
        // loaded.
        app.state.mobileAppCheck["message_screen"] = "UPDATE_APP"
        val notice = app.start() as MobileAppCheckMessageActivity
        assertEquals(app.app.getString(R.string.upgradeRequired_title), notice.findViewById<TextView>(R.id.app_check_title).text)
        assertTrue(app.state.requests.none { it == venueRequest })
    }

    @Test
    fun s2_noticeShowsItsMessageAndItsButtonOpensTheLink() {
        val link = BuildConfig.SERVER_URL + "/terms?webview=1"
        app.state.mobileAppCheck.putAll(mapOf("message_screen" to "ORG_GENERIC", "message_title" to "Planned maintenance",
            "message" to "Bookings pause on Sunday.", "message_link_to" to link, "message_link_text" to "Read more"))
        val notice = app.start() as MobileAppCheckMessageActivity
        // The title, message and button text appear in view order, one from each of the three
        // fields set above.
        assertEquals(listOf("Planned maintenance", "Bookings pause on Sunday.", "Read more"), app.texts())
        notice.findViewById<Button>(R.id.app_check_button).performClick()
        // Idling lets StubApp launch the activity that the click started, so app.screen becomes
        // that page.
        app.idle()
        val page = app.screen as CustomExtensionActivity
        assertEquals(link, page.intent.getStringExtra("url"))
    }

    @Test
    fun s4_webPageAnswerShowsThePageInTheWebViewFragment() {
        val url = BuildConfig.SERVER_URL + "/terms?webview=1"
        app.state.mobileAppCheck.putAll(mapOf("message_screen" to "WEBPAGE", "message_canvas_url" to url, "message_title" to "What's new"))
        val page = app.start() as CustomExtensionActivity
        assertEquals("What's new", page.supportActionBar?.title)
        val fragment = page.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as OptixWebViewFragment
        // fragment.view is the WebView itself; its shadow reports the last URL it was told to
        // load.
        assertEquals(url, shadowOf(fragment.view as WebView).lastLoadedUrl)
    }

    @Test
    fun s10_logOutClearsTheSessionAndReturnsToSignIn() {
        app.signIn()
        val home = app.start() as GenericActivity
        app.tapMenu("Log out")
        app.idle()
        assertTrue(home.isFinishing)
        assertTrue(app.screen is LoginEmailActivity)
        // The empty token, the null user and member id -1 are the signed-out values APIAuthService
        // reports.
        assertEquals("", APIAuthService.getAccessToken(app.app))
        assertNull(APIAuthService.getAuthenticatedUser(app.app))
        assertEquals(-1, APIAuthService.getMemberId(app.app))
        assertNull(openDialog())
    }

    @Test
    fun s5_paymentMethodErrorOffersAddWhichOpensTheCardForm() {
        app.signIn()
        val home = app.start() as GenericActivity
        // The error dialog is built directly, as a GraphQL error extension would give it, with
        // member_id as the string "5" and an empty team_id.
        ErrorInfoDialogUtil(home, ErrorInfo(ErrorType.REQUIRE_PAYMENT_METHOD, ErrorOrigin.GRAPHQL_EXTENSION,
            hashMapOf("member_id" to "5", "team_id" to "")), null)
        val add = openDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Add", add.text)
        add.performClick()
        // quietMs = 0 returns as soon as no request is open and the looper is idle, with no quiet
        // wait.
        app.idle(quietMs = 0)
        // The card form is matched by the end of its class name. single() fails unless exactly one
        // launched activity matches.
        val form = app.launched.map { it.get().intent }.single { it.component?.className?.endsWith("SpreedlyWebViewActivity") == true }
        // The "5" from the error's map reaches the form as the Int extra 5.
        assertEquals(5, form.getIntExtra("member_id", 0))
        assertEquals("credit_card", form.getStringExtra("type"))
    }

    @Test
    fun noticeWithinItsDoNotRepeatTimeIsSkipped() {
        // The time is in seconds, 600 s ahead of now. While it has not passed, the notice is
        // skipped and the start goes on to sign-in.
        app.state.mobileAppCheck.putAll(mapOf("message_screen" to "ORG_GENERIC", "message_title" to "Old news",
            "message_do_not_repeat_until" to (System.currentTimeMillis() / 1000 + 600).toInt()))
        assertTrue(app.start() is LoginEmailActivity)
        assertTrue(app.state.requests.contains(venueRequest))
    }

    @Test
    fun plainMessageHoldsTheStartUntilClosed() {
        // With no message_screen the message shows as a dialog over the start, and the start waits
        // for it.
        app.state.mobileAppCheck.putAll(mapOf("message_title" to "Welcome back", "message" to "The cafe reopens on Monday."))
        app.start()
        val dialog = openDialog()!!
        assertEquals(listOf("Welcome back", "The cafe reopens on Monday.", "Close"), app.texts())
        assertTrue(app.state.requests.none { it == venueRequest })
        // The dialog's Close is its negative button; closing it resumes the start.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.idle()
        assertTrue(app.state.requests.contains(venueRequest))
        assertTrue(app.screen is LoginEmailActivity)
    }

    @Test
    fun unreachableServerOffersRetryThatResumesTheStart() {
        // With the server stopped, every call of the start fails.
        app.server.stop()
        app.start()
        val end = System.currentTimeMillis() + 20000
        // Polls in 200 ms slices for up to 20 s until the error dialog shows. If none shows, the
        // !! below fails.
        while (openDialog() == null && System.currentTimeMillis() < end) app.idle(quietMs = 0, timeoutMs = 200)
        val dialog = openDialog()!!
        val retry = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(app.texts().toString(), "Retry", retry.text)
        // The server is back before Retry is clicked, so the resumed start can reach the venue
        // load.
        app.server.start()
        retry.performClick()
        app.idle()
        assertTrue(app.state.requests.toString(), app.state.requests.contains(venueRequest))
        assertNull(app.texts().toString(), openDialog())
    }

    @Test
    fun expiredSessionOffersLoginAgainWhichSignsOut() {
        // signIn stores the token in the app. state.signOut then ends that session at the server,
        // so the app starts with a token the server rejects.
        app.state.signOut(app.signIn())
        app.start()
        val dialog = openDialog()!!
        val login = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Login again", login.text)
        login.performClick()
        app.idle()
        assertTrue(app.screen is LoginEmailActivity)
        assertEquals("", APIAuthService.getAccessToken(app.app))
    }
}
