/*
 * Drives the home screen under Robolectric against the stub server: the bottom navigation tabs,
 * the Menu tab's rows, home page sections built from app.state.homeGroups, and canvas web pages.
 * Canvas entries are seeded into app.state.canvases before the app starts, so the navigation shows
 * a tab for a tab-bar canvas. The page script does not run here, so pageCommands reads the served
 * HTML and send hands each command to the JavaScript bridge the way a button would. The functions
 * that parse canvas commands and build canvas URLs are checked directly.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.features.canvas.data.CanvasDeepLinkCommand
import prilatia.net.optixapp.features.canvas.data.CanvasOpenBrowserCommand
import prilatia.net.optixapp.features.canvas.data.CanvasOpenCommand
import prilatia.net.optixapp.features.canvas.data.appendUri
import prilatia.net.optixapp.features.canvas.data.toCanvasCommand
import prilatia.net.optixapp.features.canvas.ui.CanvasTabFragment
import prilatia.net.optixapp.features.canvas.ui.CanvasWebViewActivity
import prilatia.net.optixapp.features.feed.FeedFragment
import prilatia.net.optixapp.features.homepage.ui.GroupRecyclerView
import prilatia.net.optixapp.features.homepage.ui.HomepageFragment
import prilatia.net.optixapp.features.invoicing.InvoiceListActivity
import prilatia.net.optixapp.features.login.LoginEmailActivity
import prilatia.net.optixapp.features.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.features.plans.passes.MyPassesActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansV2Activity
import prilatia.net.optixapp.features.products.ui.ProductsHomeActivity
import prilatia.net.optixapp.features.products.ui.ProductsMyPurchasesActivity
import prilatia.net.optixapp.features.profile.MyPrivateDetailActivity
import prilatia.net.optixapp.features.profile.UserProfileViewActivity
import prilatia.net.optixapp.features.reportIssue.ReportFeedbackGridActivity
import prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentsActivity
import prilatia.net.optixapp.features.settings.SettingsActivity
import prilatia.net.optixapp.features.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubHome
import prilatia.net.optixapp.stubs.StubState
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationProfileActivity
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity
import prilatia.net.optixapp.widgets.OptixWebViewFragment

/** Jobs H1-H3: the home screen's tabs, its home page sections and the canvas pages' commands. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * One stub app per test instance, closed after each test.
     */
    private val app = StubApp()
    private val venueId = BuildConfig.LINKED_ORGANIZATION
    /**
     * A getter, so the Central location's id is looked up in the current state on each read.
     */
    private val central get() = app.state.locationsOf(venueId).first { it["name"] == "Harbour Works Central" }["location_id"] as Int

    @After
    fun close() = app.close()

    /**
     * Lays the window out at 1080 by 1920, so list rows and embedded web views exist and can be
     * found.
     */
    private fun layOut(activity: Activity): View = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * The canvas URL carries the identification as its page parameter, and personal_token becomes
     * the token the app adds to the loaded address, as in token=token-explore. The type string
     * chooses a tab-bar item or a pop-up.
     */
    private fun canvas(identification: String, title: String, type: String) = linkedMapOf<String, Any?>(
        "type" to type, "url" to BuildConfig.SERVER_URL + "/canvas?page=$identification", "title" to title, "identification" to identification,
        "app" to linkedMapOf("client_id" to "visitor-app"), "personal_token" to "token-$identification", "native_loading" to false,
        "include_context_variables" to true, "native_browser" to false)

    /** Signed in at a venue with a tab canvas "Explore" and a pop-up canvas "Visitor pass". */
    private fun startWithCanvases(): HomeActivity {
        // Seeded before sign-in and start, so the first canvas load already has both canvases; the
        // !! assumes the stub holds a list for the venue.
        app.state.canvases[venueId]!!.addAll(listOf(canvas("explore", "Explore", "MOBILE_TAB_BAR_ITEM"), canvas("visitor", "Visitor pass", "MOBILE_MODAL")))
        app.signIn()
        return app.start() as HomeActivity
    }

    /**
     * Finds the web view fragment by its "webview" tag; its root view is the WebView itself.
     */
    private fun webView(activity: androidx.fragment.app.FragmentActivity) =
        (activity.supportFragmentManager.findFragmentByTag("webview") as OptixWebViewFragment).view as WebView

    /** What the page's buttons send through the bridge, by their label (the page's script does not run here). */
    private fun pageCommands(webView: WebView): Map<String, String> {
        // The page is fetched again from the last loaded URL, which the stub server serves.
        val page = URL(shadowOf(webView).lastLoadedUrl).readText()
        // Captures each data-command value and the text up to the next tag, mapping label to
        // command with &quot; turned back into quotes so it is JSON; if two buttons share a label,
        // the later one wins.
        return Regex("data-command=\"([^\"]*)\"[^>]*>([^<]*)<").findAll(page).associate { it.groupValues[2] to it.groupValues[1].replace("&quot;", "\"") }
    }

    private fun send(webView: WebView, json: String) {
        (shadowOf(webView).getJavascriptInterface(OptixWebViewFragment.BRIDGE) as OptixWebViewFragment.Bridge).postMessage(json)
        // The wait lets any screen the command opens come up.
        app.idle(quietMs = 500)
    }

    @Test
    fun h1_homeHasItsTabsAndTheCanvasTabShowsTheVenuesTabCanvas() {
        val home = startWithCanvases()
        val navigation = home.findViewById<BottomNavigationView>(R.id.homeNavigation)
        // The menu holds the five titles, and all five are shown on screen.
        assertEquals(listOf("Home", "Community", "Connect", "Explore", "Menu"), (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title.toString() })
        assertEquals(listOf("Home", "Community", "Connect", "Explore", "Menu"), StubApp.visibleTexts(navigation))
        // Each tab's fragment is tagged "tab_" plus its navigation id.
        assertTrue(home.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_homepage_fragment}") is HomepageFragment)

        navigation.selectedItemId = R.id.navigation_feed_fragment
        assertTrue(home.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_feed_fragment}") is FeedFragment)

        navigation.selectedItemId = R.id.navigation_canvas_fragment
        // The idle lets the canvas tab load its page.
        app.idle()
        assertTrue(home.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_canvas_fragment}") is CanvasTabFragment)
        // The loaded address is the canvas URL with the personal token and the current location id
        // added.
        assertEquals(BuildConfig.SERVER_URL + "/canvas?page=explore&token=token-explore&location_id=$central", shadowOf(webView(home)).lastLoadedUrl)
    }

    @Test
    fun h1_eachRowOfTheMenuTabOpensItsScreen() {
        app.signIn()
        val home = app.start() as HomeActivity
        // Each Menu row paired with the screen it must open; each is tapped from the home screen.
        mapOf("My profile" to UserProfileViewActivity::class, "Private details" to MyPrivateDetailActivity::class, "My bookings" to MyBookingsActivity::class,
            "My plans" to MyPlansV2Activity::class, "My passes" to MyPassesActivity::class, "My purchases" to ProductsMyPurchasesActivity::class,
            "Marketplace" to ProductsHomeActivity::class, "Resource assignments" to ResourceAssignmentsActivity::class,
            "Payment methods" to MainPaymentMethodsActivity::class, "Invoices" to InvoiceListActivity::class, "My teams" to TeamOverviewActivity::class,
            "Settings" to SettingsActivity::class, "Report an issue" to ReportFeedbackGridActivity::class).forEach { (row, screen) ->
            app.tapMenu(row)
            // The row's name is the assertion message, so a failure names the row.
            assertEquals(row, screen.java, app.screen!!.javaClass)
            // Returns to the home screen before the next row.
            app.backTo(home)
        }
        // Logging out lands on the email login screen.
        app.tapMenu("Log out")
        assertTrue(app.screen is LoginEmailActivity)
    }

    @Test
    fun h2_homePageShowsTheLocationsSectionsAndAnInvitationOpensTheBookingToAnswer() {
        app.signIn()
        val ada = app.state.userByEmail(StubState.MEMBER_EMAIL)!!
        // A second user who owns the booking the signed-in member is invited to.
        val grace = app.state.users[app.state.addUser("grace@example.com", "compiler", "Grace", "Hopper")]!!
        // Sections are keyed by the Central location's id; one unpinned group holds four sections.
        app.state.homeGroups[central] = mutableListOf(linkedMapOf("pinned" to false, "sections" to listOf(
            StubHome.section("ContentGroupSectionActions", "Book", listOf(StubHome.action("Book a room", "BOOK_ROOM", "bookings/create/room"))),
            StubHome.section("ContentGroupSectionBookings", "Your bookings", listOf(linkedMapOf("booking" to invitation(grace, ada)))),
            StubHome.section("ContentGroupSectionList", "Your location", listOf(linkedMapOf("title" to "About this location", "description" to null,
                "url" to null, "image" to null, "link_target" to "location/profile"), linkedMapOf("title" to "Write to us", "description" to null,
                "url" to null, "image" to null, "link_target" to "mailto:host@example.com"))),
            StubHome.section("ContentGroupSectionCanvases", "Today", listOf(linkedMapOf("title" to "Today", "canvas" to canvas("today", "Today", "MOBILE_TAB_BAR_ITEM"))))
                + ("height" to 200)
        )))
        val home = app.start() as HomeActivity
        // Without a tab canvas seeded, the bottom navigation has four items, not h1's five.
        assertEquals(4, home.findViewById<BottomNavigationView>(R.id.homeNavigation).menu.size())
        val page = layOut(home)
        val texts = StubApp.visibleTexts(page)
        assertTrue(texts.toString(), texts.containsAll(listOf("Book", "Book a room", "Your bookings", "Boardroom", "Quarterly review", "Respond",
            "Your location", "About this location", "Today")))
        // The canvas section's embedded web view, found by class.
        val embedded = findByClass(page, WebView::class.java) as WebView
        // The embedded canvas loads with the same token and location id rules as the tab.
        assertEquals(BuildConfig.SERVER_URL + "/canvas?page=today&token=token-today&location_id=$central", shadowOf(embedded).lastLoadedUrl)

        // The pending invitation shows a Respond button, which opens that booking's detail.
        page.findViewById<Button>(R.id.respondButton).performClick()
        app.idle(quietMs = 0)
        val detail = app.screen!!.intent
        assertEquals("prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity", detail.component!!.className)
        assertEquals(4242, detail.getParcelableExtra<BookingInfo>("booking")!!.bookingId)
        app.backTo(home)

        (findByText(page, "Book a room")!!.parent as View).performClick()
        app.idle(quietMs = 0)
        assertEquals("prilatia.net.optixapp.features.bookings.activity.RoomListingActivity", app.screen!!.intent.component!!.className)
        app.backTo(home)

        (findByText(layOut(home), "Write to us")!!.parent.parent as View).performClick()
        app.idle()
        assertSame(home, app.screen)
        (findByText(layOut(home), "About this location")!!.parent.parent as View).performClick()
        app.idle()
        assertTrue(app.screen is VenueLocationProfileActivity)
    }

    @Test
    fun aStripThatTheHomeListRecyclesForAnotherSectionStartsAtItsFirstCard() {
        app.signIn()
        // Twenty cards per section, so a strip can be scrolled far from its start.
        fun articles(title: String) = StubHome.section("ContentGroupSectionArticles", title, (1..20).map {
            linkedMapOf("title" to "$title $it", "description" to null, "url" to null, "image" to null, "link_target" to null) })
        // Two article sections, so the outer list has a second position to rebind the first holder
        // to.
        app.state.homeGroups[central] = mutableListOf(linkedMapOf("pinned" to false, "sections" to listOf(articles("News"), articles("Events"))))
        val home = app.start() as HomeActivity
        val list = layOut(home).findViewById<GroupRecyclerView>(R.id.groupRecyclerView)
        val news = list.findViewHolderForAdapterPosition(0) as GroupRecyclerView.GroupViewHolder
        // Scrolls the first strip to its last card.
        news.innerRecycler.scrollToPosition(19)
        layOut(home)
        // Binding the same holder to the second section stands in for the outer list recycling it.
        list.adapter!!.bindViewHolder(news, 1)
        layOut(home)
        assertTrue(StubApp.visibleTexts(news.itemView).toString(), StubApp.visibleTexts(news.itemView).contains("Events"))
        // The rebound strip shows the new section from its first card.
        assertEquals(0, (news.innerRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun h3_canvasPageCommandsOpenThePopUpTheMapAndTheBrowserAndSetTheActionLink() {
        val home = startWithCanvases()
        home.findViewById<BottomNavigationView>(R.id.homeNavigation).selectedItemId = R.id.navigation_canvas_fragment
        app.idle()
        val tab = webView(home)
        // The commands of the tab page's buttons, by label.
        val commands = pageCommands(tab)

        send(tab, commands.getValue("Read the house rules"))
        // The command opens the server's terms page outside the app, which app.outside records.
        assertEquals(BuildConfig.SERVER_URL + "/terms", app.outside.last().data.toString())

        send(tab, commands.getValue("Show on the map"))
        val map = app.screen as VenueLocationSelectionActivity
        // The location id is passed to the map as a string.
        assertEquals(central.toString(), map.intent.getStringExtra(VenueLocationSelectionActivity.LOAD_MAP_FOR_LOCATION_ID))
        // Closing the map brings the home screen back to the front for the next command.
        map.finish()

        // The pop-up canvas opens with its own title.
        send(tab, commands.getValue("Open Visitor pass"))
        val popUp = app.screen as CanvasWebViewActivity
        assertEquals("Visitor pass", popUp.supportActionBar?.title)
        val popUpPage = webView(popUp)
        // The pop-up's address names the tab page it came from and carries its own token.
        assertTrue(shadowOf(popUpPage).lastLoadedUrl, shadowOf(popUpPage).lastLoadedUrl.contains("page=visitor&from=explore&token=token-visitor"))
        // This command makes the pop-up show a native Save button.
        send(popUpPage, pageCommands(popUpPage).getValue("Offer to save"))
        val save = findByText(layOut(popUp), "Save") as Button
        save.performClick()
        // Tapping Save dispatches the action-link event in the page.
        assertEquals("window.dispatchEvent(new Event('optix.actionLinkClicked'));", shadowOf(popUpPage).lastEvaluatedJavascript)
    }

    @Test
    fun canvasMessagesAndAddressesFollowTheirRules() {
        // An openUrlInBrowser payload keeps its URL.
        val browser = JSONObject("""{"command":"openUrlInBrowser","payload":{"url":"https://example.org/a"}}""").toCanvasCommand()
        assertEquals("https://example.org/a", (browser as CanvasOpenBrowserCommand).url.toString())
        // an invoice link drops the ids given as the text "null"
        val invoice = JSONObject("""{"command":"openDeepLink","payload":{"url":"invoice/?invoice_id=null&member_id=7&expected_invoicing_timestamp=99"}}""").toCanvasCommand()
        // The "null" invoice id is dropped, team_id is present as null, and the other ids are kept
        // as strings.
        assertEquals(mapOf("expected_invoicing_timestamp" to "99", "team_id" to null, "member_id" to "7"), (invoice as CanvasDeepLinkCommand).parameters)
        // a deep link the app doesn't know, or a message without payload, is taken as opening a canvas
        assertTrue(JSONObject("""{"command":"openDeepLink","payload":{"url":"rooms/3"}}""").toCanvasCommand() is CanvasOpenCommand)
        assertEquals("", (JSONObject("""{"command":"x"}""").toCanvasCommand() as CanvasOpenCommand).clientId)

        // macros take the values in place; the others are added to the query, before the anchor
        assertEquals("https://c.example/p/7?a=1&token=t%26k#top", "https://c.example/p/{location_id}?a=1#top".appendUri("t&k", 7))
        // Without a macro, the extra JSON values come first in the query, then the token and the
        // location id.
        assertEquals("https://c.example/?room=2&token=t&location_id=7", "https://c.example/".appendUri("t", 7, JSONObject("""{"room":2}""")))
    }

    @Test
    fun homePageComesFromItsMinuteCacheUnlessForcedAndTellsWhenItCantLoad() {
        app.signIn()
        val home = app.start() as HomeActivity
        val homepage = home.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_homepage_fragment}") as HomepageFragment
        // Counts the GraphQL requests the stub recorded; the home page loads through them.
        val queries = { app.state.requests.count { it == "POST /graphql" } }
        val before = queries()
        // An unforced refresh soon after the first load is served from cache, so no new request is
        // made.
        homepage.refreshContent(false)
        app.idle(quietMs = 500)
        assertEquals(before, queries())

        // Clearing the sessions makes the forced request fail, so the error texts appear.
        synchronized(app.state) { app.state.sessions.clear() }
        homepage.refreshContent(true)
        app.idle()
        assertTrue(queries() > before)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Response Error", "Unable to load home screen content")))
    }

    /**
     * Depth-first search in child order for the first view of the given class, or null.
     */
    private fun findByClass(view: View, type: Class<out View>): View? {
        if (type.isInstance(view)) return view
        return (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findByClass(group.getChildAt(it), type) } }
    }

    /**
     * Depth-first search for the first TextView whose whole text matches, or null.
     */
    private fun findByText(view: View, text: String): View? {
        if ((view as? android.widget.TextView)?.text?.toString() == text) return view
        return (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findByText(group.getChildAt(it), text) } }
    }

    /** A booking of the Boardroom by [owner] tomorrow, with [invitee] invited and not answered yet. */
    private fun invitation(owner: Map<String, Any?>, invitee: Map<String, Any?>): Map<String, Any?> {
        // Starts a day after now, in Unix seconds; the booking lasts 3600 seconds, and its created
        // time is start - 86400, now.
        val start = (System.currentTimeMillis() / 1000 + 86400).toInt()
        // The same Central location the home groups are keyed by.
        val location = linkedMapOf("location_id" to central, "name" to "Harbour Works Central", "timezone" to "Pacific/Auckland")
        val resource = linkedMapOf("resource_id" to 31, "name" to "Boardroom", "description" to "", "directions" to null, "size_sq_meters" to null,
            "is_favorite" to false, "capacity" to 8, "organization_id" to venueId, "location" to location, "prices" to listOf<Any>(),
            "booking_policy" to linkedMapOf("is_bookable" to true, "is_bookable_by_admins_only" to false, "is_bookable_outside_service_hours" to false,
                "can_have_repeat_bookings" to true, "can_have_invitees" to true, "min_booking_duration_sec" to 900, "max_booking_duration_sec" to 28800,
                "editable_before_start_sec" to 0),
            "images" to listOf<Any>(), "amenities" to null, "booked_as" to null, "booking_group_id" to null, "type_group" to null,
            "type" to linkedMapOf("resource_type_id" to 1, "name" to "Meeting room", "booking_experience" to "LIST", "use_custom_service_hours" to false,
                "time_selection_type" to "TIME_SLOTS", "resource_count" to 1, "has_nonspecific_bookings" to false, "type_groups" to listOf<Any>(),
                "time_within_week_days" to listOf<Any>()))
        // Booking 4242 is what the detail screen must receive; the invitee's PENDING status is
        // what makes the home page show Respond. The users are built with the stub server's
        // GraphQL user shape.
        return linkedMapOf("booking_id" to 4242, "organization_id" to venueId, "location" to location, "resource" to resource,
            "title" to "Quarterly review", "notes" to null, "period" to null, "quantity" to 1, "duration" to 3600.0, "start_timestamp" to start,
            "end_timestamp" to start + 3600, "created_timestamp" to start - 86400, "ended_timestamp" to null,
            "user" to app.server.graphQL.graphUser(owner), "created_by_user" to app.server.graphQL.graphUser(owner),
            "is_new" to false, "is_approved" to true, "is_completed" to false, "is_canceled" to false, "is_rejected" to false, "origin" to null,
            "cost" to null, "invitees" to listOf(linkedMapOf("user" to app.server.graphQL.graphUser(invitee), "status" to "PENDING")),
            "payment" to null, "plan_usage" to null, "online_meeting" to null, "external_id" to null, "recurrence" to null)
    }
}
