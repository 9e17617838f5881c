/*
 * Runs the plans, passes, marketplace, purchases and resource-assignment screens under
 * Robolectric, from a signed-in HomeActivity onward. Each test seeds StubApp's venue state and
 * server plan data, then reaches a screen through OptixNavUtils or home's Menu tab. It taps views
 * and asserts on the current screen's class, the texts it shows and the records written back to
 * the seeded state. All seeding happens before home() starts the app. Every tap is followed by
 * app.idle so queued work settles before the next assertion.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.features.plans.allowance.AllowanceWalletsActivity
import prilatia.net.optixapp.features.plans.passes.MyPassesActivity
import prilatia.net.optixapp.features.plans.passes.MyPassesFragment
import prilatia.net.optixapp.features.plans.passes.MyPassesTabPagerAdapter
import prilatia.net.optixapp.features.plans.plans.MyPlansActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansV2Activity
import prilatia.net.optixapp.features.plans.plans.PlanDetailV1Activity
import prilatia.net.optixapp.features.plans.plans.PlanDetailV2Activity
import prilatia.net.optixapp.features.plans.plans.PlanSaleSelectionV1Activity
import prilatia.net.optixapp.features.plans.plans.PlanSaleSelectionV2Activity
import prilatia.net.optixapp.features.products.ui.ProductBuyActivity
import prilatia.net.optixapp.features.products.ui.ProductsCollectionActivity
import prilatia.net.optixapp.features.products.ui.ProductsHomeActivity
import prilatia.net.optixapp.features.products.ui.ProductsMyPurchasesActivity
import prilatia.net.optixapp.features.products.ui.ProductsPurchaseDetailActivity
import prilatia.net.optixapp.features.resourceAssignments.adapter.ResourceAssignmentsAdapter
import prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentDetailActivity
import prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentsActivity
import prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentsActivityViewModel
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.utilities.OptixNavUtils

/**
 * Jobs P1-P6 from the app's start, signed in, against the stand-in server: the plans screens are
 * opened the way home's "plans" link opens them (OptixNavUtils.Organizations.showPlans), the
 * marketplace as home's "products/home" link does (OptixNavUtils.Products.openProductsHome); the
 * passes, purchases and assignments lists by a tap on their row of home's Menu tab.
 */
@RunWith(RobolectricTestRunner::class)
class PlansProductsJobsTest {

    private val app = StubApp()
    private val venueId = BuildConfig.LINKED_ORGANIZATION
    /**
     * Getters re-read the state on each access, so records added during a test are seen by later
     * reads.
     */
    private val plans get() = app.server.plans
    /**
     * The !! calls throw a NullPointerException when the seeded user or membership is absent,
     * failing the test at its first use.
     */
    private val ada get() = app.state.userByEmail("ada@example.com")!!
    private val member get() = app.state.member(venueId, ada["user_id"] as Int)!!
    /**
     * The account id is "member-" followed by member_id, so member_id 5 gives "member-5". This is
     * the form compared with account_id on sales, account plans and assignments.
     */
    private val account get() = "member-${member["member_id"]}"
    /**
     * Takes the id of the venue's first location; first() throws if the venue has no locations.
     */
    private val central get() = app.state.locationsOf(venueId).first()["location_id"] as Int

    @After
    fun close() = app.close()

    // ---- helpers ----

    private fun features(vararg names: String) {
        // Flags are only set to true, never cleared. Both unchecked casts fail if the venue, its
        // membership map or its features map is missing.
        val membership = app.state.venues[venueId]!!["membership"] as MutableMap<String, Any?>
        names.forEach { (membership["features"] as MutableMap<String, Any?>)[it] = true }
    }

    /**
     * p1 and the decline test set "1" here and then expect the V1 activities, while p2 and the
     * team-sale test skip it and land on the V2 ones.
     */
    private fun planVersion(version: String) {
        val membership = app.state.venues[venueId]!!["membership"] as MutableMap<String, Any?>
        (membership["features_version"] as MutableMap<String, Any?>)["plan_version"] = version
    }

    /**
     * Sign-in must come before start(). The cast throws a ClassCastException if the first screen
     * is not HomeActivity.
     */
    private fun home(): HomeActivity {
        app.signIn()
        return app.start() as HomeActivity
    }

    /**
     * getOrPut creates the account's list on first use; each call appends another card map rather
     * than replacing one.
     */
    private fun addCard() = app.state.paymentMethods.getOrPut(account) { mutableListOf() }.add(linkedMapOf(
        "pm_id" to 77, "processor_id" to 2, "type_id" to 1, "card_type" to "Visa", "last_four_digits" to "4242", "is_default" to 1, "is_verified" to 1))

    /**
     * Measures the view at exactly 1080 by 1920 and lays it out, so isShown and the text lookups
     * see real positions and sizes; returns the same view for chaining.
     */
    private fun layOut(view: View): View = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** The texts the screen shows, laid out. */
    private fun shown(): List<String> {
        // The current screen's whole decor view is laid out first, so texts reflect the latest
        // state.
        layOut(app.screen!!.window.decorView)
        return app.texts()
    }

    /**
     * Depth-first search in child order that returns the first shown TextView whose whole text
     * equals the given text. "Coffee" does not match "Coffee x2"; the result is null when nothing
     * matches.
     */
    private fun findByText(view: View, text: String): View? {
        if ((view as? TextView)?.text?.toString() == text && view.isShown) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findByText(group.getChildAt(it), text) } }
    }

    /** Taps the row of a list on the screen that shows [text] (or the view [id] in that row). */
    private fun tapRow(text: String, id: Int? = null) {
        // When nothing matches, the failure lists every text on the screen. The loop climbs from
        // the TextView to the direct child of its RecyclerView, which is the row's item view.
        var row = findByText(layOut(app.screen!!.window.decorView), text) ?: throw AssertionError("No row shows $text: ${app.texts()}")
        while (row.parent !is RecyclerView) row = row.parent as View
        (if (id != null) row.findViewById(id) else row).performClick()
        // Waits until the app has been quiet for 1000 ms, so screen changes started by the click
        // finish before the caller checks app.screen.
        app.idle(quietMs = 1000)
    }

    /**
     * Looks the id up in the current screen's activity view tree, so views inside dialogs or
     * bottom sheets are not reached.
     */
    private fun tap(id: Int) {
        app.screen!!.findViewById<View>(id).performClick()
        app.idle(quietMs = 1000)
    }

    /**
     * Returns the most recent dialog Robolectric recorded. The cast fails when there is none or
     * when it is not an androidx AlertDialog.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Home's Menu tab row [title] opened from home; the screen it opens. */
    private fun menu(title: String): Activity {
        // Starts from home each time, so callers must not call home() themselves before this.
        home()
        app.tapMenu(title)
        return app.screen!!
    }

    // ---- jobs ----

    @Test
    fun p1_myPlansV1AcceptsAnOfferedPlanAndSellsAPersonalPlanWithItsCostsAndShowsTheTeamSheet() {
        // Version "1" plus these two flags route showPlans to MyPlansActivity.
        planVersion("1")
        features("plan_subscription", "payment")
        plans.addVenuePlan(venueId, "Hot desk", 200.0, setupFee = 50.0)
        // Night owl is given to the member with status 2. The returned record's mp_id identifies
        // it later, when the status is checked again.
        val offered = plans.giveVenuePlan(member["member_id"] as Int, plans.addVenuePlan(venueId, "Night owl", 90.0), status = 2)
        val home = home()
        OptixNavUtils.Organizations.showPlans(home)
        app.idle()
        assertTrue(app.screen is MyPlansActivity)

        tapRow("Night owl")
        assertTrue(app.screen is PlanDetailV1Activity)
        tap(R.id.actionButton)
        // The filter on mp_id must yield exactly one record, and its status must have changed from
        // 2 to 1 after actionButton was tapped.
        assertEquals(listOf(1), (member["plans"] as List<Map<*, *>>).filter { it["mp_id"] == offered["mp_id"] }.map { it["status"] })
        assertTrue(app.screen is MyPlansActivity)

        tapRow("Subscribe to a plan")
        // Item 0 of the picker opens the sale list; item 1 is used below for the team sale.
        dialog().listView.performItemClick(null, 0, 0)
        app.idle()
        assertTrue(app.screen is PlanSaleSelectionV1Activity)
        // Night owl is held by the member, so only Hot desk may appear on sale.
        assertFalse("a plan held is not on sale", shown().contains("Night owl"))
        tapRow("Hot desk", R.id.actionButton)
        assertTrue(app.screen is PlanDetailV1Activity)
        assertTrue(shown().contains("Hot desk"))
        tap(R.id.additionalCostTextView)
        // Tapping the additional-cost view reveals the setup fee seeded above, so some text starts
        // with "Setup fee" and contains 50.
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Setup fee") && it.contains("50") })

        // Goes back to the earliest MyPlansActivity among the launched activities, not the latest
        // one.
        app.backTo(app.launched.map { it.get() }.first { it is MyPlansActivity })
        (app.screen as MyPlansActivity).planSalePicker()
        dialog().listView.performItemClick(null, 1, 1)
        app.idle(quietMs = 500)
        // Choosing item 1 adds a fragment tagged "team_plan_sale_fragment"; the test checks only
        // that it exists.
        assertNotNull((app.screen as FragmentActivity).supportFragmentManager.findFragmentByTag("team_plan_sale_fragment"))
    }

    @Test
    fun p2_myPlansV2SellsAPlanTemplateThatIsThenListedAsActive() {
        // No planVersion call here; with the "plans" flag added, showPlans reaches
        // MyPlansV2Activity.
        features("plan_subscription", "payment", "plans")
        plans.addPlanTemplate(venueId, "Community", 0.0)
        val home = home()
        OptixNavUtils.Organizations.showPlans(home)
        app.idle()
        assertTrue(app.screen is MyPlansV2Activity)
        // The view showing this text is clicked itself; tapRow would instead climb to an enclosing
        // RecyclerView row.
        findByText(layOut(app.screen!!.window.decorView), "Select a plan")!!.performClick()
        app.idle()
        assertTrue(app.screen is PlanSaleSelectionV2Activity)
        tapRow("Community", R.id.actionButtonLayout)
        assertTrue(app.screen is PlanDetailV2Activity)
        // Robolectric clears its dialog record between tests, so null means no dialog has been
        // shown in this test so far.
        assertNull("no error for a location without a host", ShadowDialog.getLatestDialog())
        tap(R.id.subscribeButton)
        app.idle()
        // Exactly one account plan must be created, and it must belong to the member's own
        // account.
        assertEquals(listOf(account), plans.accountPlans.map { it["account_id"] })
        assertTrue(app.screen is MyPlansV2Activity)
        assertTrue(shown().contains("Community"))
    }

    @Test
    fun p3_myPassesListsThePassesBoughtAndTheirAllowanceIsInTheWallet() {
        features("plans", "payment")
        // The pass grants 10.0 units of "Meeting rooms" access and expires 30 days after sale.
        val pass = plans.addProduct(venueId, "Ten-hour pass", "PASS", 100.0, "Passes", accesses = listOf(plans.access("Meeting rooms", 10.0)), expireDays = 30)
        // The sale is stamped now, in epoch seconds, so it falls inside the 30-day window and
        // counts as active.
        plans.sales.add(linkedMapOf("product_sale_id" to "900", "number" to "P-900", "venue_id" to venueId, "account_id" to account,
            "product" to pass, "quantity" to 1.0, "total" to 100.0, "notes" to null, "created_timestamp" to (System.currentTimeMillis() / 1000).toInt()))
        val passes = menu("My passes")
        assertTrue(shown().contains("Ten-hour pass"))
        val active = ((passes.findViewById<ViewPager>(R.id.pager)).adapter as MyPassesTabPagerAdapter)
        // The passes pager holds two tabs.
        assertEquals(2, active.count)
        tap(R.id.viewAllowanceButton)
        assertTrue(app.screen is AllowanceWalletsActivity)
        val texts = shown()
        // The wallet shows the name, the amount and the unit as separate texts; 10.0 is expected
        // as "10".
        assertTrue(texts.toString(), texts.containsAll(listOf("Meeting rooms", "10", "hrs")))
    }

    @Test
    fun p4_theMarketplaceOpensACollectionAndBuysAProductForTheMember() {
        features("payment")
        plans.addProduct(venueId, "Coffee", "REGULAR", 4.5, "Snacks", groupName = "Drinks")
        plans.addProduct(venueId, "Day pass", "PASS", 25.0, "Passes")
        // A saved card is what separates this successful purchase from the failing one in
        // aPurchaseWithNothingToPayWithShowsTheErrorAndBuysNothing.
        addCard()
        OptixNavUtils.Products.openProductsHome(home(), null)
        app.idle()
        assertTrue(app.screen is ProductsHomeActivity)
        assertTrue(shown().containsAll(listOf("Snacks", "Passes")))
        tapRow("Snacks")
        assertTrue(app.screen is ProductsCollectionActivity)
        tapRow("Coffee")
        assertTrue(app.screen is ProductBuyActivity)
        // The buy button is an included layout, so the clickable inner button is looked up inside
        // it.
        app.screen!!.findViewById<View>(R.id.product_confirmation_buy_button).findViewById<View>(R.id.doneButtonPrimaryButton).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // Exactly one sale, for Coffee and the member's account; its total of 4.5 is one Coffee at
        // 4.5.
        assertEquals(listOf("Coffee" to account), plans.sales.map { (it["product"] as Map<*, *>)["name"] to it["account_id"] })
        assertEquals(4.5, plans.sales.single()["total"])
    }

    @Test
    fun p5_myPurchasesListsThePurchasesAndOpensOnesDetail() {
        val coffee = plans.addProduct(venueId, "Coffee", "REGULAR", 4.5, "Snacks")
        // Quantity 2 at 4.5 gives the 9.0 total; the number and notes are the texts checked on the
        // detail screen.
        plans.sales.add(linkedMapOf("product_sale_id" to "901", "number" to "P-901", "venue_id" to venueId, "account_id" to account,
            "product" to coffee, "quantity" to 2.0, "total" to 9.0, "notes" to "No sugar", "created_timestamp" to (System.currentTimeMillis() / 1000).toInt()))
        assertTrue(menu("My purchases") is ProductsMyPurchasesActivity)
        assertTrue(shown().contains("Coffee"))
        tapRow("Coffee")
        assertTrue(app.screen is ProductsPurchaseDetailActivity)
        assertTrue(shown().containsAll(listOf("P-901", "No sugar")))
    }

    @Test
    fun p6_assignmentsListActiveAndPastOnesAndOpenADetail() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        // 86400 is seconds per day. Desk 12 began a day ago with no end, so it counts as active.
        // Office 3 ran from 90 to 30 days ago, so it counts as past.
        plans.addAssignment(venueId, account, "Desk 12", central, now - 86400, null, price = 300.0, frequency = "MONTHLY", interval = 1)
        plans.addAssignment(venueId, account, "Office 3", central, now - 90 * 86400, now - 30 * 86400)
        assertTrue(menu("Resource assignments") is ResourceAssignmentsActivity)
        var texts = shown()
        assertTrue(texts.contains("Desk 12") && !texts.contains("Office 3"))
        // Tab 1 lists past assignments. Tab 0 is reselected below so Desk 12's row is on screen to
        // tap.
        app.screen!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        app.idle(quietMs = 1000)
        texts = shown()
        assertTrue(texts.toString(), texts.contains("Office 3") && !texts.contains("Desk 12"))
        app.screen!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        app.idle(quietMs = 1000)
        tapRow("Desk 12")
        assertTrue(app.screen is ResourceAssignmentDetailActivity)
        texts = shown()
        // The price of 300 at a MONTHLY frequency with interval 1 must read as a "$300… per month"
        // text.
        assertTrue(texts.toString(), texts.containsAll(listOf("Desk 12", "Active", "Monthly charge")) && texts.any { it.startsWith("$300") && it.endsWith("per month") })
    }

    // ---- rules and error paths ----

    @Test
    fun aDeclinedTeamPlanIsDroppedForEveryMemberAndOnlyAdminsMayAnswer() {
        // This test sets no feature flags; version "1" alone leads showPlans to the V1 screens.
        planVersion("1")
        val grace = app.state.addUser("grace@example.com", "pw", "Grace", "Hopper")
        app.state.addMember(venueId, grace)
        // Both users are team members; the second list makes only the signed-in user an admin.
        val team = app.state.addTeam(venueId, "Analysts", listOf(ada["user_id"] as Int, grace), listOf(ada["user_id"] as Int))
        plans.giveVenuePlan(member["member_id"] as Int, plans.addVenuePlan(venueId, "Team room", 500.0), status = 2, team = team)
        OptixNavUtils.Organizations.showPlans(home())
        app.idle()
        tapRow("Team room")
        assertTrue(app.screen is PlanDetailV1Activity)
        tap(R.id.declineButton)
        // Checks every member in the venue state, not just the one who declined, so the second
        // member's copy must be gone too.
        assertTrue(app.state.members.values.all { m -> (m["plans"] as List<Map<*, *>>).none { it["name"] == "Team room" } })
        assertTrue(app.screen is MyPlansActivity)
    }

    @Test
    fun aTeamAdminPicksTheTeamAccountBeforeTheSaleAndSubscribesTheTeam() {
        features("plan_subscription", "payment", "plans")
        plans.addPlanTemplate(venueId, "Community", 0.0)
        val team = app.state.addTeam(venueId, "Analysts", listOf(ada["user_id"] as Int), listOf(ada["user_id"] as Int))
        OptixNavUtils.Organizations.showPlans(home())
        app.idle()
        findByText(layOut(app.screen!!.window.decorView), "Select a plan")!!.performClick()
        // The "Select a plan" click queues PlanAccountListService. runJob must report true before
        // the account sheet can be found.
        assertTrue(app.runJob(prilatia.net.optixapp.services.PlanAccountListService::class.java))
        app.idle()
        val sheet = (app.screen as FragmentActivity).supportFragmentManager.findFragmentByTag("account_list") as androidx.fragment.app.DialogFragment
        // The sheet lives in its own dialog window, so that window's decor is laid out and
        // searched instead of the activity's.
        val list = layOut(sheet.dialog!!.window!!.decorView)
        // The team's row shows its name followed by " Team"; the row is climbed to by hand because
        // tapRow only searches the activity window.
        var row = findByText(list, "Analysts Team")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        app.idle()
        assertTrue(app.screen is PlanSaleSelectionV2Activity)
        tapRow("Community", R.id.actionButtonLayout)
        tap(R.id.subscribeButton)
        // Subscribing for a team first asks for a person in RadioSelectionActivity, and the
        // signed-in user's full-name row is tapped.
        assertTrue(app.screen is prilatia.net.optixapp.activities.shared.RadioSelectionActivity)
        tapRow("Ada Lovelace")
        app.idle()
        // The plan is recorded against "team-" plus team_id instead of the member's account.
        assertEquals(listOf("team-${team["team_id"]}"), plans.accountPlans.map { it["account_id"] })
    }

    @Test
    fun aPurchaseWithNothingToPayWithShowsTheErrorAndBuysNothing() {
        // No card is added and no flags are set, so the purchase below has nothing to pay with.
        plans.addProduct(venueId, "Locker", "REGULAR", 20.0, "Storage")
        OptixNavUtils.Products.openProductsHome(home(), null)
        app.idle()
        tapRow("Storage")
        tapRow("Locker")
        app.screen!!.findViewById<View>(R.id.product_confirmation_buy_button).findViewById<View>(R.id.doneButtonPrimaryButton).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // No sale is recorded. The buy screen stays open and shows a text mentioning a payment
        // method.
        assertTrue(plans.sales.isEmpty())
        assertTrue(app.screen is ProductBuyActivity)
        assertTrue(app.texts().toString(), app.texts().any { it.contains("payment method") })
    }

    @Test
    fun expiredPassesListOnlyOnTheExpiredTabEvenAfterTheScreenIsRecreated() {
        val pass = plans.addProduct(venueId, "Week pass", "PASS", 40.0, "Passes", expireDays = 7)
        // The sale is stamped 8 days back, so a 7-day pass has expired.
        plans.sales.add(linkedMapOf("product_sale_id" to "902", "number" to "P-902", "venue_id" to venueId, "account_id" to account,
            "product" to pass, "quantity" to 1.0, "total" to 40.0, "notes" to null, "created_timestamp" to (System.currentTimeMillis() / 1000).toInt() - 8 * 86400))
        assertTrue(menu("My passes") is MyPassesActivity)
        val controller = app.launched.last()
        // Recreating the activity exercises how the tabs are rebuilt; the assertions read the
        // recreated instance through the same controller.
        controller.recreate()
        app.idle()
        val tabs = (controller.get() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MyPassesFragment>()
        assertEquals(2, tabs.size)
        // Of the two tab fragments, exactly one shows Week pass once its own view is laid out.
        assertEquals(1, tabs.count { StubApp.visibleTexts(layOut(it.requireView())).contains("Week pass") })
    }

    @Test
    fun assignmentPagesAreFetchedOnceWhileOneIsOnItsWay() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        (1..60).forEach { plans.addAssignment(venueId, account, "Desk $it", central, now - 86400 + it, null) }
        val screen = menu("Resource assignments") as ResourceAssignmentsActivity
        // A second view model, built on the screen's repository, is driven directly so its calls
        // can be timed.
        val viewModel = ResourceAssignmentsActivityViewModel(screen, true, screen.assignmentsRepository)
        viewModel.onViewAttached(screen)
        // loadMoreData is called without idling, while the refresh is still pending.
        viewModel.refreshData()
        viewModel.loadMoreData()
        app.idle(quietMs = 1000)
        // Sixty assignments are seeded but only 50 are listed, so the load-more made during the
        // refresh fetched nothing extra.
        assertEquals(50, viewModel.displayList.count { it is ResourceAssignmentsAdapter.AssignmentItem })
    }
}
