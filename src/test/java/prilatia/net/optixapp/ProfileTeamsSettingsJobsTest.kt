/*
 * Drives ten user jobs end to end through the app on Robolectric, backed by StubApp, whose
 * StubState holds users, teams, locations and a log of the requests the screens send. Each test
 * seeds StubState, signs in, starts the app and moves from screen to screen by clicking real
 * views. It then checks the visible texts and what the stub server recorded. Helpers lay out the
 * window at 1080 by 1920 so RecyclerView rows exist, find rows by their text and answer the app's
 * text dialogs. Where a screen returns a result, the test passes it to the caller itself with
 * receiveResult.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.profile.MyPrivateDetailActivity
import prilatia.net.optixapp.features.profile.MyProfileActivity
import prilatia.net.optixapp.features.profile.UserProfileViewActivity
import prilatia.net.optixapp.features.reportIssue.ReportFeedbackGridActivity
import prilatia.net.optixapp.features.reportIssue.ReportFeedbackSummaryActivity
import prilatia.net.optixapp.features.reportIssue.WorkspaceSelectorActivity
import prilatia.net.optixapp.features.settings.ChangePasswordActivity
import prilatia.net.optixapp.features.settings.SettingsActivity
import prilatia.net.optixapp.features.survey.NPSDialogFragment
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.features.teams.ui.FlexSearchActivity
import prilatia.net.optixapp.features.teams.ui.TeamAddUserActivity
import prilatia.net.optixapp.features.teams.ui.TeamCreateDetailActivity
import prilatia.net.optixapp.features.teams.ui.TeamDirectoryActivity
import prilatia.net.optixapp.features.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.features.teams.ui.TeamOverviewDetailActivity
import prilatia.net.optixapp.features.teams.ui.TeamProfileActivity
import prilatia.net.optixapp.features.teams.ui.TeamProfileFormActivity
import prilatia.net.optixapp.fragments.dialogs.RadioListDialogFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.geolocation.geofence.GPSService
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubState
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * Jobs U1 to U10 (profiles, teams, settings, the survey and issue reports), each opened from the
 * signed-in app the way the app opens it, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTeamsSettingsJobsTest {

    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * StubApp, with the member StubState.MEMBER_EMAIL already present.
     */
    private val app = StubApp()
    /**
     * Every member, team and location seeded here belongs to this organization id, and location()
     * looks names up under it.
     */
    private val venueId = BuildConfig.LINKED_ORGANIZATION

    /**
     * Releases the stub after every test, whether it passed or failed.
     */
    @After
    fun close() = app.close()

    /**
     * Robolectric does not lay views out by itself. Measuring the decor view at exactly 1080 by
     * 1920 and laying it out makes RecyclerViews bind their visible rows; without this, childCount
     * would be 0 and row() could find nothing.
     */
    private fun layOut(activity: Activity): View = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** The row of the list [listId] on [activity] that shows [text]. */
    private fun row(activity: Activity, listId: Int, text: String): View {
        val list = layOut(activity).findViewById<RecyclerView>(listId)
        // Only rows bound inside the 1920-pixel window are searched. first throws
        // NoSuchElementException if no row shows the text, and if several rows match, the topmost
        // child wins.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { StubApp.visibleTexts(it).contains(text) }
    }

    /**
     * Gives the id of the venue location with this display name. A missing name throws, and the id
     * must be an Int.
     */
    private fun location(name: String) = app.state.locationsOf(venueId).first { it["name"] == name }["location_id"] as Int

    /**
     * A getter, so each read fetches the member's current map from state and assertions see values
     * saved by earlier steps. !! fails the test if the member is gone.
     */
    private val ada get() = app.state.userByEmail(StubState.MEMBER_EMAIL)!!
    private val adaId get() = ada["user_id"] as Int

    /** Types [text] into the text dialog tagged [tag] on [activity] and confirms it. */
    private fun answerTextDialog(activity: Activity, tag: String, text: String) {
        // The activity must be a GenericActivity to reach its fragment manager, and the tag must
        // match the one the screen used to show the dialog, or the cast fails.
        val dialog = (activity as GenericActivity).supportFragmentManager.findFragmentByTag(tag) as TextInputDialogFragment
        dialog.editText.setText(text)
        // The OK button is part of the fragment's own view, so it is clicked there rather than
        // through a dialog button.
        dialog.requireView().findViewById<View>(R.id.dialogOKButton).performClick()
        // Idling lets the save that the dialog triggers reach the stub before the caller asserts
        // on state.
        app.idle()
    }

    /**
     * Robolectric's shadow keeps the AlertDialog shown most recently; the cast expects the
     * framework dialog class, not the AppCompat one.
     */
    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /** The admin's team Difference Engines, with Grace, Charles and Mary in it. */
    private fun seedAdminTeam(): MutableMap<String, Any?> {
        // Each full name is split at its first space into first name and surname, so "Mary
        // Somerville" becomes "Mary" and "Somerville". Each new user is also made a venue member.
        val people = listOf("grace" to "Grace Hopper", "charles" to "Charles Babbage", "mary" to "Mary Somerville").map { (login, name) ->
            app.state.addUser("$login@example.com", "secret", name.substringBefore(' '), name.substringAfter(' ')).also { app.state.addMember(venueId, it) }
        }
        // adaId is listed first and is the only admin. The returned map is the live team entry, so
        // later assertions read the app's changes from it.
        return app.state.addTeam(venueId, "Difference Engines", listOf(adaId) + people, listOf(adaId))
    }

    /** Signed in, from home through the member's teams to the admin detail of [team]. */
    private fun openAdminDetail(team: String): TeamOverviewDetailActivity {
        // Goes through home rather than starting the team screen directly, so the path matches the
        // one the app takes.
        app.signIn()
        val home = app.start()!!
        home.startActivity(TeamOverviewActivity.getStartingIntent(home))
        app.idle()
        // Tapping a team the member runs opens TeamOverviewDetailActivity; in u5, a team where she
        // is only a member opens TeamProfileActivity instead.
        row(app.screen!!, R.id.recyclerView, team).performClick()
        app.idle()
        return app.screen as TeamOverviewDetailActivity
    }

    /** Grace, a member with a profile, in the team Analytical Engines; Central's host is Mary. */
    private fun seedMemberAndTeam(): Pair<Int, Int> {
        val graceId = app.state.addUser("grace@example.com", "compiler", "Grace", "Hopper")
        // Skills are stored comma-separated without a space; u1 expects the profile to show them
        // as "Compilers, COBOL".
        app.state.users[graceId]!!.putAll(mapOf("bio" to "Wrote the first compiler.", "city" to "Arlington", "company" to "Navy", "skills" to "Compilers,COBOL"))
        app.state.addMember(venueId, graceId)
        // graceId is the team's only member and admin, so the signed-in member is not in this
        // team.
        val team = app.state.addTeam(venueId, "Analytical Engines", listOf(graceId), listOf(graceId))
        team.putAll(mapOf("industry" to "Computing", "profile" to "We build engines.", "headquarter" to "London"))
        val maryId = app.state.addUser("mary@example.com", "somerville", "Mary", "Somerville")
        // u1 expects the member-report intent to carry this host's name as member_name.
        app.state.locations[location("Harbour Works Central")]!!["host"] =
            linkedMapOf("user_id" to maryId, "name" to "Mary", "surname" to "Somerville", "email" to "mary@example.com", "round_image" to "")
        // Returns the new user's id and the team id.
        return graceId to team["team_id"] as Int
    }

    @Test
    fun u1_u4_memberProfileChatsBlocksReportsAndOpensHerTeamWhichIsBlockedAndReported() {
        val (graceId, teamId) = seedMemberAndTeam()
        app.signIn()
        val home = app.start() as HomeActivity
        // Opens the profile through the app's navigation helper, as other screens do, with a User
        // built from the seeded id.
        OptixNavUtils.Connect.showMemberProfile(home, User(graceId, "Grace", "Hopper", "grace@example.com", ""))
        app.idle()
        val profile = app.screen as UserProfileViewActivity
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Grace Hopper", "Wrote the first compiler.", "Compilers, COBOL", "Arlington",
            "Analytical Engines", "Navy", "Chat")))

        // For another member, this button opens ChatActivity with the viewed user's id; the class
        // is checked by name.
        profile.findViewById<Button>(R.id.start_chat_button).performClick()
        app.idle(quietMs = 0)
        val chat = app.screen!!.intent
        assertEquals("prilatia.net.optixapp.features.connect.chat.ChatActivity", chat.component!!.className)
        assertEquals(graceId, chat.getIntExtra("extra:member_user_id", -1))
        // Returns to the profile so its menu can be used again.
        app.backTo(profile)

        // Menu item 2 starts the report flow. The intent carries the Central host seeded above,
        // and its message names the reported member.
        shadowOf(profile).clickMenuItem(2)
        app.idle(quietMs = 500)
        val report = app.screen!!.intent
        assertEquals("Mary Somerville", report.getStringExtra("extra:member_name"))
        assertTrue(report.getStringExtra("extra:message")!!.contains("report a member:\n - Name: Grace Hopper"))
        app.backTo(profile)

        // Menu item 1 blocks the user: the profile then shows the blocked notice and hides the
        // chat button. It is clicked once more before the Team row is used.
        shadowOf(profile).clickMenuItem(1)
        app.idle(quietMs = 0)
        assertTrue(app.texts().contains("You have blocked this user"))
        assertEquals(View.GONE, profile.findViewById<View>(R.id.start_chat_button).visibility)
        shadowOf(profile).clickMenuItem(1)
        app.idle(quietMs = 0)

        // The Team row opens the team's public profile. Its people list has one row because the
        // team holds only graceId.
        row(profile, R.id.options_recycler_view, "Team").performClick()
        app.idle()
        val team = app.screen as TeamProfileActivity
        assertTrue(app.texts().containsAll(listOf("Analytical Engines", "Computing", "We build engines.", "London")))
        assertEquals(1, layOut(team).findViewById<RecyclerView>(R.id.peopleRecyclerView).childCount)

        // On the team screen, the same two menu items report and then block the team; blocking
        // hides contentLayout.
        shadowOf(team).clickMenuItem(2)
        app.idle(quietMs = 500)
        assertTrue(app.screen!!.intent.getStringExtra("extra:message")!!.contains("report a team:\n - Team: Analytical Engines"))
        app.backTo(team)
        shadowOf(team).clickMenuItem(1)
        app.idle(quietMs = 0)
        assertTrue(app.texts().contains("Blocked team"))
        assertEquals(View.GONE, team.findViewById<View>(R.id.contentLayout).visibility)
        // The team screen loads the team from the server, so its GET appears in the request log.
        assertTrue(app.state.requests.contains("GET /api/organizations/get/$teamId"))
    }

    @Test
    fun u2_ownProfileEditSavesTheNameAndPhotoAndTheProfileShowsTheChange() {
        app.signIn()
        val home = app.start()!!
        // On the member's own profile, the chat button becomes an Edit button that opens
        // MyProfileActivity.
        OptixNavUtils.Connect.showMemberProfile(home, APIAuthService.getAuthenticatedUser(home))
        app.idle()
        val profile = app.screen as UserProfileViewActivity
        profile.findViewById<Button>(R.id.start_chat_button).apply { assertEquals("Edit", text.toString()) }.performClick()
        app.idle()
        val editor = app.screen as MyProfileActivity

        // External storage must be mounted before getExternalFilesDir, which the picked image is
        // written into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val picked = File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ada.png")
        // A 320 by 240 PNG stands in for the photo that the gallery would return.
        ImageIO.write(BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picked)
        editor.findViewById<View>(R.id.changePhotoButton).performClick()
        app.idle(quietMs = 0)
        // The photo button starts an intent outside the app. The test answers that last outside
        // intent with RESULT_OK and the file's Uri, as a picker would.
        shadowOf(editor).receiveResult(app.outside.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        app.idle()
        // The avatar reaches the stub before Save is pressed.
        assertTrue(ada["avatar_data"] != null)

        editor.findViewById<EditText>(R.id.firstNameEditText).setText("Augusta")
        editor.findViewById<View>(R.id.saveButton).performClick()
        app.idle()
        assertEquals("Augusta", ada["name"])
        assertTrue(editor.isFinishing)
        // The editor returns flags for a changed profile and a changed image. The test hands this
        // result to the profile, which then shows the new first name with the unchanged surname.
        val result = shadowOf(editor).resultIntent
        assertTrue(result.getBooleanExtra("HasChanged", false) && result.getBooleanExtra("profileImageChanged", false))
        shadowOf(profile).receiveResult(Intent(profile, MyProfileActivity::class.java), Activity.RESULT_OK, result)
        app.idle()
        assertTrue(app.texts().contains("Augusta Lovelace"))
    }

    @Test
    fun u3_privateDetailsSaveAFieldACustomPropertyAndSkillsPickedAfterAPause() {
        seedMemberAndTeam()
        // Two options for property 7: ids 71 and 72, values Vegan and None.
        val diet = listOf("Vegan", "None").mapIndexed { i, value -> linkedMapOf("property_id" to 7, "property_option_id" to 71 + i, "value" to value) }
        // A private select property in its own group; the details screen is expected to show the
        // group name, the label and the placeholder.
        app.state.propertyGroups.add(linkedMapOf("property_group_id" to 1, "name" to "About you", "properties" to listOf(linkedMapOf(
            "property_id" to 7, "label" to "Diet", "description" to "", "placeholder" to "Choose", "type" to "select", "required" to false,
            "is_public" to false, "rules" to listOf<Any>(), "options" to diet))))
        app.signIn()
        app.start()
        app.tapMenu("Private details")
        val details = app.screen as MyPrivateDetailActivity
        // "Add your city" is the text of the empty city row, since the member has no city yet.
        assertTrue(StubApp.visibleTexts(layOut(details)).containsAll(listOf("Add your city", "About you", "Diet", "Choose")))

        row(details, R.id.profileOptionsListView, "City").performClick()
        app.idle(quietMs = 0)
        // The city dialog uses tag text_input_5; confirming saves the city on the member.
        answerTextDialog(details, "text_input_5", "London")
        assertEquals("London", ada["city"])

        row(details, R.id.profileOptionsListView, "Diet").performClick()
        app.idle(quietMs = 0)
        // The radio dialog's tag carries the property id, 7.
        val dietDialog = details.supportFragmentManager.findFragmentByTag("radio_7") as RadioListDialogFragment
        (dietDialog.dialog as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
        // Tapping position 0 chooses Vegan. The value is stored under the key made of the property
        // id, a slash and the member id, and the row then shows it.
        app.idle()
        val memberId = APIAuthService.getMemberId(details)
        assertEquals(listOf("Vegan"), app.state.propertyValues["7/$memberId"]!!.map { it["value"] })
        assertTrue(StubApp.visibleTexts(layOut(details)).contains("Vegan"))

        row(details, R.id.profileOptionsListView, "Skills").performClick()
        app.idle()
        val picker = app.screen as FlexSearchActivity
        // The picker's controller is paused and resumed before typing, so the search is checked
        // after a pause.
        app.launched.last().pause().resume()
        picker.findViewById<EditText>(R.id.input_new_item_edit_text).setText("comp")
        app.idle()
        val suggestions = picker.findViewById<ViewGroup>(R.id.suggestionflexboxLayout)
        // The suggestions show the typed text first and then the matching skill.
        assertEquals(listOf("comp", "Compilers"), (0 until suggestions.childCount).map { StubApp.visibleTexts(suggestions.getChildAt(it)).first() })
        // Chip 1 picks "Compilers" rather than the raw text "comp".
        suggestions.getChildAt(1).findViewById<View>(R.id.chip_background).performClick()
        picker.findViewById<View>(R.id.save_button).performClick()
        // The picker's result is handed to the details screen, which saves it as the member's
        // skills.
        shadowOf(details).receiveResult(Intent(details, FlexSearchActivity::class.java), Activity.RESULT_OK, shadowOf(picker).resultIntent)
        app.idle()
        assertEquals("Compilers", ada["skills"])
    }

    @Test
    fun u5_u6_myTeamsOpenAMemberTeamAndCreateOneThatGoesOnToItsPaymentMethodAndTheDirectoryListsListedTeams() {
        val (_, teamId) = seedMemberAndTeam()
        // Adds the member to Analytical Engines as a plain member, not an admin. users is stored
        // as a mutable list, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        (app.state.teams[teamId]!!["users"] as MutableList<Any?>).add(adaId)
        // A second team that the member runs, marked as not listed in the directory.
        app.state.addTeam(venueId, "Difference Engines", listOf(adaId), listOf(adaId))["list_on_directory"] = 0
        app.signIn()
        val home = app.start()!!
        home.startActivity(TeamOverviewActivity.getStartingIntent(home))
        app.idle()
        val overview = app.screen as TeamOverviewActivity
        // The overview lists both teams, with an Admin label for the team she runs.
        assertTrue(app.texts().containsAll(listOf("Analytical Engines", "Difference Engines", "Admin")))
        // As a plain member, tapping this team opens its public profile.
        row(overview, R.id.recyclerView, "Analytical Engines").performClick()
        app.idle()
        assertTrue(app.screen is TeamProfileActivity)

        // actionButton starts team creation.
        overview.findViewById<View>(R.id.actionButton).performClick()
        app.idle(quietMs = 0)
        val create = app.screen as TeamCreateDetailActivity
        create.findViewById<EditText>(R.id.teamNameEditText).setText("Babbage and Co")
        create.findViewById<View>(R.id.saveButton).performClick()
        app.idle()
        // single fails unless exactly one team got this name; its creator is its only admin.
        val created = app.state.teams.values.single { it["name"] == "Babbage and Co" }
        assertEquals(listOf(adaId), created["admins"])
        // After creation, the app moves on to payment methods with from set to 1 and the new team
        // passed as an Organization parcel.
        val payment = app.screen!!.intent
        assertEquals("prilatia.net.optixapp.features.payments.ui.PaymentMethodsActivity", payment.component!!.className)
        assertEquals(1, payment.getIntExtra("from", -1))
        assertEquals(created["team_id"], payment.getParcelableExtra<Organization>("team")!!.organizationId)

        // The directory leaves out teams with list_on_directory 0. The seeded team and the newly
        // created one show; Difference Engines does not.
        home.startActivity(Intent(home, TeamDirectoryActivity::class.java))
        app.idle()
        val texts = app.texts()
        assertTrue(texts.containsAll(listOf("Analytical Engines", "Computing", "Babbage and Co")))
        assertFalse(texts.contains("Difference Engines"))
    }

    @Test
    fun u6_adminRemovesTwoPeopleMakesOneAdminAndAddsTwoWithoutAccountsEachSentOnce() {
        val team = seedAdminTeam()
        val detail = openAdminDetail("Difference Engines")
        detail.findViewById<View>(R.id.membersRow).performClick()
        app.idle(quietMs = 0)
        val people = app.screen as TeamAddUserActivity
        // Each row opens a choice dialog. Going by the final state asserted below, item 1 removes
        // the person and item 0 makes them an admin.
        for ((name, action) in listOf("Charles Babbage" to 1, "Mary Somerville" to 1, "Grace Hopper" to 0)) {
            row(people, R.id.recyclerView, name).performClick()
            shadowOf(latestDialog()).clickOnItem(action)
        }
        // actionButton opens the invitee search; the test answers it with two contacts.
        people.findViewById<View>(R.id.actionButton).performClick()
        app.idle(quietMs = 0)
        val search = app.screen!!.intent
        assertEquals("prilatia.net.optixapp.features.bookings.activity.comfirmation.SearchInviteesActivity", search.component!!.className)
        app.backTo(people)
        // userId 0 marks contacts without an account. firstname is the part of the email before @,
        // and it is what the list shows.
        val contacts = listOf("ida@example.com", "hertha@example.com").map { email ->
            ContactItem().apply { userId = 0; emailAddress = email; firstname = email.substringBefore('@') }
        }
        shadowOf(people).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("SELECTED_CONTACTS", contacts.toTypedArray()))
        // Laying out again binds the added rows before their texts are read.
        layOut(people)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("ida", "hertha", "Grace Hopper")))
        // Changes are sent only on Save. The counts below expect each change once: one admin
        // request and two removals.
        people.findViewById<View>(R.id.saveButton).performClick()
        app.idle()

        val graceId = app.state.userByEmail("grace@example.com")!!["user_id"]
        // Users keep their order, ada then grace; invited keeps the order of the contacts.
        assertEquals(listOf(adaId, graceId), team["users"])
        assertEquals(listOf(adaId, graceId), team["admins"])
        assertEquals(listOf("ida@example.com", "hertha@example.com"), team["invited"])
        assertEquals(1, app.state.requests.count { it == "POST /api/organizations/admin/set/" })
        assertEquals(2, app.state.requests.count { it == "POST /api/organizations/people/remove/" })
        assertTrue(people.isFinishing)
    }

    @Test
    fun u6_adminDetailShowsTheCardListsTheTeamSavesTheFormAndDeletesTheTeam() {
        val team = seedAdminTeam()
        // A team's payment methods are keyed as "team-" plus its id; this card is marked as the
        // default.
        app.state.paymentMethods["team-${team["team_id"]}"] = mutableListOf(linkedMapOf("pm_id" to 5, "type_id" to 1, "card_type" to "Visa",
            "last_four_digits" to "4242", "main" to 1, "default_card" to 1, "is_default" to 1))
        val detail = openAdminDetail("Difference Engines")
        // The card is shown as its type, four dots and its last four digits. The members are
        // joined with ", " in team order.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Difference Engines", "Visa •••• 4242", "Ada Lovelace, Grace Hopper, Charles Babbage, Mary Somerville")))
        val listed = detail.findViewById<SwitchCompat>(R.id.directorySwitch)
        // seedAdminTeam sets no list_on_directory, and the switch starts checked; clicking it
        // stores 0.
        assertTrue(listed.isChecked)
        listed.performClick()
        app.idle()
        assertEquals(0, team["list_on_directory"])

        // The edit row opens the profile form. Saving writes both fields and returns the updated
        // team as an Organization parcel.
        detail.findViewById<View>(R.id.editProfileRow).performClick()
        app.idle(quietMs = 0)
        val form = app.screen as TeamProfileFormActivity
        form.findViewById<EditText>(R.id.industryEditText).setText("Computing")
        form.findViewById<EditText>(R.id.twitterEditText).setText("engines")
        form.findViewById<View>(R.id.saveButton).performClick()
        app.idle()
        assertEquals("Computing" to "engines", team["industry"] to team["twitter"])
        assertTrue(form.isFinishing)
        assertEquals("Computing", shadowOf(form).resultIntent.getParcelableExtra<Organization>("team")!!.industry)

        // The form was on top, so the detail's controller is found in launched and brought back
        // with restart and resume before its delete button is used.
        app.launched.first { it.get() === detail }.restart().resume()
        detail.findViewById<View>(R.id.deleteTeamButton).performClick()
        // Delete asks for confirmation. The positive button removes the team from state and
        // finishes the detail.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertFalse(app.state.teams.containsKey(team["team_id"]))
        assertTrue(detail.isFinishing)
    }

    @Test
    fun u7_u8_settingsShowTheChoicesSaveEachChangeSilentModeAndThePasswordRefusedWhenWrong() {
        // Seeds one notification setting, id 21, as 0; the other settings have no entry.
        app.state.notificationSettings[adaId] = mutableMapOf(21 to 0)
        app.signIn()
        val home = app.start()!!
        home.startActivity(SettingsActivity.getStartingIntent(home))
        app.idle()
        val settings = app.screen as SettingsActivity
        // Each cell is an included layout with its own switchButton, so the switch is looked up
        // inside the cell.
        fun switch(cell: Int) = settings.findViewById<View>(cell).findViewById<SwitchCompat>(R.id.switchButton)
        assertFalse(switch(R.id.bookingChangesNotificationCell).isChecked)
        assertTrue(switch(R.id.bookingConfirmationNotificationCell).isChecked)
        assertTrue(app.texts().contains(StubState.MEMBER_EMAIL))

        // Turning the confirmation switch off saves 0 under setting id 19 for the member.
        switch(R.id.bookingConfirmationNotificationCell).performClick()
        app.idle()
        assertEquals(0, app.state.notificationSettings[adaId]!![19])
        // The directory switch saves on the member's venue membership, not on the user.
        switch(R.id.listOnDirectoryCell).performClick()
        app.idle()
        assertEquals(0, app.state.member(venueId, adaId)!!["list_on_directory"])

        // Silent mode stores the permission locally and opens the system screen for
        // notification-policy access. Once that screen returns a result, GPSService is started.
        switch(R.id.silentModeCell).performClick()
        app.idle(quietMs = 0)
        assertTrue(PersistenceUtil.getSilentModePermission(settings))
        val access = app.outside.last()
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, access.action)
        shadowOf(settings).receiveResult(access, Activity.RESULT_OK, Intent())
        assertEquals(GPSService::class.java.name, shadowOf(app.app).nextStartedService.component!!.className)
        // The location cell opens the app's notification settings.
        settings.findViewById<View>(R.id.locationCell).performClick()
        app.idle(quietMs = 0)
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", app.outside.last().action)

        settings.findViewById<View>(R.id.phoneCell).performClick()
        app.idle(quietMs = 0)
        // The phone dialog uses tag phone; confirming saves the number.
        answerTextDialog(settings, "phone", "+64 21 555 0101")
        assertEquals("+64 21 555 0101", ada["phone"])

        settings.findViewById<View>(R.id.passwordChangeCell).performClick()
        app.idle(quietMs = 0)
        val change = app.screen as ChangePasswordActivity
        // The new and confirm fields keep their text across both attempts, so only the current
        // password is retyped.
        fun type(field: Int, text: String) = change.findViewById<EditText>(field).setText(text)
        type(R.id.currentPasswordEditText, "wrong")
        type(R.id.newPasswordEditText, "difference-engine")
        type(R.id.confirmPasswordEditText, "difference-engine")
        change.findViewById<View>(R.id.saveButton).performClick()
        // With a wrong current password, the stored password stays the same, a dialog shows "Wrong
        // password" and the screen stays open. The dialog is dismissed before the retry.
        app.idle()
        assertEquals(StubState.MEMBER_PASSWORD, ada["password"])
        assertTrue(app.texts().toString(), app.texts().contains("Wrong password"))
        assertFalse(change.isFinishing)
        latestDialog().dismiss()
        type(R.id.currentPasswordEditText, StubState.MEMBER_PASSWORD)
        change.findViewById<View>(R.id.saveButton).performClick()
        app.idle()
        assertEquals("difference-engine", ada["password"])
        assertTrue(change.isFinishing)
    }

    /**
     * Builds a two-step survey question with fixed texts; only the id varies between tests.
     */
    private fun question(id: Int) = mapOf("question_id" to id, "question1" to "How likely are you to recommend Harbour Works?",
        "question2" to "What could we do better?", "min_label" to "Not likely", "max_label" to "Very likely")

    /** Gives [score] and [feedback] on the survey dialog open on [activity]. */
    private fun answerSurvey(activity: GenericActivity, score: Int, feedback: String) {
        // The survey fragment uses tag npsScore, and its single view holds both steps.
        val view = (activity.supportFragmentManager.findFragmentByTag("npsScore") as NPSDialogFragment).requireView()
        // The score is set on the SeekBar directly. OK then moves to the feedback step, whose
        // question text must be showing.
        view.findViewById<SeekBar>(R.id.seekbar).progress = score
        view.findViewById<View>(R.id.dialogOKButton).performClick()
        assertTrue(app.texts().contains("What could we do better?"))
        view.findViewById<EditText>(R.id.editTextView).setText(feedback)
        // The same OK button submits the feedback; idling lets the answer reach the stub.
        view.findViewById<View>(R.id.dialogOKButton).performClick()
        app.idle()
    }

    @Test
    fun u9_surveyAnsweredWithAScoreAndFeedbackThenTheNextOneDeclined() {
        // With a question waiting, starting home shows the survey.
        app.state.surveyQuestion = question(3)
        app.signIn()
        val home = app.start() as HomeActivity
        assertTrue(app.texts().containsAll(listOf("How likely are you to recommend Harbour Works?", "Not likely", "Very likely")))
        answerSurvey(home, 6, "More desks")
        // The score is recorded as the string "6", with skip false.
        assertEquals(listOf(3, "6", "More desks", false), app.state.surveyAnswers.single().let { listOf(it["question_id"], it["answer"], it["comment"], it["skip"]) })
        assertEquals("Thank you for answering!", ShadowToast.getTextOfLatestToast())

        app.state.surveyQuestion = question(4)
        // Pausing and resuming home shows the new question. Cancel records it with skip true.
        app.launched.last { it.get() === home }.pause().resume()
        app.idle()
        (home.supportFragmentManager.findFragmentByTag("npsScore") as NPSDialogFragment).requireView().findViewById<View>(R.id.dialogCancelButton).performClick()
        app.idle()
        assertEquals(4 to true, app.state.surveyAnswers.last().let { it["question_id"] to it["skip"] })
    }

    @Test
    fun u9_aSurveyOpenWhileTheScreenIsRecreatedIsAnsweredNotDeclined() {
        app.state.surveyQuestion = question(5)
        app.signIn()
        val home = app.start() as HomeActivity
        val controller = app.launched.last { it.get() === home }
        // Recreating home while the survey is open must not record a declined answer;
        // controller.get() then returns the new instance.
        controller.recreate()
        val recreated = controller.get() as HomeActivity
        app.idle()
        assertTrue(app.state.surveyAnswers.isEmpty())
        // Empty feedback is accepted, and the answer is recorded once.
        answerSurvey(recreated, 9, "")
        assertEquals(listOf(5, "9", false), app.state.surveyAnswers.single().let { listOf(it["question_id"], it["answer"], it["skip"]) })
    }

    @Test
    fun u10_issueOfABookingsWorkspaceReportedWithOptionNoteAndAnotherWorkspaceAtTheBookingsLocation() {
        val north = location("Harbour Works North")
        app.state.resources.values.removeIf { it["location_id"] == north } // only the desks below, all on one screen
        // Desk 12 is the booked workspace passed into the report, and Desk 14 at the same location
        // is picked later. Desk 31 is at another location and must not be offered.
        val booked = app.server.bookings.addResource(north, "Desk 12")["resource_id"] as Int
        val other = app.server.bookings.addResource(north, "Desk 14")["resource_id"] as Int
        app.server.bookings.addResource(location("Harbour Works Central"), "Desk 31")
        app.signIn()
        val home = app.start()!!
        // The report starts from a booking's location and workspace.
        OptixNavUtils.ReportIssue.selectIssue(home, north, booked)
        app.idle(quietMs = 0)
        val grid = app.screen as ReportFeedbackGridActivity
        // Choosing Internet opens the summary with its sub-options; the first radio button is
        // WiFi.
        row(grid, R.id.recyclerView, "Internet").performClick()
        app.idle(quietMs = 0)
        val summary = app.screen as ReportFeedbackSummaryActivity
        assertTrue(app.texts().containsAll(listOf("Internet", "WiFi", "Wired connection")))
        (summary.findViewById<RadioGroup>(R.id.optionsRadioGroup).getChildAt(0) as RadioButton).performClick()
        summary.findViewById<View>(R.id.noteRow).performClick()
        app.idle(quietMs = 0)
        // The note dialog uses tag text_input_1.
        answerTextDialog(summary, "text_input_1", "No signal by the window")

        // The workspace picker offers only the workspaces at the booking's location.
        summary.findViewById<View>(R.id.workspaceRow).performClick()
        app.idle()
        val picker = app.screen as WorkspaceSelectorActivity
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Harbour Works North", "Desk 12", "Desk 14")))
        assertFalse(texts.contains("Desk 31"))
        row(picker, R.id.recyclerView, "Desk 14").performClick()
        app.idle(quietMs = 0)
        // The picker's result is passed to the summary, which then shows the note and the newly
        // picked desk.
        shadowOf(summary).receiveResult(Intent(summary, WorkspaceSelectorActivity::class.java), Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertTrue(app.texts().containsAll(listOf("No signal by the window", "Desk 14")))

        // Saving records one issue with lowercase category keys, the note and the picked desk in
        // place of the booked one.
        summary.findViewById<View>(R.id.saveButton).performClick()
        app.idle()
        val issue = app.state.issues.single()
        assertEquals(listOf(north, "internet", "wifi", "No signal by the window", other),
            listOf(issue["location_id"], issue["category1"], issue["category2"], issue["notes"], issue["ws_id"]))
        assertTrue(summary.isFinishing)
        assertEquals("Thank you, the issue was reported", ShadowToast.getTextOfLatestToast())
    }
}
