/*
 * Drives the sign-in, membership request, sign-up and onboarding screens end to end under
 * Robolectric against StubApp, whose in-memory state and server answer the app's requests. Each
 * test seeds app.state or the onboarding stub, starts the app, then acts on views through type,
 * tap, press and answer. Every click is followed by app.idle so queued work and the next screen
 * settle before asserts read app.screen. Helpers build on one another: enterEmail reaches the
 * email step, signInLead makes a signed-in lead, openOverview walks the first onboarding pages,
 * and pickFirstOffer goes from there to a payment screen.
 */
package prilatia.net.optixapp

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.features.login.LoginEmailActivity
import prilatia.net.optixapp.features.login.LoginOnboardingActivity
import prilatia.net.optixapp.features.login.LoginPasswordActivity
import prilatia.net.optixapp.features.login.OAuthLoginWebviewActivity
import prilatia.net.optixapp.features.login.RequestAccessActivity
import prilatia.net.optixapp.features.login.UserVenueListActivity
import prilatia.net.optixapp.features.login.VenueSelectorOnboardingActivity
import prilatia.net.optixapp.features.onboarding.OnboardingContainerActivity
import prilatia.net.optixapp.features.onboarding.OnboardingLocationActivity
import prilatia.net.optixapp.features.onboarding.OnboardingNotificationActivity
import prilatia.net.optixapp.features.onboarding.OnboardingSectionsOverviewActivity
import prilatia.net.optixapp.features.onboarding.OnboardingWelcomeActivity
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.AllowanceV2PaymentConfirmationActivity
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanPaymentConfirmationActivity
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanV2PaymentConfirmationActivity
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubOnboarding
import prilatia.net.optixapp.stubs.StubState
import prilatia.net.optixapp.utilities.PersistenceUtil

/** Jobs L1–L7: sign-in, request for membership, sign-up and onboarding, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LoginOnboardingJobsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own StubApp, which
     * close releases after the test.
     */
    private val app = StubApp()
    /**
     * The app's own venue id. Tests that need a second venue use venueId + 1.
     */
    private val venueId = BuildConfig.LINKED_ORGANIZATION
    /**
     * A getter, so each read fetches the current venue map. The !! fails at once if the stub holds
     * no venue under this id.
     */
    private val venue get() = app.state.venues[venueId]!!
    private val onboarding get() = app.server.onboarding

    @After
    fun close() = app.close()

    /**
     * Only a dialog still showing counts, so a dismissed latest dialog reads as null.
     */
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Clicks, then idles, so any activity the click starts is already app.screen for the next
     * step.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        app.idle()
    }

    /** Taps the primary button of the DoneButtonLayout [id]. */
    private fun Activity.press(id: Int) {
        // The primary button is looked up inside the layout [id] because several DoneButtonLayouts
        // on one screen share the inner id doneButtonPrimaryButton.
        findViewById<View>(id).findViewById<View>(R.id.doneButtonPrimaryButton).performClick()
        app.idle()
    }

    /**
     * Writes venue.membership[name][key]. Both casts assume the stub keeps mutable maps at those
     * two levels, and throw ClassCastException otherwise.
     */
    private fun venueSetting(name: String, key: String, value: Any?) {
        ((venue["membership"] as MutableMap<String, Any?>)[name] as MutableMap<String, Any?>)[key] = value
    }

    /** The email step, from a signed-out start. */
    private fun enterEmail(email: String): Activity {
        // If the start does not land on the email screen, the failure message carries the current
        // screen, its texts and the requests made so far, to show where the flow went instead.
        val login = app.start() as? LoginEmailActivity ?: throw AssertionError("${app.screen} ${app.texts()} ${app.state.requests}")
        login.type(R.id.emailEditText, email)
        login.tap(R.id.continueButton)
        // Returns whatever screen the continue button led to. Callers cast it to the step they
        // expect: the password screen, or the email screen showing the new-member prompt.
        return app.screen!!
    }

    /** A new member of the app's venue (a lead until they pick a plan), signed in, not onboarded. */
    private fun signInLead(): MutableMap<String, Any?> {
        // Creates the user and a LEAD member of the app's venue before signing in with onboarded =
        // false, so the next start goes into onboarding rather than home.
        val userId = app.state.addUser("grace@example.com", "compiler", "Grace", "Hopper")
        val member = app.state.addMember(venueId, userId, StubOnboarding.LEAD)
        app.signIn("grace@example.com", "compiler", onboarded = false)
        return member
    }

    /** Presses the page's button that asks for permissions and answers as the system's dialog would. */
    private fun Activity.answer(allow: Boolean) {
        // Unlike press, this clicks the first doneButtonPrimaryButton in the activity, which is
        // the page's only one.
        findViewById<View>(R.id.doneButtonPrimaryButton).performClick()
        // Reads the request the page just made from its shadow, so the reply carries the page's
        // own request code and permission list.
        val asked = shadowOf(this).lastRequestedPermission
        // Granting on the application shadow makes later permission checks see the grant, not only
        // this callback.
        if (allow) shadowOf(app.app).grantPermissions(*asked.requestedPermissions)
        // 0 and -1 are the values of PERMISSION_GRANTED and PERMISSION_DENIED, one result per
        // requested permission.
        onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { if (allow) 0 else -1 })
        app.idle()
    }

    /** From the start to the sections overview, through the welcome, location (refused) and notification pages. */
    private fun openOverview(): OnboardingSectionsOverviewActivity {
        // Needs a signed-in user who is not onboarded, so that start lands on the welcome page.
        // Each cast fails if the flow skips or reorders a page.
        val welcome = app.start() as OnboardingWelcomeActivity
        welcome.press(R.id.doneButton)
        (app.screen as OnboardingLocationActivity).answer(false)
        (app.screen as OnboardingNotificationActivity).answer(true)
        return app.screen as OnboardingSectionsOverviewActivity
    }

    /**
     * From the start to the payment of the first plan or pass on offer: the plan page of the
     * overview, where [tap] picks the offer's row, then Done.
     */
    private fun pickFirstOffer(tap: (View) -> Unit) {
        // Reaches the overview first, because the plan page is opened from its plan section.
        val overview = openOverview()
        overview.tap(R.id.OnboardingSectionsOverview_planSectionContinueButton)
        val plans = (app.screen as OnboardingContainerActivity).findViewById<RecyclerView>(R.id.plansRecyclerView)
        // A RecyclerView creates its rows only when laid out. Measuring and laying it out by hand
        // gives getChildAt(0) a row to tap, and the 1080x1920 box is large enough for the first
        // row.
        plans.measure(0, 0)
        plans.layout(0, 0, 1080, 1920)
        tap(plans.getChildAt(0))
        app.idle()
        // Done is pressed on the overview, which is still the same activity instance under the
        // plan page. Callers then expect a payment confirmation screen for the picked offer.
        overview.press(R.id.doneButton)
    }

    /**
     * Appends an onboarding-enabled monthly plan template to the venue's list, creating the list
     * on first use. Each call gets its id from app.state.newId, and the description is built from
     * the name.
     */
    private fun addPlanTemplate(name: String, price: Double) = onboarding.planTemplates.getOrPut(venueId) { mutableListOf() }.add(linkedMapOf(
        "plan_template_id" to "pt-${app.state.newId()}", "name" to name, "description" to "$name, weekdays", "terms" to null, "price" to price,
        "price_frequency" to "MONTHLY", "deposit" to null, "set_up_fee" to null, "free_trial_days" to null, "start_billing_on" to null,
        "initial_invoice_due" to null, "default_end_date" to "USER_CAN_CHOOSE", "default_end_date_days" to null, "onboarding_enabled" to true,
        "non_onboarding_enabled" to true, "accesses" to emptyList<Any>(), "locations" to emptyList<Any>(), "image" to null, "appearance" to null))

    /**
     * Stores one verified default card under "member-<id>", the key form the payment stub reads
     * for a member account. The card is added before the offer is picked, so the sign-up has a
     * method to charge.
     */
    private fun addCard(memberId: Any?) = app.state.paymentMethods.getOrPut("member-$memberId") { mutableListOf() }.add(linkedMapOf(
        "pm_id" to 77, "processor_id" to 2, "type_id" to 1, "card_type" to "Visa", "last_four_digits" to "4242", "is_default" to 1, "is_verified" to 1))

    @Test
    fun l1_emailSignInRefusesAWrongPasswordThenGoesHome() {
        // Marks onboarding as done, so a correct sign-in goes straight to home instead of the
        // welcome page.
        PersistenceUtil.setOnBoardingDone(app.app, true)
        val password = enterEmail(StubState.MEMBER_EMAIL) as LoginPasswordActivity
        password.type(R.id.passwordEditText, "difference-engine")
        password.tap(R.id.signInButton)
        // A wrong password shows an error dialog, keeps the same password screen and stores no
        // authenticated user.
        assertNotNull(dialog())
        assertSame(password, app.screen)
        assertNull(APIAuthService.getAuthenticatedUser(app.app))
        // The dialog is dismissed before retrying, so the later dialog() check cannot see this
        // one.
        dialog()!!.dismiss()

        password.type(R.id.passwordEditText, StubState.MEMBER_PASSWORD)
        password.tap(R.id.signInButton)
        assertTrue(app.screen is HomeActivity)
        val ada = app.state.userByEmail(StubState.MEMBER_EMAIL)!!
        // The stored member id must be that of this venue's member for the signed-in user.
        assertEquals(app.state.member(venueId, ada["user_id"] as Int)!!["member_id"], APIAuthService.getMemberId(app.app))
    }

    @Test
    fun l2_linkedInSignInThroughTheStandInPageGoesOnToOnboarding() {
        val login = app.start() as LoginEmailActivity
        login.tap(R.id.linkedInButton)
        val page = app.screen as OAuthLoginWebviewActivity
        val web = page.supportFragmentManager.findFragmentByTag("webview")!!.view as WebView
        // The page is opened on the server's social sign-in address, with the venue id and
        // provider joined by a colon in the state parameter.
        assertEquals(BuildConfig.SERVER_URL + "/api/auth/web/social?state=$venueId:linkedin", shadowOf(web).lastLoadedUrl)
        // Once the page completes with the member's credentials, the web page activity finishes,
        // the social login request has been sent, the user is stored, and onboarding's welcome
        // page follows.
        app.runPage(web, mapOf("email" to StubState.MEMBER_EMAIL, "password" to StubState.MEMBER_PASSWORD))
        assertTrue(page.isFinishing)
        assertTrue(app.state.requests.contains("POST /api/users/login/social/"))
        assertEquals("Ada", APIAuthService.getAuthenticatedUser(app.app)!!.firstname)
        assertTrue(app.screen is OnboardingWelcomeActivity)
    }

    @Test
    fun l3_requestForMembershipWaitsForTheVenueToApproveThenStartsOnboarding() {
        // Turns on the venue's request_membership feature. An existing user who is no member of
        // the venue then reaches the request screen after the password.
        venueSetting("features", "request_membership", true)
        app.state.addUser("mary@example.com", "orbits", "Mary", "Somerville")
        // The user exists but has no member of this venue, so the email screen stays and shows the
        // new_member prompt.
        val login = enterEmail("mary@example.com") as LoginEmailActivity
        val prompt = login.supportFragmentManager.findFragmentByTag("new_member") as DialogFragment
        prompt.requireView().findViewById<View>(R.id.registerButton).performClick()
        app.idle()
        val password = app.screen as LoginPasswordActivity
        password.type(R.id.passwordEditText, "orbits")
        password.tap(R.id.signInButton)

        val request = app.screen as RequestAccessActivity
        request.tap(R.id.requestButton)
        val mary = app.state.userByEmail("mary@example.com")!!
        val member = app.state.member(venueId, mary["user_id"] as Int)!!
        // The request makes the member with PENDING status, and a sent dialog follows.
        assertEquals(StubOnboarding.PENDING, member["status"])
        assertEquals(app.app.getString(R.string.RequestAccess_sent_title), shadowOf(dialog()).title)
        dialog()!!.dismiss()

        // Changes the stub member to status 1 and sets requested_timestamp to 0. The next periodic
        // check then shows the approved dialog.
        member["status"] = 1
        member["requested_timestamp"] = 0
        // Advances the main looper by exactly one CHECK_INTERVAL_MS, so the screen's periodic
        // check runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RequestAccessActivity.CHECK_INTERVAL_MS))
        app.idle()
        assertEquals(app.app.getString(R.string.RequestAccess_approved_title), shadowOf(dialog()).title)
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // Accepting the approval stores the new member id and starts onboarding.
        assertEquals(member["member_id"], APIAuthService.getMemberId(app.app))
        assertTrue(app.screen is OnboardingWelcomeActivity)
    }

    @Test
    fun l3_aUserWithoutAVenuePicksOneNearbyAndAsksItForMembership() {
        // Flags the app's venue and the portal venue as networks. A user with no membership is
        // then sent to a venue selector instead of the request screen.
        for (id in listOf(venueId, StubState.PORTAL_VENUE_ID)) (app.state.venues[id]!!["app_config"] as MutableMap<String, Any?>)["is_network"] = 1
        // A second venue marked onboardable. The selector must list it and nothing else.
        app.state.addVenue(venueId + 1, "Harbour Works South")["onboardable"] = 1
        val userId = app.state.addUser("mary@example.com", "orbits", "Mary", "Somerville")
        val login = enterEmail("mary@example.com") as LoginEmailActivity
        (login.supportFragmentManager.findFragmentByTag("new_member") as DialogFragment).requireView()
            .findViewById<View>(R.id.registerButton).performClick()
        app.idle()
        val password = app.screen as LoginPasswordActivity
        password.type(R.id.passwordEditText, "orbits")
        password.tap(R.id.signInButton)

        val list = (app.screen as VenueSelectorOnboardingActivity).findViewById<ListView>(R.id.venueListView)
        // Items are compared to plain names, so the adapter holds venue names as its items.
        assertEquals(listOf("Harbour Works South"), (0 until list.count).map { list.getItemAtPosition(it) })
        // performItemClick needs a row view, and getView builds one for position 0 without a
        // layout pass.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        app.idle()
        (app.screen as RequestAccessActivity).tap(R.id.requestButton)
        // The request is made for the picked venue, venueId + 1, not for the app's venue.
        assertEquals(StubOnboarding.PENDING, app.state.member(venueId + 1, userId)!!["status"])
    }

    @Test
    fun l4_invitedUserCompletesRegistrationAndTheOnlyNetworkVenueIsPicked() {
        for (id in listOf(venueId, StubState.PORTAL_VENUE_ID)) (app.state.venues[id]!!["app_config"] as MutableMap<String, Any?>)["is_network"] = 1
        val south = app.state.addVenue(venueId + 1, "Harbour Works South", isNetwork = true)
        app.state.addLocation(venueId + 1, "Harbour Works South", "3 Wharf Road", "Wellington", -41.3, 174.78)
        // An empty password and names together with pending = true make this an invited user whose
        // registration is not yet complete.
        val userId = app.state.addUser("ida@example.com", "", "", "")
        app.state.users[userId]!!["pending"] = true
        // The user is a member only of the second venue, which is therefore the single network
        // venue to pick.
        app.state.addMember(venueId + 1, userId)

        val login = enterEmail("ida@example.com") as LoginEmailActivity
        (login.supportFragmentManager.findFragmentByTag("new_member") as DialogFragment).requireView()
            .findViewById<View>(R.id.registerButton).performClick()
        app.idle()
        val signUp = app.screen as LoginOnboardingActivity
        signUp.type(R.id.nameEditText, "Ida")
        signUp.type(R.id.surnameEditText, "Rhodes")
        signUp.type(R.id.passwordEditText, "translator")
        signUp.tap(R.id.createAccountButton)

        assertTrue(app.state.requests.contains("POST /api/users/registration/complete/"))
        assertEquals("translator", app.state.users[userId]!!["password"])
        // app.launched records every activity started. None of them being UserVenueListActivity
        // shows the venue was chosen without asking.
        assertTrue(app.launched.none { it.get() is UserVenueListActivity })
        // The venue manager now holds the second venue's id.
        assertEquals(south["venue_id"], PrilatiaApplication.appComponent(app.app).venueManager().venueId)
        assertTrue(app.screen is OnboardingWelcomeActivity)
    }

    @Test
    fun l5_locationAllowedThenASettingSavedAndTheNotificationPermissionRefused() {
        val userId = app.state.userByEmail(StubState.MEMBER_EMAIL)!!["user_id"] as Int
        app.signIn(onboarded = false)
        val welcome = app.start() as OnboardingWelcomeActivity
        // The welcome page's primary button reads Continue.
        assertEquals("Continue", welcome.findViewById<Button>(R.id.doneButtonPrimaryButton).text.toString())
        welcome.press(R.id.doneButton)
        (app.screen as OnboardingLocationActivity).answer(true)
        assertTrue(APIAuthService.isLocationEnabled(app.app))

        val page = app.screen as OnboardingNotificationActivity
        // settingsLayout holds one row per notification setting, and the stub yields eleven rows.
        val switches = page.findViewById<android.view.ViewGroup>(R.id.settingsLayout)
        assertEquals(11, switches.childCount)
        // Tapping the first row saves at once: setting 19 for this user is stored as 0, before any
        // permission answer.
        switches.getChildAt(0).performClick()
        app.idle()
        assertEquals(mapOf(19 to 0), app.state.notificationSettings[userId])
        page.answer(false)
        // The page asks only for POST_NOTIFICATIONS, and refusing it still moves on to the
        // overview.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(app.screen is OnboardingSectionsOverviewActivity)
    }

    @Test
    fun l5_welcomeAndProfileSectionsSaveTheCustomFields() {
        // Two property groups: "About you" with a required public text field (id 11), and "For the
        // front desk" with a required private select (id 12) offering options 121 and 122.
        app.state.propertyGroups.addAll(listOf(
            linkedMapOf("property_group_id" to 1, "name" to "About you", "properties" to listOf(linkedMapOf(
                "property_id" to 11, "label" to "Website", "description" to null, "placeholder" to "https://", "type" to "text",
                "required" to true, "is_public" to true, "rules" to emptyList<Any>(), "options" to emptyList<Any>()))),
            linkedMapOf("property_group_id" to 2, "name" to "For the front desk", "properties" to listOf(linkedMapOf(
                "property_id" to 12, "label" to "Parking", "description" to null, "placeholder" to null, "type" to "select",
                "required" to true, "is_public" to false, "rules" to emptyList<Any>(), "options" to listOf(
                    linkedMapOf("property_id" to 12, "property_option_id" to 121, "value" to "Car"),
                    linkedMapOf("property_id" to 12, "property_option_id" to 122, "value" to "Bike")))))))
        val member = signInLead()
        val overview = openOverview()
        overview.tap(R.id.OnboardingSectionsOverview_publicProfileSectionContinueButton)

        val container = app.screen as OnboardingContainerActivity
        // Next with the required website still empty saves nothing, as the empty propertyValues
        // below shows.
        container.press(R.id.nextButton)
        assertTrue(app.state.propertyValues.isEmpty())
        // The website field is the single EditText among the direct children of fieldsLayout.
        val website = (container.findViewById<View>(R.id.fieldsLayout) as android.view.ViewGroup).let { fields ->
            (0 until fields.childCount).map { fields.getChildAt(it) }.filterIsInstance<EditText>().single()
        }
        website.setText("https://grace.example")
        container.press(R.id.nextButton)
        // Values are stored under "<property_id>/<member_id>", one entry per key.
        assertEquals("https://grace.example", app.state.propertyValues["11/${member["member_id"]}"]!!.single()["value"])

        val options = (container.findViewById<View>(R.id.fieldsLayout) as android.view.ViewGroup).let { fields ->
            (0 until fields.childCount).map { fields.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        }
        // The options list is laid out by hand so it builds rows. Child 1 is the second option, id
        // 122.
        options.measure(0, 0)
        options.layout(0, 0, 1080, 400)
        options.getChildAt(1).performClick()
        container.press(R.id.nextButton)
        assertEquals(122, app.state.propertyValues["12/${member["member_id"]}"]!!.single()["property_option_id"])

        // After the last group, the container finishes back to the same overview instance, which
        // now shows both the public and the private profile checkmarks.
        assertTrue(container.isFinishing)
        assertSame(overview, app.screen)
        for (section in listOf(R.id.OnboardingSectionsOverview_publicProfileSectionCheckmark, R.id.OnboardingSectionsOverview_privateProfileSectionCheckmark))
            assertEquals(View.VISIBLE, overview.findViewById<View>(section).visibility)
        overview.press(R.id.doneButton)
        assertTrue(app.screen is HomeActivity)
        // Done on the overview ends onboarding, goes home and sets the stored onboarding flag.
        assertTrue(PersistenceUtil.isOnBoardingDone(app.app))
    }

    @Test
    fun l6_paymentMethodPageAddsACardThroughTheBillingForm() {
        // With payments enabled and gateway version 1, the payment method section loads the
        // billing web form.
        venueSetting("features", "payment", true)
        (venue["payment_gateway"] as MutableMap<String, Any?>)["gateway_version"] = 1
        val member = app.state.member(venueId, app.state.userByEmail(StubState.MEMBER_EMAIL)!!["user_id"] as Int)!!
        app.signIn(onboarded = false)
        val overview = openOverview()
        overview.tap(R.id.OnboardingSectionsOverview_paymentMethodSectionContinueButton)

        val container = app.screen as OnboardingContainerActivity
        // The web view belongs to a child fragment of the container's fragment. single() fails
        // unless exactly one exists.
        val web = container.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single().view as WebView
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(BuildConfig.SERVER_URL + "/api/payments/webview/?access_token="))
        // The form URL must end with this member, this venue, type credit_card and hide_button=1,
        // in that order.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("&member_id=${member["member_id"]}&venue_id=$venueId&type=credit_card&hide_button=1"))
        app.runPage(web)
        container.press(R.id.nextButton)
        // The app's Next button submits the form by evaluating submitPaymentForm('credit_card') in
        // the page.
        assertEquals("submitPaymentForm('credit_card')", shadowOf(web).lastEvaluatedJavascript)
        app.runPage(web, mapOf("name" to "Ada Lovelace", "number" to "4242 4242 4242 4242"))

        // The stored card keeps the last four digits of the entered number.
        assertEquals("4242", app.state.paymentMethods["member-${member["member_id"]}"]!!.single()["last_four_digits"])
        assertTrue(container.isFinishing)
        assertEquals(View.VISIBLE, overview.findViewById<View>(R.id.OnboardingSectionsOverview_paymentMethodSectionCheckmark).visibility)
        overview.press(R.id.doneButton)
        assertTrue(app.screen is HomeActivity)
    }

    @Test
    fun l7_v2PlanPickedInOnboardingIsPaidAndEndsAtHome() {
        addPlanTemplate("Hot desk", 200.0)
        val member = signInLead()
        addCard(member["member_id"])
        // In the v2 plan list, a plan is picked through its row's actionButtonLayout.
        pickFirstOffer { it.findViewById<View>(R.id.actionButtonLayout).performClick() }
        val pay = app.screen as PlanV2PaymentConfirmationActivity
        pay.press(R.id.doneButton)
        // Exactly one sign-up is made, for the template just added, and its total is the template
        // price, 200.0.
        assertEquals(listOf(onboarding.planTemplates[venueId]!![0]["plan_template_id"]), onboarding.signups.map { it["plan_template_id"] })
        assertEquals(200.0, onboarding.signups.single()["total"])
        assertTrue(app.screen is HomeActivity)
    }

    @Test
    fun l7_v2PassPickedInOnboardingIsBoughtAndEndsAtHome() {
        // Product p-5 is the first offer. p-6, copied from it below, differs only in its id and an
        // empty appearance.
        onboarding.products[venueId] = mutableListOf(linkedMapOf("product_id" to "p-5", "name" to "Day pass", "description" to "One day",
            "terms" to null, "image" to null, "appearance" to null, "is_deleted" to false, "unit_amount" to 25.0, "prices" to emptyList<Any>(),
            "created_timestamp" to 0, "tags" to null, "onboarding_enabled" to true, "non_onboarding_enabled" to true, "type" to "PASS",
            "accesses" to emptyList<Any>(), "allowance_expire_days" to null, "locations" to emptyList<Any>()))
        // The LinkedHashMap copy makes p-6 a separate map, so the puts leave p-5 unchanged.
        onboarding.products[venueId]!! += LinkedHashMap(onboarding.products[venueId]!![0]).apply { put("product_id", "p-6"); put("appearance", "") }
        val member = signInLead()
        addCard(member["member_id"])
        // A pass is picked by clicking its row itself, unlike the plan's action button.
        pickFirstOffer { it.performClick() }
        val pay = app.screen as AllowanceV2PaymentConfirmationActivity
        pay.press(R.id.doneButton)
        // Only p-5, the first row, is bought.
        assertEquals(listOf("p-5"), onboarding.signups.map { it["product_id"] })
        assertTrue(app.screen is HomeActivity)
    }

    @Test
    fun l7_v1PlanPickedFromItsDetailIsSubscribedAndEndsAtHome() {
        // plan_version "1" switches the plan section to the v1 list built from venue["plans"].
        venueSetting("features_version", "plan_version", "1")
        venue["plans"] = listOf(linkedMapOf("plan_id" to 31, "name" to "Resident desk", "description" to "Your own desk", "price" to 300,
            "setup_fee" to 50, "venue_id" to venueId))
        val member = signInLead()
        val overview = openOverview()
        overview.tap(R.id.OnboardingSectionsOverview_planSectionContinueButton)
        val container = app.screen as OnboardingContainerActivity
        val list = container.findViewById<ListView>(R.id.plansListView)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        app.idle()
        // selectButton on the plan detail confirms the clicked plan and returns to the overview.
        container.press(R.id.selectButton)

        overview.press(R.id.doneButton)
        val pay = app.screen as PlanPaymentConfirmationActivity
        // The 300 price plus the 50 setup fee is shown as $350.00. The failure message lists all
        // texts on screen.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Resident desk", "Setup fee", "$350.00")))
        pay.press(R.id.doneButton)
        // Subscribing adds plan 31 to the stub member's plans list.
        assertEquals(listOf(31), (member["plans"] as List<Map<String, Any?>>).map { it["plan_id"] })
        assertTrue(app.screen is HomeActivity)
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun emptyOrMalformedEmailIsCaughtAndAnUnknownOneOffersTheNewMemberPrompt() {
        val login = app.start() as LoginEmailActivity
        login.type(R.id.emailEditText, "")
        login.tap(R.id.continueButton)
        // An empty email is refused locally: the field shows the invalid email error, and no
        // exists check is sent.
        assertEquals(app.app.getString(R.string.LoginEmail_invalid_email), login.findViewById<EditText>(R.id.emailEditText).error)
        assertTrue(app.state.requests.none { it.contains("members/mobile/exists") })

        login.type(R.id.emailEditText, "nobody@example.com")
        login.tap(R.id.continueButton)
        val prompt = login.supportFragmentManager.findFragmentByTag("new_member") as DialogFragment
        // Choosing the invited option replaces the prompt with new_member_invited and stays on the
        // email screen.
        prompt.requireView().findViewById<View>(R.id.invitedButton).performClick()
        app.idle()
        assertNotNull(login.supportFragmentManager.findFragmentByTag("new_member_invited"))
        assertSame(login, app.screen)
    }

    @Test
    fun newEmailSignsUpWithTheBotCheckAsALeadOfTheVenue() {
        val login = enterEmail("alan@example.com") as LoginEmailActivity
        (login.supportFragmentManager.findFragmentByTag("new_member") as DialogFragment).requireView()
            .findViewById<View>(R.id.registerButton).performClick()
        app.idle()
        val signUp = app.screen as LoginOnboardingActivity
        signUp.tap(R.id.createAccountButton)
        // Create with empty fields is refused before any registration request is sent.
        assertTrue(app.state.requests.none { it.contains("registration") })
        signUp.type(R.id.nameEditText, "Alan")
        signUp.type(R.id.surnameEditText, "Turing")
        signUp.type(R.id.passwordEditText, "enigma")
        signUp.tap(R.id.createAccountButton)
        val alan = app.state.userByEmail("alan@example.com")!!
        // The new user becomes a LEAD member of the app's venue and continues to the welcome page.
        assertEquals(StubOnboarding.LEAD, app.state.member(venueId, alan["user_id"] as Int)!!["status"])
        assertTrue(app.screen is OnboardingWelcomeActivity)
    }

    @Test
    fun aCardTheFormRefusesKeepsThePageAndNothingIsStored() {
        venueSetting("features", "payment", true)
        (venue["payment_gateway"] as MutableMap<String, Any?>)["gateway_version"] = 1
        app.signIn(onboarded = false)
        openOverview().tap(R.id.OnboardingSectionsOverview_paymentMethodSectionContinueButton)
        val container = app.screen as OnboardingContainerActivity
        val web = container.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single().view as WebView
        app.runPage(web)
        container.press(R.id.nextButton)
        // This number differs from the accepted one only in its last digit, and the stub form
        // refuses it.
        app.runPage(web, mapOf("number" to "4242 4242 4242 4241"))
        assertTrue(app.state.paymentMethods.isEmpty())
        assertFalse(container.isFinishing)
        // The page stays open, nothing is stored, and the Next button is still visible for another
        // try.
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.nextButton).findViewById<View>(R.id.doneButtonPrimaryButton).visibility)
    }

    @Test
    fun aSignUpThatNeedsAPaymentMethodOffersToAddOneAndStaysOnTheScreen() {
        addPlanTemplate("Hot desk", 200.0)
        signInLead()
        pickFirstOffer { it.findViewById<View>(R.id.actionButtonLayout).performClick() }
        val pay = app.screen as PlanV2PaymentConfirmationActivity
        // No payment method exists, so Done makes no sign-up and keeps the same screen.
        pay.press(R.id.doneButton)

        assertTrue(onboarding.signups.isEmpty())
        assertSame(pay, app.screen)
        assertFalse(PersistenceUtil.isOnBoardingDone(app.app))
        // The dialog offers Add as its positive button, and onboarding is not marked done.
        assertEquals("Add", dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }
}
