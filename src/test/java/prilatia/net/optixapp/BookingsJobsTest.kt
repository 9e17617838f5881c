/*
 * Drives the app's booking screens under Robolectric from a signed-in start, and checks both what
 * the screens show and what ends up in app.state. Each test seeds bookings, users, teams or home
 * sections straight into that shared state, opens a screen through home, and clicks through views
 * laid out at a fixed 1080×1920 size. app.idle follows nearly every step so queued work and server
 * replies settle before the asserts. Helpers turn resource names into ids and days plus hours into
 * epoch seconds in one fixed zone. Another helper walks back from a finished screen by handing its
 * result to the screen below it.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.time.LocalDate
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.features.bookings.active.ActiveBookingBottomSheetFragment
import prilatia.net.optixapp.features.bookings.active.ExtendBookingDialogFragment
import prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.features.bookings.activity.BookingEditActivity
import prilatia.net.optixapp.features.bookings.activity.BookingInviteesActivity
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.activity.MultiResourceSelectionActivity
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.features.bookings.activity.RecurrenceCustomActivity
import prilatia.net.optixapp.features.bookings.activity.RecurrenceEndActivity
import prilatia.net.optixapp.features.bookings.activity.RecurrenceSelectionActivity
import prilatia.net.optixapp.features.bookings.activity.ResourceDetailsActivity
import prilatia.net.optixapp.features.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.features.bookings.activity.comfirmation.ResourceBookingConfirmationActivity
import prilatia.net.optixapp.features.bookings.activity.comfirmation.SearchInviteesActivity
import prilatia.net.optixapp.features.bookings.filter.BookingMoreFilterFragment
import prilatia.net.optixapp.features.bookings.filter.BookingTimeFilterFragment
import prilatia.net.optixapp.features.bookings.filter.BookingTimeSlotFilterFragment
import prilatia.net.optixapp.features.bookings.filter.MyBookingsFilterFragment
import prilatia.net.optixapp.features.bookings.resource.ResourceListingFragment
import prilatia.net.optixapp.features.bookings.resource.ResourceListingTabPagerAdapter
import prilatia.net.optixapp.features.plans.plans.AccountListBottomFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.services.DeepLinkService
import prilatia.net.optixapp.services.EmailDeepLinkService
import prilatia.net.optixapp.services.PlanAccountListService
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubHome
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Jobs B1-B10 and S5's allowance refusal from the app's start, signed in, against the stand-in server: the listing is opened
 * with the intent home's book actions send (RoomListingActivity.getStartingIntent on a spec of
 * BookingsRepository.planResourceBooking), the other screens through OptixNavUtils.Bookings.
 */
@RunWith(RobolectricTestRunner::class)
class BookingsJobsTest {

    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own app,
     * and close runs after each one.
     */
    private val app = StubApp()
    /**
     * Every timestamp is built in this zone, so at() gives the same wall-clock hours whatever zone
     * the host machine is in.
     */
    private val zone = ZoneId.of("Pacific/Auckland")
    /**
     * Read again on each access: the id of the linked organization's first location, which
     * resource() and the check-in test match against.
     */
    private val central get() = app.state.locationsOf(BuildConfig.LINKED_ORGANIZATION).first()["location_id"] as Int
    /**
     * The user every seeded booking is owned by unless another owner is given; the !! fails the
     * test at once if that email is missing from the state.
     */
    private val ada get() = app.state.userByEmail("ada@example.com")!!["user_id"] as Int

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun close() = app.close()

    // ---- helpers ----

    private fun <T : View> layOut(view: T): T = view.apply {
        // Measures exactly at 1080×1920 and lays out at that size, so RecyclerViews and ListViews
        // create their rows before tests count or click them; unmeasured, their childCount stays
        // zero.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Example: at(1, 10) is tomorrow at 10:00 in the test zone, as epoch seconds narrowed to Int,
     * the type the seeded timestamps are stored as.
     */
    private fun at(daysFromToday: Long, hour: Int, minute: Int = 0): Int =
        LocalDate.now(zone).plusDays(daysFromToday).atTime(hour, minute).atZone(zone).toEpochSecond().toInt()

    /**
     * Only resources of the central location are searched by name; first throws
     * NoSuchElementException when none matches.
     */
    private fun resource(name: String): Int = app.state.resources.values.first { it["name"] == name && it["location_id"] == central }["resource_id"] as Int

    /**
     * Writes a booking straight into app.state under a fresh id and returns that same map, so
     * later asserts see the changes the app makes to it. Invitee maps are copied into mutable ones
     * so their status can be changed in place, and created_timestamp is simply set to the start.
     */
    private fun book(name: String, start: Int, end: Int, owner: Int = ada, invitees: List<Map<String, Any?>> = listOf(), series: Int? = null): MutableMap<String, Any?> {
        val booking = linkedMapOf<String, Any?>("booking_id" to app.state.newId(), "resource_id" to resource(name), "user_id" to owner,
            "start_timestamp" to start, "end_timestamp" to end, "title" to null, "notes" to null, "invitees" to invitees.map { it.toMutableMap() },
            "recurrence" to null, "series_id" to series, "created_timestamp" to start, "canceled" to false, "ended_timestamp" to null)
        app.state.bookings[booking["booking_id"] as Int] = booking
        return booking
    }

    /**
     * Signs in before starting; the cast fails the test if the first screen is not HomeActivity.
     */
    private fun home(): HomeActivity {
        app.signIn()
        return app.start() as HomeActivity
    }

    /**
     * The bookings repository from the application component reached through the given activity.
     */
    private fun repository(activity: Activity) = PrilatiaApplication.appComponent(activity).bookingsRepository()

    /** Home's book action: a new plan, and the listing of the resources of [typeId]. */
    private fun openListing(typeId: Int, tab: Int = ResourceListingTabPagerAdapter.TAB_TOMORROW): ResourceListingFragment {
        val home = home()
        // Sends the intent home's book action sends, with a freshly planned booking; the following
        // idle lets the listing screen start.
        home.startActivity(RoomListingActivity.getStartingIntent(home, repository(home).planResourceBooking(), typeId))
        app.idle()
        val listing = app.screen as RoomListingActivity
        // The pager is moved first, and then the fragment at that same position is taken from its
        // adapter; the tomorrow tab is the default, which is where the at(1, …) bookings fall.
        listing.findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        return (listing.findViewById<ViewPager>(R.id.viewPager).adapter as ResourceListingTabPagerAdapter).getFragmentAtPosition(tab)
    }

    private fun rows(listing: ResourceListingFragment): List<View> {
        // Lays the list out so its rows exist; only rows fitting in 1920 pixels are returned, not
        // every adapter item.
        val list = layOut(listing.requireView().findViewById<RecyclerView>(R.id.workspaceListView))
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The first visible text of each row, which for these rows is the resource name; rows with no
     * visible text are dropped.
     */
    private fun names(listing: ResourceListingFragment): List<String> = rows(listing).mapNotNull { StubApp.visibleTexts(it).firstOrNull() }

    /**
     * Clicks the primary button inside a DoneButtonLayout, the control these screens put their
     * main action on.
     */
    private fun press(button: DoneButtonLayout) = button.findViewById<View>(R.id.doneButtonPrimaryButton).performClick()

    private fun press(activity: Activity, id: Int) = press(activity.findViewById<DoneButtonLayout>(id))

    /**
     * Finds a dialog fragment by its tag; the cast is unchecked, so a wrong type or a missing tag
     * only shows up when the result is used.
     */
    private fun <T : DialogFragment> sheet(activity: Activity, tag: String): T =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as T

    /** Back from [screen] (finished, or finished now) to the screen under it, with its result as the system hands it on. */
    private fun back(screen: Activity) {
        // A screen its own code already finished is not finished a second time.
        if (!screen.isFinishing) screen.finish()
        // The caller is the newest launched activity that is neither this screen nor finishing;
        // last throws if there is none.
        val caller = app.launched.map { it.get() }.last { it !== screen && !it.isFinishing }
        // Delivers this screen's start intent, result code and result data to the caller's
        // onActivityResult, then idles so the caller's reaction runs before the next step.
        shadowOf(caller).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        app.idle()
    }

    /**
     * Clicks the first filter chip, which in the tests below opens the time filter for type 201
     * and the time slot filter for type 203.
     */
    private fun chip(listing: ResourceListingFragment) =
        listing.requireView().findViewById<android.view.ViewGroup>(R.id.flexboxLayout).getChildAt(0).findViewById<View>(R.id.chip_background).performClick()

    /**
     * The most recent AlertDialog Robolectric recorded, from whichever screen showed it; an
     * earlier dialog stays the latest until another one appears.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /** The first resource of the listing, then Next in the scheduler: the confirmation. */
    private fun bookFirst(listing: ResourceListingFragment): ResourceBookingConfirmationActivity {
        // Takes the first row and presses Next with the scheduler's preselected time, so the
        // confirmation shows that default slot.
        rows(listing).first().performClick()
        app.idle()
        press(app.screen as BookingSchedulerActivity, R.id.schedulerButtonLayout)
        app.idle()
        return app.screen as ResourceBookingConfirmationActivity
    }

    /** A booking's detail, opened as My bookings and home's cards open it. */
    private fun openDetail(bookingId: Int): BookingDetailActivity {
        val home = home()
        // subscribe opens the detail only once the fetch emits, which the idle that follows lets
        // happen.
        repository(home).getBooking(bookingId).subscribe { info -> OptixNavUtils.Bookings.showBooking(home, info, false) }
        app.idle()
        return app.screen as BookingDetailActivity
    }

    // ---- the jobs ----

    @Test
    fun b1_theListingShowsTheResourcesFreeAtTheFilteredTimeForTheFilteredNumberOfPeople() {
        // Tomorrow 10:00–11:00 is taken in the Board Room, yet with no time filter the listing
        // still shows both rooms.
        book("Board Room", at(1, 10), at(1, 11))
        val listing = openListing(201)
        app.idle()
        assertEquals(listOf("Board Room", "Focus Room"), names(listing))

        // the time filter: 10:00 to 11:00, when the Board Room is taken
        chip(listing)
        app.idle(quietMs = 0)
        val time = sheet<BookingTimeFilterFragment>(listing.requireActivity(), "time_filter_dialog_fragment")
        // true sets the start and false the end; only the Focus Room is free from 10:00 to 11:00,
        // so the sheet reads Show 1 result before Done applies the filter.
        time.setTime(true, 10, 0)
        time.setTime(false, 11, 0)
        app.idle()
        assertEquals("Show 1 result", StubApp.visibleTexts(time.requireView()).last())
        time.requireView().findViewById<View>(R.id.doneButton).performClick()
        app.idle()
        assertEquals(listOf("Focus Room"), names(listing))

        // the more filter: 4 people or more
        listing.requireView().findViewById<android.view.ViewGroup>(R.id.flexboxLayout).let { it.getChildAt(it.childCount - 1).performClick() }
        app.idle(quietMs = 0)
        val more = sheet<BookingMoreFilterFragment>(listing.requireActivity(), "more_filter_dialog_fragment")
        more.requireView().findViewById<NumberPicker>(R.id.numberPicker).value = 4
        more.requireView().findViewById<View>(R.id.doneButton).performClick()
        app.idle()
        assertTrue(names(listing).isEmpty())
        assertTrue(StubApp.visibleTexts(listing.requireView()).contains("No resources available"))
    }

    @Test
    fun b1_theTimeSlotFilterCountsTheResourcesFreeInTheChosenSlot() {
        // The studio is taken tomorrow from 9:00 to 12:00, so picking the first slot gives No
        // results and picking the second gives one result.
        book("Podcast Studio", at(1, 9), at(1, 12))
        val listing = openListing(203)
        app.idle()
        assertEquals(listOf("Podcast Studio"), names(listing))
        chip(listing)
        app.idle()
        val slots = sheet<BookingTimeSlotFilterFragment>(listing.requireActivity(), "time_slot_filter_dialog_fragment")
        val list = layOut(slots.requireView().findViewById<RecyclerView>(R.id.listView))
        // The last visible text of each slot row is its name.
        assertEquals(listOf("Morning", "Afternoon"), (0 until list.childCount).map { StubApp.visibleTexts(list.getChildAt(it)).last() })
        list.getChildAt(0).performClick()
        app.idle()
        assertEquals("No results", StubApp.visibleTexts(slots.requireView()).last())
        list.getChildAt(1).performClick()
        app.idle()
        assertEquals("Show 1 result", StubApp.visibleTexts(slots.requireView()).last())
    }

    @Test
    fun b2_resourceDetailsFromTheSchedulerMakeTheResourceAFavouriteAndNot() {
        val listing = openListing(201)
        app.idle()
        rows(listing).first().performClick()
        app.idle()
        val scheduler = app.screen as BookingSchedulerActivity
        // Clicking the resource's page in the scheduler opens that resource's details.
        layOut(scheduler.findViewById<ViewPager>(R.id.resourceViewPager)).getChildAt(0).performClick()
        app.idle()
        val details = app.screen as ResourceDetailsActivity
        assertTrue(app.texts().containsAll(listOf("Board Room", "Capacity", "8 people", "Cost (Dollar)", "$20/hr")))
        val favourite = details.findViewById<View>(R.id.resource_details_favourites).findViewById<SwitchCompat>(R.id.switchButton)
        // Each click flips both the switch and the favourite pair in state, so two clicks end
        // where they began.
        favourite.performClick()
        app.idle()
        assertTrue(ada to resource("Board Room") in app.state.favourites)
        favourite.performClick()
        app.idle()
        assertFalse(ada to resource("Board Room") in app.state.favourites)
        // The result still carries the resource id after the favourite has been turned off again.
        assertEquals(resource("Board Room"), shadowOf(details).resultIntent.getIntExtra("fav_wsid", -1))
    }

    @Test
    fun b3_desksOfAGroupArePickedTogetherAndBookedEach() {
        val listing = openListing(202)
        app.idle()
        // The desks of a group share one row, showing the first desk's name and how many are free.
        assertEquals(listOf("Desk 1", "3 available"), StubApp.visibleTexts(rows(listing).single()))
        rows(listing).single().performClick()
        app.idle()
        val picker = app.screen as MultiResourceSelectionActivity
        picker.findViewById<View>(R.id.action_button).performClick()
        val desks = layOut(picker.findViewById<RecyclerView>(R.id.recyclerView))
        assertEquals(listOf("Desk 1", "Desk 2", "Desk 3"), (0 until desks.childCount).map { StubApp.visibleTexts(desks.getChildAt(it)).first() })
        // The first and third desks are picked, and one confirmation books each as its own
        // booking, so two bookings with those resource ids are expected.
        desks.getChildAt(0).performClick()
        desks.getChildAt(2).performClick()
        press(picker, R.id.confirmButton)
        app.idle()
        press(app.screen as BookingSchedulerActivity, R.id.schedulerButtonLayout)
        app.idle()
        val confirmation = app.screen as ResourceBookingConfirmationActivity
        assertTrue(app.texts().contains("Confirm 2 bookings"))
        press(confirmation, R.id.booking_confirmation_book_button)
        app.idle()
        assertEquals(setOf(resource("Desk 1"), resource("Desk 3")), app.state.bookings.values.map { it["resource_id"] }.toSet())
    }

    @Test
    fun b4_aBookingWithTitleInviteeAndWeeklyRepeatIsMadeWithoutItsConflictingDate() {
        // The second user is made a member of the linked organization, so the invitee search can
        // find her.
        val grace = app.state.addUser("grace@example.com", "flow-matic", "Grace", "Hopper")
        app.state.addMember(BuildConfig.LINKED_ORGANIZATION, grace)
        // Day 15, 00:00–02:00, is taken; a weekly repeat from tomorrow (day 1) lands on days 8 and
        // 15, so day 15 is the one conflict the repeat screen later reports.
        book("Board Room", at(15, 0), at(15, 2))
        val confirmation = bookFirst(openListing(201).also { app.idle() })
        // The scheduler's preselected slot is tomorrow from 00:00 to 00:15, priced at $5.
        assertTrue(app.texts().containsAll(listOf("Board Room", "12:00 AM - 12:15 AM", "Total: $5")))

        // The title comes in as the text dialog would return it, with spaces around it that the
        // saved title no longer has.
        confirmation.onReturnText(TextInputDialogFragment(), 0, " Planning ")
        confirmation.findViewById<View>(R.id.booking_confirmation_invitees_row).performClick()
        app.idle(quietMs = 0)
        val search = app.screen as SearchInviteesActivity
        // A dialog shows on the search screen first and is answered with its negative button
        // before typing.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.idle()
        search.findViewById<android.widget.EditText>(R.id.input_invitee_name).setText("grace")
        app.idle()
        val suggestions = layOut(search.findViewById<ListView>(R.id.activity_add_invitees_suggestions_list))
        // Picks the first suggestion shown for the typed text; the two editor actions that follow
        // submit the field.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0)
        search.findViewById<android.widget.EditText>(R.id.input_invitee_name).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO)
        search.findViewById<android.widget.EditText>(R.id.input_invitee_name).onEditorAction(6)
        back(search)
        assertTrue(app.texts().contains("Grace Hopper"))

        confirmation.findViewById<View>(R.id.booking_confirmation_recurring_row).performClick()
        app.idle()
        val repeat = app.screen as RecurrenceSelectionActivity
        repeat.findViewById<View>(R.id.recurrence_selection_every_week).performClick()
        app.idle()
        // The second visible text of the conflict row is the count: one date, the day-15 booking.
        assertEquals("1", StubApp.visibleTexts(repeat.findViewById(R.id.recurrence_selection_conflict))[1])
        back(repeat)
        // Named after tomorrow's weekday: for a TUESDAY tomorrow, lowercasing and then
        // capitalising the first letter gives "Every week on Tuesday".
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Every week on ${LocalDate.now(zone).plusDays(1).dayOfWeek.name.lowercase().replaceFirstChar { it.uppercase() }}", "1")))
        press(confirmation, R.id.booking_confirmation_book_button)
        app.idle()

        val made = app.state.bookings.values.filter { it["user_id"] == ada && it["title"] == "Planning" }
        // Nine bookings with this title and owner are expected, none of them at the conflicting
        // day-15 start, and each carries the invitee.
        assertEquals(9, made.size)
        assertFalse(made.any { it["start_timestamp"] == at(15, 0) })
        assertEquals(listOf("grace@example.com"), (made.first()["invitees"] as List<Map<String, Any?>>).map { it["email"] })
        // After booking, a detail screen is launched with the flag marking that it came from the
        // confirmation.
        assertTrue(app.launched.any { it.get() is BookingDetailActivity && it.get().intent.getBooleanExtra("fromConfirmation", false) })
    }

    @Test
    fun b4_aCustomRepeatEndsAfterTheChosenNumberOfTimes() {
        val confirmation = bookFirst(openListing(201).also { app.idle() })
        confirmation.findViewById<View>(R.id.booking_confirmation_recurring_row).performClick()
        app.idle()
        app.screen!!.findViewById<View>(R.id.recurrence_selection_custom).performClick()
        app.idle()
        val custom = app.screen as RecurrenceCustomActivity
        custom.findViewById<View>(R.id.recurrence_custom_end).performClick()
        app.idle()
        val end = app.screen as RecurrenceEndActivity
        // Feeds in the number result the end screen returns; the 3 becomes the "3 times" ending
        // checked below, and three bookings are made.
        end.onReturnNumber(null, 3, 2, 123)
        back(end)
        press(custom, R.id.recurrence_custom_done)
        // The custom and selection screens are unwound in turn, each handing its result to the
        // screen beneath it.
        back(custom)
        back(app.screen as RecurrenceSelectionActivity)
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Every week") && it.endsWith("3 times") })
        press(confirmation, R.id.booking_confirmation_book_button)
        app.idle()
        assertEquals(3, app.state.bookings.size)
    }

    @Test
    fun s5_aBookingBeyondTheAllowanceOffersGetAllowanceWhichListsTheAccountsTheMemberAdministers() {
        val grace = app.state.addUser("grace@example.com", "flow-matic", "Grace", "Hopper")
        // The default user is listed as administrator of Design only, and the second user of
        // Compilers, so the account list should offer Personal and Design Team.
        app.state.addTeam(BuildConfig.LINKED_ORGANIZATION, "Design", listOf(ada, grace), listOf(ada))
        app.state.addTeam(BuildConfig.LINKED_ORGANIZATION, "Compilers", listOf(ada, grace), listOf(grace))
        // Adding the member's key to the server's allowanceOnly set makes the book press below
        // create no booking and offer Get allowance instead.
        app.server.bookings.allowanceOnly.add("member-${app.state.member(BuildConfig.LINKED_ORGANIZATION, ada)!!["member_id"]}")
        val confirmation = bookFirst(openListing(201).also { app.idle() })
        press(confirmation, R.id.booking_confirmation_book_button)
        app.idle()
        assertTrue(app.state.bookings.isEmpty())
        val getAllowance = dialog().getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Get allowance", getAllowance.text)
        getAllowance.performClick()
        app.idle(quietMs = 0)
        // The payment flow's selected id is the resource id, as a string.
        assertEquals(resource("Board Room").toString(), PaymentFlowActivity.selectedId)
        assertTrue(app.runJob(PlanAccountListService::class.java))
        app.idle()
        val accounts = sheet<AccountListBottomFragment>(confirmation, "account_list")
        // The texts are read from the sheet's dialog window, since a bottom sheet is drawn in its
        // own window.
        assertEquals(listOf("Personal", "Design Team"), StubApp.visibleTexts(accounts.dialog!!.window!!.decorView))
    }

    @Test
    fun b5_myBookingsListsTheMonthAndFiltersByResourceType() {
        // Both bookings sit late today, so they are still upcoming and within the month the list
        // shows.
        book("Board Room", at(0, 23, 30), at(0, 23, 45))
        book("Desk 2", at(0, 23, 45), at(0, 23, 59))
        val home = home()
        OptixNavUtils.Bookings.showMyBookings(home)
        app.idle()
        val myBookings = app.screen as MyBookingsActivity
        assertTrue(app.texts().containsAll(listOf("Board Room", "Desk 2")))
        myBookings.findViewById<View>(R.id.resource_type_filter_button).performClick()
        app.idle(quietMs = 0)
        val filter = sheet<MyBookingsFilterFragment>(myBookings, "my_bookings_filter_dialog_fragment")
        val types = layOut(filter.requireView().findViewById<RecyclerView>(R.id.desksRecyclerView))
        assertEquals(listOf("Meeting rooms", "Desks"), (0 until types.childCount).map { StubApp.visibleTexts(types.getChildAt(it)).first() })
        // The second type row, Desks, is chosen, which leaves only the desk booking on screen.
        types.getChildAt(1).performClick()
        filter.requireView().findViewById<View>(R.id.doneButton).performClick()
        app.idle()
        val shown = app.texts()
        assertTrue(shown.contains("Desk 2"))
        assertFalse(shown.contains("Board Room"))
    }

    @Test
    fun b6_anInviteeAnswersGoingAndSeesTheInvitees() {
        val grace = app.state.addUser("grace@example.com", "flow-matic", "Grace", "Hopper")
        // The second user owns the booking and the default user is a pending invitee, so the
        // detail offers the three answers.
        val booking = book("Board Room", at(1, 9), at(1, 10), owner = grace,
            invitees = listOf(mapOf("email" to "ada@example.com", "user_id" to ada, "status" to "PENDING")))
        val detail = openDetail(booking["booking_id"] as Int)
        assertTrue(app.texts().containsAll(listOf("Board Room", "Going", "Maybe", "Not going")))
        detail.findViewById<View>(R.id.goingButton).performClick()
        app.idle()
        // The answer is written into the same invitee map book() stored, so it is read back here.
        assertEquals("ATTENDING", (booking["invitees"] as List<Map<String, Any?>>).single()["status"])
        detail.findViewById<View>(R.id.booking_detail_invitees_layout_holder).performClick()
        app.idle()
        assertTrue(app.screen is BookingInviteesActivity)
        // The two texts after the first are the invitee's name and answer.
        assertEquals(listOf("Ada Lovelace", "Going"), app.texts().drop(1).take(2))
    }

    @Test
    fun b7_anEditedBookingIsSavedWithItsNewTitleAndTime() {
        val booking = book("Focus Room", at(2, 9), at(2, 10))
        val detail = openDetail(booking["booking_id"] as Int)
        // On the detail, this layout's primary button opens editing; its secondary button cancels,
        // as the next test uses.
        press(detail, R.id.booking_cancel_button_layout)
        app.idle()
        val edit = app.screen as BookingEditActivity
        // Save stays disabled until something has changed.
        assertFalse(edit.findViewById<View>(R.id.room_booking_edit_save_button).isEnabled)
        edit.onReturnText(TextInputDialogFragment(), 0, "Retro")
        edit.findViewById<View>(R.id.room_booking_edit_datetime_row).performClick()
        app.idle()
        val scheduler = app.screen as BookingSchedulerActivity
        // 14:00–16:00 replaces 9:00–10:00, two hours instead of one, which is why the dialog says
        // the cost goes from $10 to $20.
        scheduler.setTime(true, 14, 0)
        scheduler.setTime(false, 16, 0)
        press(scheduler, R.id.schedulerButtonLayout)
        back(scheduler)
        edit.findViewById<View>(R.id.room_booking_edit_save_button).performClick()
        assertEquals("Total booking cost will change from $10 to $20.", shadowOf(dialog()).message)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals("Retro", booking["title"])
        assertEquals(listOf(at(2, 14), at(2, 16)), listOf(booking["start_timestamp"], booking["end_timestamp"]))
        assertTrue(app.screen is MyBookingsActivity)
    }

    @Test
    fun b8_aFutureBookingIsCancelledAndARunningOneEnded() {
        val future = book("Focus Room", at(2, 9), at(2, 10))
        var detail = openDetail(future["booking_id"] as Int)
        // The secondary button asks to cancel; a future booking is marked canceled rather than
        // removed, and the detail's result says so.
        detail.findViewById<DoneButtonLayout>(R.id.booking_cancel_button_layout).findViewById<View>(R.id.doneButtonSecondaryButton).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals(true, future["canceled"])
        assertEquals(true, shadowOf(detail).resultIntent.getBooleanExtra("canceled", false))

        // Seconds since the epoch; the running booking started 30 minutes ago and ends 30 minutes
        // from now.
        val now = (System.currentTimeMillis() / 1000).toInt()
        val running = book("Board Room", now - 1800, now + 1800)
        detail = openDetail(running["booking_id"] as Int)
        detail.findViewById<DoneButtonLayout>(R.id.booking_cancel_button_layout).findViewById<View>(R.id.doneButtonSecondaryButton).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // A running booking is ended instead: its end moves to now or earlier, and it is not
        // marked canceled.
        assertTrue((running["end_timestamp"] as Int) <= (System.currentTimeMillis() / 1000).toInt())
        assertEquals(false, running["canceled"])
    }

    @Test
    fun b9_theActiveBookingPanelShowsTheRunningBookingAndExtendsIt() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val running = book("Board Room", now - 1800, now + 1800)
        // The today tab, where the panel for a running booking appears.
        val listing = openListing(201, ResourceListingTabPagerAdapter.TAB_TODAY)
        app.idle()
        val host = listing.requireActivity()
        val panel = host.supportFragmentManager.findFragmentByTag(ActiveBookingBottomSheetFragment.TAG) as ActiveBookingBottomSheetFragment
        assertTrue(StubApp.visibleTexts(panel.requireView()).contains("Board Room"))
        panel.requireView().findViewById<View>(R.id.extendBookingButton).performClick()
        app.idle()
        val extend = sheet<ExtendBookingDialogFragment>(host, "extend_booking")
        val options = layOut(extend.requireView().findViewById<RecyclerView>(R.id.extend_booking_list_layout))
        // Three extension options; the second costs $10 and moves the end from now + 1800 to now +
        // 3600, 30 minutes later.
        assertEquals(3, options.childCount)
        assertTrue(StubApp.visibleTexts(options.getChildAt(1)).contains("$10.00 extra"))
        options.getChildAt(1).performClick()
        app.idle()
        assertEquals(now + 3600, running["end_timestamp"])
    }

    @Test
    fun b10_theCheckInLinkAndHomesCheckInTileCheckInAndTheTileChecksOut() {
        // A home section for the central location with a single Check in action, so the home
        // screen shows the tile.
        app.state.homeGroups[central] = mutableListOf(linkedMapOf("pinned" to false, "sections" to listOf(StubHome.section(
            "ContentGroupSectionActions", "Your day", listOf(StubHome.action("Check in", "CHECK_IN", "checkin"))))))
        val link = Uri.parse("https://workspace.example/checkin/${BuildConfig.LINKED_ORGANIZATION}/$central")
        val checkedIn = { app.state.checkins.values.any { it["user_id"] == ada && it["location_id"] == central } }
        val confirm = { dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); app.idle() }
        app.signIn()
        // The app starts from a check-in link, and the two services the link queues are then run
        // by hand, in order, each needing a pending job.
        app.start(Intent(Intent.ACTION_VIEW, link))
        assertTrue(work(EmailDeepLinkService::class.java, EmailDeepLinkService.JOB_ID, Intent().putExtra("data", link)))
        assertTrue(work(DeepLinkService::class.java, DeepLinkService.JOB_ID, Intent().putExtra("resourceId", 0).putExtra("checkIn", true).putExtra("fromMainActivity", true)))
        confirm()
        assertTrue(checkedIn())
        // Taps the tile's parent, which takes the click; the first tap checks out with no dialog,
        // and the second asks for confirmation before checking in.
        val tap = { (tile(layOut(app.screen!!.window.decorView))!!.parent as View).performClick(); app.idle() }
        tap()
        assertFalse(checkedIn())
        tap()
        confirm()
        assertTrue(checkedIn())
        assertEquals("Checked in", tile(layOut(app.screen!!.window.decorView))!!.text.toString())
    }

    /** Home's check-in tile's title. */
    private fun tile(view: View): TextView? = (view as? TextView)?.takeIf { it.text.startsWith("Check") && it.isShown }
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { tile(group.getChildAt(it)) } }

    /**
     * Runs the work the app enqueued for [service] as JobScheduler would (Robolectric keeps only
     * the job, so [intent] is the one the app's sync made).
     */
    private fun work(service: Class<out androidx.core.app.JobIntentService>, jobId: Int, intent: Intent): Boolean {
        val scheduler = app.app.getSystemService(android.app.job.JobScheduler::class.java)
        // With no pending job the app never queued the work, so false is returned and nothing
        // runs.
        if (scheduler.allPendingJobs.none { it.id == jobId }) return false
        // The job is cancelled so it does not stay pending once its work has been run here.
        scheduler.cancel(jobId)
        // onHandleWork is protected, so it is reached by reflection on a newly created service.
        service.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(org.robolectric.Robolectric.buildService(service).create().get(), intent)
        app.idle()
        return true
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    fun aTimeTakenMeanwhileIsRefusedByTheScheduler() {
        val listing = openListing(201)
        app.idle()
        // Takes the last row, the Focus Room; then a booking by another user covering 00:00–01:00
        // tomorrow is written over the preselected 00:00–00:15 slot, so Next must refuse it.
        rows(listing).last().performClick()
        app.idle()
        book("Focus Room", at(1, 0), at(1, 1), owner = app.state.addUser("grace@example.com", "flow-matic", "Grace", "Hopper"))
        press(app.screen as BookingSchedulerActivity, R.id.schedulerButtonLayout)
        app.idle()
        assertTrue(dialog().isShowing)
        assertTrue(app.screen is BookingSchedulerActivity)
    }

    @Test
    fun aFailedPriceCheckIsRetriedAsACheckAndMakesNoBooking() {
        val confirmation = bookFirst(openListing(201).also { app.idle() })
        confirmation.findViewById<View>(R.id.booking_confirmation_recurring_row).performClick()
        app.idle()
        // With the server stopped, choosing the daily repeat leaves the price check failed; the
        // server is back up before the retry.
        app.server.stop()
        val repeat = app.screen as RecurrenceSelectionActivity
        repeat.findViewById<View>(R.id.recurrence_selection_every_day).performClick()
        app.idle()
        back(repeat)
        app.server.start()
        // The neutral button retries the check, after which the daily repeat stays chosen and
        // still nothing is booked.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        app.idle()
        assertTrue(app.texts().toString(), app.texts().contains("Every day"))
        assertTrue(app.state.bookings.isEmpty())
    }

    @Test
    fun anExpiredBookingPlanLeadsBackHome() {
        val home = home()
        // Opening the scheduler with 999 is expected to show the expired dialog, whose positive
        // button leads back to home.
        OptixNavUtils.Bookings.openScheduler(home, 999)
        app.idle()
        assertEquals("Booking session expired", shadowOf(dialog()).title)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertTrue(app.screen is HomeActivity)
    }
}
