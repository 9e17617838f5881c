/*
 * Confirmation screen for a resource booking, with rows for title, notes, date and time, Skype
 * meeting, recurrence, invitees and plan or cost, a workspace pager and a confirm button. onCreate
 * injects dependencies and builds a ResourceBookingConfirmationViewModel from the launching
 * intent. The view model then talks back through the overridden
 * ResourceBookingConfirmationLifeCycle.View methods: buildLayout, initiateResourceViewPager,
 * onBookingValidated, showRefreshing, showError and onBookingCreated. Child screens for invitees,
 * plan selection and recurrence return through onActivityResult, and each result is keyed by its
 * request code. After a booking succeeds, the end of the loading animation opens the home screen
 * and then the new booking.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.flexbox.FlexboxLayout
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.activity.PlanSelectionActivity
import prilatia.net.optixapp.features.bookings.activity.RecurrenceConflictBottomFragment
import prilatia.net.optixapp.features.bookings.activity.RecurrenceSelectionActivity
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItemType
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactViewFactory
import prilatia.net.optixapp.features.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.features.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Serves as the view for ResourceBookingConfirmationLifeCycle and receives dialog text through
 * onReturnText. The loading screen and the requireVenueInfo flag come from PaymentFlowActivity.
 */
class ResourceBookingConfirmationActivity : PaymentFlowActivity(), ResourceBookingConfirmationLifeCycle.View, TextInputDialogFragment.TextInputDialogInterface {

    /**
     * Filled by the inject call in onCreate. It is handed to the view model and to every analytics
     * event, so it must not be read before that call.
     */
    @Inject
    lateinit var app: PrilatiaApplication

    /**
     * Filled by the same inject call and used only to build the view model.
     */
    @Inject
    lateinit var bookingsRepository: BookingsRepository

    /**
     * These lateinit views are assigned in buildLayout and the row setup methods. Any callback
     * that touches them before buildLayout has run, such as showError using confirmButton, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var confirmButton: DoneButtonLayout
    private lateinit var titleTextView: TextView
    private lateinit var notesTextView: TextView
    private lateinit var inviteesTextView: TextView
    private lateinit var contactViewFactory: ContactViewFactory
    private lateinit var costRow: View
    private lateinit var costTextView: TextView
    private lateinit var viewModel: ResourceBookingConfirmationLifeCycle.ViewModel
    /**
     * Passed to createRoomBooking. Only the Skype switch listener changes it, and
     * setupSkypeBusinessRow sets the switch to checked after attaching that listener, so it
     * becomes true whenever that call changes the switch's state.
     */
    private var createSkypeMeeting: Boolean = false

    /**
     * Filled by onBookingCreated. loadingScreenAnimationCompleted reads it to choose between
     * opening this booking and opening the booking list.
     */
    private var confirmedBookingInfo: BookingInfo? = null
    /**
     * Set from the animation flag each time refreshing starts. showError reads it to decide
     * whether retry makes the booking again or checks it again.
     */
    private var booking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)

        // With ADJUST_NOTHING, the on-screen keyboard neither resizes nor pans this layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setContentView(R.layout.activity_room_booking_confirmation)

        // Must run before the view model is built on the next line, because both injected fields
        // are passed into it.
        PrilatiaApplication.appComponent(this).inject(this)

        // The view model reads the booking details from the launching intent. setContentView has
        // already run at this point, so callbacks made during onViewAttached can find the layout's
        // views.
        viewModel = ResourceBookingConfirmationViewModel(app, intent, bookingsRepository)
        viewModel.onViewAttached(this)

        val toolbar = findViewById<Toolbar>(R.id.termsToolbar)
        setSupportActionBar(toolbar)
        // The !! cannot fail here, because setSupportActionBar has just installed the toolbar as
        // the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.title = (getString(R.string.confirm_booking))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets the view model drop its reference to this activity once it is destroyed.
        viewModel.onViewDetached()
    }

    /**
     * Wires every row, then calls onBookingValidated itself to fill the plan text and the total.
     * The recurring row is drawn first with null conflicts, so its badge starts hidden, and
     * onBookingValidated draws the row again with the view model's conflicts.
     */
    override fun buildLayout(resource: ResourceAvailability, workspaces: MutableList<ResourceAvailability>?) {
        contactViewFactory = ContactViewFactory(this)
        setupTitleRow()
        setupNotesRow()
        setupDateTimeRow(viewModel.bookingConfirmationInfo)
        setupSkypeBusinessRow()
        setupRecurringBookingRow(viewModel.resource, viewModel.bookingRecurrence, null)

        // Setup Invitees row
        val inviteesRow = findViewById<View>(R.id.booking_confirmation_invitees_row)
        // The row is visible only when the first workspace's allowInvitee is true. Null
        // workspaces, an empty list, or a null or false flag all hide it.
        if (resource.workspaces?.firstOrNull()?.allowInvitee == true) {
            inviteesRow.visibility = View.VISIBLE
            inviteesRow.setOnClickListener { addInviteesPressed() }
        } else {
            inviteesRow.visibility = View.GONE
        }

        costRow = findViewById<View>(R.id.booking_confirmation_cost_row)
        // With the payment feature, the row is titled for payment. Without it, the row shows the
        // plan title only when there is more than one plan; with one plan or none, it is hidden.
        // The click listener below is attached in every case.
        if (Features.with(this).hasFeature("feature.payment")) {
            (costRow.findViewById<View>(R.id.titleTextView) as TextView).setText(R.string.activityRoomBookingConfirmation_cost_payment_title)
        } else {
            if (viewModel.plansCount() > 1) {
                (costRow.findViewById<View>(R.id.titleTextView) as TextView).setText(R.string.activityRoomBookingConfirmation_cost_plan_title)
            } else {
                costRow.visibility = View.GONE
            }
        }

        costTextView = costRow.findViewById<View>(R.id.subtitleTextView) as TextView
        // Placeholder text. The onBookingValidated call at the end of this method replaces it with
        // the plan label, which is empty when no plan is selected.
        costTextView.setText(R.string.activityBookingDetailActivity_no_plan)
        costRow.setOnClickListener { planSelectionButtonClicked() }

        confirmButton = findViewById<View>(R.id.booking_confirmation_book_button) as DoneButtonLayout
        // The elvis operator binds tighter than >, so this reads (size ?: 1) > 1. For example,
        // three workspaces give the confirm_booking_x label with 3, while one workspace or null
        // gives the plain label.
        if (workspaces?.size ?: 1 > 1) {
            confirmButton.setPrimaryActionButtonText(getString(R.string.confirm_booking_x, workspaces?.size
                    ?: 1))
        } else {
            confirmButton.setPrimaryActionButtonText(getString(R.string.confirm_booking))
        }
        confirmButton.setPrimaryButtonClickListener {
            confirmButtonPressed()
        }


        // Kept as a field so onActivityResult can put this placeholder back into the flexbox when
        // the user picks no invitees.
        inviteesTextView = findViewById<View>(R.id.booking_confirmation_add_invitees_text) as TextView

        this.onBookingValidated()
    }

    private fun confirmButtonPressed() {
        // Buttons are switched off so a second tap cannot send a second request. showError and
        // loadingScreenAnimationCompleted switch them back on.
        confirmButton.enableButtons(false, false)
        viewModel.createRoomBooking(createSkypeMeeting)
    }

    /**
     * In one transaction, removes any fragment tagged "dialog" and adds the step to the back
     * stack, so only one input dialog is shown at a time. The fourth argument is the only one that
     * differs from the notes dialog (0 here, 1 there), and it matches the 0 and 1 branches of
     * onReturnText.
     */
    private fun bookingTitlePressed() {

        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        // Create and show the dialog.
        val textInputDialogFragment = TextInputDialogFragment.newInstance(
                "Add a title",
                "",
                viewModel.bookingTitle,
                0,
                1,
                true,
                false,
                true)
        textInputDialogFragment.show(ft, "dialog")
    }

    /**
     * Same dialog pattern as the title, using the notes text and the value 1.
     */
    private fun bookingNotesPressed() {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        // Create and show the dialog.
        val textInputDialogFragment = TextInputDialogFragment.newInstance(
                "Add meeting notes",
                "",
                viewModel.bookingNotes,
                1,
                1,
                true,
                false,
                true)
        textInputDialogFragment.show(ft, "dialog")
    }

    /**
     * Sends the current invitees as the preselected list. It also sends the signed-in user, built
     * as a contact from their name and email, in an exclude list, so the user cannot invite
     * themself. The result returns under INVITEES_REQUEST_CODE.
     */
    private fun addInviteesPressed() {
        val context = this
        val intent = Intent(context, SearchInviteesActivity::class.java)
        intent.putExtra("SELECTED_CONTACTS", viewModel.currentInvitees.toTypedArray())
        val exclude_contacts = ArrayList<ContactItem>()
        val user = APIAuthService.getAuthenticatedUser(context)
        val me_contact = ContactItem()
        me_contact.type = ContactItemType.PRILATIA_CONTACTS
        me_contact.firstname = user.firstname
        me_contact.lastname = user.lastname
        me_contact.emailAddress = user.email
        exclude_contacts.add(me_contact)
        intent.putExtra("EXCLUDE_CONTACTS", exclude_contacts.toTypedArray())
        startActivityForResult(intent, INVITEES_REQUEST_CODE)
    }

    /**
     * Dispatches on request code: 2002 is invitees, 2022 is plan selection (started by
     * planSelectionButtonClicked), 21 is recurrence (started from the recurring row), and 9
     * repeats the confirm action. Results that are not RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INVITEES_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reset all the invitees views and add the selected invitees
                val invitees_flexbox = findViewById<FlexboxLayout>(R.id.invitees_flexbox)
                // Assumes an OK result always carries data. If the extra is missing, orEmpty gives
                // an empty selection, which clears all invitees.
                val invitees = data!!.getParcelableArrayExtra("SELECTED_CONTACTS").orEmpty().toMutableList()
                invitees_flexbox.removeAllViews()
                invitees_flexbox.refreshDrawableState()
                // Add all the existing one here again
                viewModel.clearCurrentInvitees()
                // The list is reversed and each item is inserted at index 0, so the chips keep the
                // returned order. For example, [A,B,C] becomes [C,B,A]; inserting C, then B, then
                // A at the front gives A,B,C. The view model receives the invitees in the reversed
                // order C,B,A.
                invitees.reverse()
                for (o in invitees) {
                    val contactItem = o as ContactItem
                    viewModel.addToCurrentInvitees(contactItem)
                    val view = contactViewFactory.createView(contactItem)
                    // Chips are disabled, so they only display the selection. Changes go through
                    // the search screen again.
                    view.isEnabled = false
                    invitees_flexbox.addView(view, 0)
                }
                // removeAllViews also removed the placeholder, so it is put back when the
                // selection is empty.
                if (invitees_flexbox.childCount == 0) {
                    invitees_flexbox.addView(inviteesTextView, 0)
                }
            }
        } else if (requestCode == 2022) {
            if (resultCode == Activity.RESULT_OK) {
                val selectedPlan = PlanSelectionActivity.getSelectedPlan(data)
                // The chosen plan becomes the payment method. The booking is then checked again,
                // and the total is redrawn at once from the cost info currently held.
                val bookingPlan = BookingPaymentMethod.of(selectedPlan)
                viewModel.setSelectedPaymentMethod(bookingPlan)
                viewModel.validateBooking()
                setupPaymentTotalRow(viewModel.bookingConfirmationInfo)
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                val bookingRecurrence = data?.getParcelableExtra<BookingRecurrence>("bookingRecurrence")
                val bookingRecurrenceErrors = data?.getParcelableArrayListExtra<RecurrenceConflictItem>("errors")
                // A missing intent or extra counts as not validated, which sends the flow to
                // validateBooking below.
                val valid = data?.getBooleanExtra("validated", false) ?: false
                viewModel.setBookingRecurrence(bookingRecurrence)
                viewModel.setBookingRecurrenceConflicts(bookingRecurrenceErrors)
                // When the recurrence screen has already validated, both rows are redrawn here.
                // Otherwise the view model is asked to validate again, and the rows are not
                // redrawn in this branch.
                if (valid) {
                    setupPaymentTotalRow(viewModel.bookingConfirmationInfo)
                    setupRecurringBookingRow(viewModel.resource, viewModel.bookingRecurrence, viewModel.bookingRecurrenceConflicts)
                } else {
                    viewModel.validateBooking()
                }

            }
        } else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                confirmButtonPressed()
            }
        }
    }

    /**
     * Builds the plan label from the selected plan. With plan_version "1", a plan without an
     * allowance shows a team or personal invoice label, and one with an allowance shows its name.
     * Otherwise, a null consumeV2 gives an invoice label, and a non-null one gives the name or a
     * v2 payment title. With no plan, the label is empty. The method then hides the cost row when
     * needed and redraws the total and the recurring row.
     */
    override fun onBookingValidated() {
        val context = this
        var planStr = ""
        val selectedPlan = viewModel.selectedBookingPaymentMethod.plan
        // Check version to display
        if (selectedPlan != null) {
            if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
                val allowanceId = selectedPlan.allowanceId ?: ""
                if (AppUtil.isNull(allowanceId)) { // no allowance, charge to an invoice
                    if (viewModel.selectedBookingPaymentMethod.invoiceType === Invoice.Type.INVOICE_TYPE_ORGANIZATION) {
                        planStr = getString(R.string.planSelection_add_to_team_name_invoice, selectedPlan.userName ?: "")
                    } else {
                        planStr = getString(R.string.planSelection_add_to_personal_invoice)
                    }
                } else { // booking set to use allowance
                    planStr = selectedPlan.name ?: ""
                    if (Features.with(context).hasFeature("feature.payment")) {
                        planStr = getString(R.string.planSelection_plan_pay_with_title, planStr)
                    }
                }
            } else if (selectedPlan.consumeV2 == null) {
                // A team invoice label is chosen by either an organization invoice type or a plan
                // type of exactly "Team". Any other type gives the personal label.
                if (viewModel.selectedBookingPaymentMethod.invoiceType === Invoice.Type.INVOICE_TYPE_ORGANIZATION ||
                        selectedPlan.type == "Team") {
                    planStr = getString(R.string.planSelection_add_to_team_name_invoice, selectedPlan.userName ?: "")
                } else {
                    planStr = getString(R.string.planSelection_add_to_personal_invoice)
                }
            } else {
                planStr = selectedPlan.name ?: ""
                if (Features.with(context).hasFeature("feature.payment")) {
                    if (viewModel.selectedBookingPaymentMethod.invoiceType === Invoice.Type.INVOICE_TYPE_ORGANIZATION) {
                        planStr = getString(R.string.planSelection_plan_pay_with_team_title_v2, planStr)
                    } else {
                        if (selectedPlan.type == "Team") {
                            planStr = getString(R.string.planSelection_plan_pay_with_team_title_v2, planStr)
                        } else {
                            // Unlike the team titles, this personal title does not include the
                            // plan name.
                            planStr = getString(R.string.planSelection_plan_pay_with_personal_title_v2)
                        }
                    }
                }
            }
        }
        costTextView.text = planStr

        // Hide rows if hide booking confirmation features
        if (!Features.with(context).hasFeature("feature.plans") && !Features.with(context).hasFeature("feature.payment")) {
            // costRow was found by this same id, so both lines hide the same view.
            findViewById<View>(R.id.booking_confirmation_cost_row).visibility = View.GONE
            costRow.visibility = View.GONE
        }
        setupPaymentTotalRow(viewModel.bookingConfirmationInfo)
        // pay as you go
        if (viewModel.selectedBookingPaymentMethod.plan == null) {
            // Exact float comparison: a plan-less booking with a total of 0.0 hides the cost row,
            // while 0.01 keeps it.
            if (viewModel.bookingConfirmationInfo.total == 0f) {
                findViewById<View>(R.id.booking_confirmation_cost_row).visibility = View.GONE
                costRow.visibility = View.GONE
            }
        }

        setupRecurringBookingRow(viewModel.resource, viewModel.bookingRecurrence, viewModel.bookingRecurrenceConflicts)
    }

    /**
     * The 20dp side padding with clipToPadding off lets the neighbouring pages show at the edges,
     * with 13dp between pages. Pages: when the first workspace's type has non-specific bookings,
     * only that workspace is shown. Otherwise all workspaces are shown. A null or empty list falls
     * back to the single workspace argument.
     */
    override fun initiateResourceViewPager(workspace: ResourceAvailability, workspaces: MutableList<ResourceAvailability>?) {
        val pager = findViewById<ViewPager>(R.id.workspaceViewPager)
        pager.setPadding(AppUtil.dpToPixel(20f), 0, AppUtil.dpToPixel(20f), 0)
        pager.clipToPadding = false
        pager.pageMargin = AppUtil.dpToPixel(13f)

        val localWorkspaces = ArrayList<ResourceAvailability>()
        if (workspaces != null) {
            if (workspaces.isNotEmpty()) {
                if (workspaces[0].selectedType.hasNonspecificBookings == true) {
                    localWorkspaces.add(workspaces[0])
                } else {
                    localWorkspaces.addAll(workspaces)
                }
            } else {
                localWorkspaces.add(workspace)
            }
        } else {
            localWorkspaces.add(workspace)
        }

        pager.adapter = BookingSchedulerActivity.ResourceAdapter(this, localWorkspaces)
    }

    /**
     * The title and notes rows share a layout with titleTextView and subtitleTextView ids. The
     * subtitle shows the placeholder until onReturnText gets non-empty text.
     */
    private fun setupTitleRow() {
        val row = findViewById<View>(R.id.booking_confirmation_title_row)
        (row.findViewById<View>(R.id.titleTextView) as TextView).setText(R.string.activityRoomBookingConfirmation_booking_title)

        titleTextView = row.findViewById<View>(R.id.subtitleTextView) as TextView
        titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
        row.setOnClickListener { bookingTitlePressed() }
    }

    private fun setupNotesRow() {
        val row = findViewById<View>(R.id.booking_confirmation_notes_row)
        (row.findViewById<View>(R.id.titleTextView) as TextView).setText(R.string.activityRoomBookingConfirmation_booking_notes)

        notesTextView = row.findViewById<View>(R.id.subtitleTextView) as TextView
        notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
        row.setOnClickListener { bookingNotesPressed() }
    }

    /**
     * The date uses MEDIUM style in the selected venue's timezone, and the subtitle is the time
     * range from getBookingDuration. Tapping the row goes up to the parent activity rather than
     * opening a picker here.
     */
    private fun setupDateTimeRow(bookingConfirmationInfo: BookingCost) {
        val row = findViewById<View>(R.id.booking_confirmation_datetime_row)

        val checkin_date = AppUtil.getDate(this, bookingConfirmationInfo.checkinTimestamp)
        val inFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        inFormat.timeZone = AppUtil.getSelectedVenueLocationTimezone(applicationContext)
        val date_str = inFormat.format(checkin_date)
        (row.findViewById<View>(R.id.titleTextView) as TextView).text = date_str

        val durationMin_str = getBookingDuration(bookingConfirmationInfo.checkinTimestamp, bookingConfirmationInfo.durationAs(TimeUnit.MINUTES).toInt())
        (row.findViewById<View>(R.id.subtitleTextView) as TextView).text = durationMin_str

        row.setOnClickListener {
            OptixNavUtils.navigateUpToParentActivity(this)
        }
    }

    /**
     * The row is hidden when the resource is null, recurring bookings are not explicitly enabled,
     * or the type allows non-specific bookings. Every call sends an analytics event with
     * recurring_set set to "true" or "false". This method runs from buildLayout,
     * onBookingValidated and recurrence results, so one visit can log the event more than once.
     */
    private fun setupRecurringBookingRow(resource: ResourceAvailability?, bookingRecurrence: BookingRecurrence?, errors: List<RecurrenceConflictItem>?) {

        val row = findViewById<View>(R.id.booking_confirmation_recurring_row)
        val bookingSet = HashMap<String, String>()
        if (resource == null ||
                resource.enableRecurringBookings != true ||
                resource.selectedType.hasNonspecificBookings == true) {
            row.visibility = View.GONE
            bookingSet["recurring_set"] = "false"
            AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_ROOM_CONFIRMATION_RECURRING, bookingSet)
            return
        } else {
            bookingSet["recurring_set"] = "true"
            AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_ROOM_CONFIRMATION_RECURRING, bookingSet)
        }

        // Both a null recurrence and frequency NEVER show the same "Does not repeat" text.
        if (bookingRecurrence === null || bookingRecurrence.freq === RecurrenceFrequency.NEVER) {
            (row.findViewById<View>(R.id.titleTextView) as TextView).text = "Does not repeat"
        } else {
            (row.findViewById<View>(R.id.titleTextView) as TextView).text = bookingRecurrence.description
        }
        row.setOnClickListener {
            // Request code 21 matches the recurrence branch of onActivityResult. The current
            // recurrence and conflicts are passed in so the screen opens with them.
            RecurrenceSelectionActivity.start(this@ResourceBookingConfirmationActivity, 21, viewModel.bookingSpecId, viewModel.bookingRecurrence, viewModel.bookingRecurrenceConflicts)
        }

        val unreadCountTextView = row.findViewById<View>(R.id.unreadCountTextView) as TextView
        if (errors === null || errors.isEmpty()) {
            unreadCountTextView.visibility = View.GONE
        } else {
            unreadCountTextView.visibility = View.VISIBLE
            // The conflict count is capped in the badge: 51 conflicts show "50+", and exactly 50
            // shows "50".
            if (errors.size > 50) {
                unreadCountTextView.text = "50+"
            } else {
                unreadCountTextView.text = "" + errors.size
            }
        }
        // The listener is attached even when the badge is hidden. It passes the errors list given
        // to this call, which can be null.
        unreadCountTextView.setOnClickListener {
            val fragment = RecurrenceConflictBottomFragment.newInstance(errors)
            fragment.show(supportFragmentManager, "dialog_fragment")
        }
    }

    /**
     * Turns the confirm button's description line on or off and fills it. With a total of zero and
     * plan usage above zero, it shows usage in the plan's unit. Otherwise it shows the money
     * total. When the recurrence repeats, each label refers to the first booking only.
     */
    private fun setupPaymentTotalRow(bookingConfirmationInfo: BookingCost) {

        if (!showTotalRow(bookingConfirmationInfo)) {
            confirmButton.enableDescription(false)
            return
        } else {
            confirmButton.enableDescription(true)
        }

        // Usage is shown only when the plan covers the whole cost. A booking costing 0 with
        // planUsed 0 takes the Total branch and shows zero in currency.
        if (bookingConfirmationInfo.total == 0f && bookingConfirmationInfo.planUsed > 0f) {
            // nothing to pay for first booking
            var totalString: String = ""

            val recurrence = viewModel.bookingRecurrence
            if (recurrence != null) {
                if (recurrence.freq !== RecurrenceFrequency.NEVER) {
                    totalString = "First booking usage: "
                } else {
                    if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1")
                        totalString = "Plan usage: "
                    else
                        totalString = "Allowance usage: "
                }

            } else {
                if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1")
                    totalString = "Plan usage: "
                else {
                    totalString = "Allowance usage: "
                }
            }

            // planUsed is a Float written with toString, so 2 days shows "2.0day". For hours, 1.5
            // shows "1.5hrs" and 1.0 shows "1.0hr", because only values above 1 get the plural.
            if (bookingConfirmationInfo.planTimeUnit === BookingCost.BookingCostTimeUnit.DAY) {
                confirmButton.setSpannableText(this, totalString, false, bookingConfirmationInfo.planUsed.toString() + "day", true)
            } else if (bookingConfirmationInfo.planTimeUnit === BookingCost.BookingCostTimeUnit.HOUR) {
                if (bookingConfirmationInfo.planUsed > 1f) {
                    confirmButton.setSpannableText(this, totalString, false, bookingConfirmationInfo.planUsed.toString() + "hrs", true)
                } else {
                    confirmButton.setSpannableText(this, totalString, false, bookingConfirmationInfo.planUsed.toString() + "hr", true)
                }
            } else if (bookingConfirmationInfo.planTimeUnit === BookingCost.BookingCostTimeUnit.ETC) {

                // When the unit symbol equals the venue's currency symbol, the amount is formatted
                // as currency. When the symbols differ, it goes through formatUsageCurrency. When
                // there is no symbol, the unit's name follows the number: singular only for
                // exactly 1f, plural otherwise.
                if (bookingConfirmationInfo.uniqueUnitSymbol.isNotEmpty()) {
                    val venue = APIVenueService.venue
                    if (venue?.currencySymbol == bookingConfirmationInfo.uniqueUnitSymbol) {
                        confirmButton.setSpannableText(this, totalString, false, bookingConfirmationInfo.uniqueUnitSymbol + AppUtil.formatCurrency(bookingConfirmationInfo.planUsed), true)
                    } else {
                        confirmButton.setSpannableText(this, totalString, false, bookingConfirmationInfo.uniqueUnitSymbol + AppUtil.formatUsageCurrency(bookingConfirmationInfo.planUsed), true)
                    }
                } else {
                    if (bookingConfirmationInfo.planUsed == 1f) {
                        confirmButton.setSpannableText(this, totalString, false, AppUtil.formatUsageCurrency(bookingConfirmationInfo.planUsed) + " " + bookingConfirmationInfo.uniqueUnitName, true)
                    } else {
                        confirmButton.setSpannableText(this, totalString, false, AppUtil.formatUsageCurrency(bookingConfirmationInfo.planUsed) + " " + bookingConfirmationInfo.uniqueUnitNamePlural, true)
                    }
                }
            } else {
                // Time units other than DAY, HOUR and ETC are shown as money in the venue
                // currency. This requires APIVenueService.venue to be set, because the !! throws
                // otherwise.
                val venue = APIVenueService.venue!!
                confirmButton.setSpannableText(this, totalString, false, AppUtil.formatCurrency(venue.currencySymbol, bookingConfirmationInfo.planUsed), true)
            }
        } else {

            // Stays "Total: " when there is no recurrence or its frequency is NEVER.
            var totalString = "Total: "
            val recurrence = viewModel.bookingRecurrence
            if (recurrence != null) {
                if (recurrence.freq !== RecurrenceFrequency.NEVER) {
                    totalString = "First booking cost: "
                }

            }
            val venue = APIVenueService.venue!!
            confirmButton.setSpannableText(this, totalString, false, AppUtil.formatCurrency(venue.currencySymbol, bookingConfirmationInfo.total), true)
        }
    }

    /**
     * Returns false only when the payment feature is off and the total is exactly 0f. With
     * payments on, the row is shown even for a zero total.
     */
    private fun showTotalRow(bookingCost: BookingCost): Boolean {
        val hasPayments = Features.with(this).hasFeature("feature.payment")
        if (!hasPayments && bookingCost.total == 0f) {
            return false
        } else {
            return true
        }
    }

    /**
     * The row is shown only when a venue is loaded and it has skypeBusiness. Otherwise this method
     * leaves the row's visibility as the layout sets it. Each switch change logs an event with the
     * booking's workspace ids and stores the new state in createSkypeMeeting.
     */
    private fun setupSkypeBusinessRow() {
        if (APIVenueService.venue != null) {
            val venue = APIVenueService.venue!!
            if (venue.skypeBusiness) {
                val skypeSwitchView = findViewById<View>(R.id.booking_confirmation_skype_meeting_switch)
                skypeSwitchView.visibility = View.VISIBLE
                findViewById<View>(R.id.booking_confirmation_skype_meeting_switch_black_line).visibility = View.VISIBLE
                (skypeSwitchView.findViewById<View>(R.id.titleTextView) as TextView).text = getString(R.string.activityRoomBookingConfirmation_skype_meeting_subtitle)
                (skypeSwitchView.findViewById<View>(R.id.switchButton) as SwitchCompat).setOnCheckedChangeListener { buttonView, isChecked ->
                    val bookingSet = HashMap<String, String>()
                    bookingSet["enabled"] = isChecked.toString()
                    val workspace_id = viewModel.bookingConfirmationInfo.workspaceIds.toString()
                    bookingSet["resource"] = workspace_id
                    AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_ROOM_CONFIRMATION_SKYPE, bookingSet)

                    createSkypeMeeting = isChecked
                }
                (skypeSwitchView.findViewById<View>(R.id.switchButton) as SwitchCompat).isChecked = true
                return
            }
        }
    }

    /**
     * The start is the check-in time as minutes of the day, and the end adds the duration. For
     * example, a start at minute 540 with 90 minutes gives the times for minutes 540 and 630, so
     * 9:00 and 10:30. The end minute is not wrapped at 1440.
     */
    private fun getBookingDuration(checkinTime: Int, durationMinutes: Int): String {
        val context = this
        val fromMinutes = AppUtil.getDayMinutes(context, checkinTime)
        var from = AppUtil.timeString(context, fromMinutes)
        val to = AppUtil.timeString(context, fromMinutes + durationMinutes)
        return "$from - $to"
    }

    /**
     * Trimmed text is saved to the view model even when empty, and an empty value brings back the
     * row's placeholder. dialogType 0 is the title and 1 is the notes; any other value is ignored.
     */
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        val newText = text.trim()
        when (dialogType) {
            0 -> {
                viewModel.bookingTitle = newText
                if (newText.isEmpty()) {
                    titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
                } else {
                    titleTextView.text = viewModel.bookingTitle
                }
            }
            1 -> {
                viewModel.bookingNotes = newText
                if (newText.isEmpty()) {
                    notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
                } else {
                    notesTextView.text = viewModel.bookingNotes
                }
            }
        }
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            // Making the booking shows the loading screen animated, checking it does not.
            booking = animation
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Buttons come back on so the user can retry; for errors other than an expired spec, the
        // dialog's retry action makes the booking again, or checks it again after a failed check.
        confirmButton.enableButtons(true, false)

        // An expired booking spec gets a fixed message in place of its own. Its OK action returns
        // to the home screen with the back stack cleared, and it offers no retry.
        if (errorInfo is BookingSpecExpiredException) {
            val expireMessage = getString(R.string.bookincPlanner_spec_expired_description)
            errorInfo.setMessage(expireMessage)
            ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.OkWithAction {
                OptixNavUtils.navigateBackToHomeAndClearTop(this)
            }, null, null)
        } else {
            ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null) {
                if (booking) confirmButtonPressed() else viewModel.validateBooking()
            }
        }
    }

    override fun onBookingCreated(info: BookingInfo) {
        // Only stores the booking. Navigation to it waits for loadingScreenAnimationCompleted.
        confirmedBookingInfo = info
    }

    private fun planSelectionButtonClicked() {
        // Currently selected plan
        val selectedPlan = viewModel.selectedBookingPaymentMethod.plan
        // Request code 2022 matches the plan branch of onActivityResult. The current plan is
        // passed so the selection screen can show it, and it may be null.
        PlanSelectionActivity.start(this, 2022, selectedPlan, viewModel.availableAllowances)
    }

    /**
     * Starts HomeActivity with CLEAR_TOP and a flag that resets the room listing filter. It then
     * opens the created booking on top, or the booking list if onBookingCreated never ran. The
     * buttons are switched back on before the screen leaves.
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)

        val context: Context = this

        val intent = Intent(context, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("RESET_ROOM_LISTING_FILTER_ON_RESUME", true)

        confirmButton.enableButtons(true, false)

        startActivity(intent)

        val info = confirmedBookingInfo
        if (info != null) {
            OptixNavUtils.Bookings.showBooking(this, info, true)
        } else {
            OptixNavUtils.Bookings.showMyBookings(context)
        }
    }

    companion object {
        /**
         * Must differ from the other request codes handled in onActivityResult (2022, 21 and 9),
         * because results are told apart only by this value.
         */
        private const val INVITEES_REQUEST_CODE = 2002
    }
}
