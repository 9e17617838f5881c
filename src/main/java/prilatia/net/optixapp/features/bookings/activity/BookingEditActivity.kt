/*
 * Lets a user change an existing booking's title, notes, date and time, recurrence and invitees,
 * then save the changes or cancel or end the booking. onCreate builds a BookingEditViewModel from
 * the launching intent and the injected repositories and lays out the fixed rows. Only then does
 * it attach itself as the view, after which the view model calls back through the
 * BookingEditLifecycle.View methods to open the editable rows, redraw the recurrence row, toggle
 * the loading screen and report errors. Child screens for invitees, scheduling and recurrence
 * answer through onActivityResult, matched by request code. Invitee edits are tracked in four
 * participant lists that are merged into the view model's currentParticipants after each search,
 * and the save button stays disabled until a text, time or invitee change enables it.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.adapters.BookingInviteesAdapter
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.features.bookings.activity.comfirmation.SearchInviteesActivity
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItemType
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.features.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * Acts as the view for BookingEditLifecycle, receives text from TextInputDialogFragment, and takes
 * the adapter's EditBookingEvent callback in ParticpantSelected, where a picked participant is
 * treated as a removal.
 */
class BookingEditActivity : PaymentFlowActivity(), BookingEditLifecycle.View, TextInputDialogFragment.TextInputDialogInterface, BookingInviteesAdapter.EditBookingEvent {

    /**
     * Supplied by the app component's inject call in onCreate, which must run before the view
     * model is built because all four are passed to its constructor; app is also the context given
     * to every analytics event.
     */
    @Inject lateinit var app : PrilatiaApplication
    @Inject lateinit var timeSource : TimeSource
    @Inject lateinit var venueRepository : VenueRepository
    @Inject lateinit var bookingsRepository : BookingsRepository

    /**
     * Created in onCreate from the launching intent; every row, button and result handler here
     * reads the booking and the pending times, title, notes and participants through it.
     */
    private lateinit var viewModel : BookingEditLifecycle.ViewModel
    /**
     * Participants chosen in an invitee search who are not among the booking's participants; they
     * are sent back as preselected contacts on the next search and appended to the merged list
     * after each search.
     */
    private val newParticipants = ArrayList<Participant>()
    /**
     * Participants added from a search who were absent from the booking's participants; merging
     * leaves out any booking participant found here, and removeParticipantAndCache drops entries
     * from it again.
     */
    private val addedParticipants = ArrayList<Participant>()
    /**
     * Booking participants that were taken off, through the adapter or a search result; selecting
     * them again in a later search takes them back out, and they are left out of the search's
     * excluded contacts.
     */
    private val removedParticipants = ArrayList<Participant>()
    /**
     * Copy of the booking's participants taken when the invitee list is set up; the ArrayList
     * constructor copies, so later removals from bookingInfo.participants leave it unchanged, and
     * it is the baseline the merged list is compared with before save is enabled.
     */
    private var originalParticipants = ArrayList<Participant>()
    private lateinit var titleTextView : TextView
    private lateinit var notesTextView : TextView
    private lateinit var inviteesAdapter : BookingInviteesAdapter
    private lateinit var saveButton : Button
    private lateinit var cancelButton : Button

    // Enables the save button as soon as the title or notes text changes.
    private val textWatcher = object : TextWatcher {
        // count is the number of characters inserted at start, so a pure deletion (count 0) never
        // enables save, while any setText that puts in text does, including the screen's own
        // filling of the title and notes.
        override fun onTextChanged(s : CharSequence, start : Int, before : Int, count : Int) {
            if (count > 0) {
                enableSaveButton(true)
            }
        }
        //noinspection EmptyMethod
        override fun afterTextChanged(s : Editable) {}
        //noinspection EmptyMethod
        override fun beforeTextChanged(s : CharSequence, start : Int, count : Int, after : Int) {}
    }

    companion object {
        /**
         * Request codes matched in onActivityResult; the recurrence screen uses the literal 21
         * instead, both when it is started and when its result is read.
         */
        private const val INVITEES_REQUEST_CODE = 2002
        private const val SCHEDULER_REQUEST_CODE = 2003
    }
    override fun onCreate(savedInstanceState : Bundle?) {
        // Both inherited fields are assigned before super.onCreate, so the base class's onCreate
        // already sees them.
        originalClassName = this.localClassName
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setContentView(R.layout.activity_room_booking_edit)
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = BookingEditViewModel(
            intent,
            app,
            timeSource,
            bookingsRepository,
            venueRepository
        )
        // Without booking info none of the rows can be drawn, so the activity closes at once;
        // onDestroy still runs and detaches the view model, which already exists at this point.
        if (viewModel.bookingInfo == null) {
            finish()
            return
        }
        // Create a toolbar with back button.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! calls are backed by setSupportActionBar on the line above; the up indicator uses
        // the ic_close_dark drawable, and the title is written onto the toolbar itself instead of
        // the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_dark)
        toolbar.setTitle(viewModel.bookingInfo.wsName)
        // Booking details header (read only).
        val headerLayout =
            findViewById<ViewGroup>(R.id.booking_confirmation_booking_detail_section_header)
        val headerTitleTextView =
            headerLayout.findViewById<TextView>(R.id.titleTextView)
        headerTitleTextView.text = getString(R.string.activityRoomBookingConfirmation_booking_details)
        headerLayout.findViewById<View>(R.id.sectionTopBorder).visibility = View.GONE
        // Date and time (editable).
        setupDateTimeRow()

        // Recurring booking.
        val recurringBookingEnabled = viewModel.bookingInfo.recurringBookingEnabled
        val bookingRecurrence =
            viewModel.bookingRecurrence
        // Conflicts are passed as null, so if the recurrence row shows at all, its conflict row
        // starts hidden until a conflict list arrives through the View interface.
        setupRecurringBookingRow(recurringBookingEnabled, bookingRecurrence, null)
        // Current time in seconds, for comparison with the booking times.
        val now = (System.currentTimeMillis() / 1000L).toInt()
        // Editing save button.
        saveButton = findViewById<Button>(R.id.room_booking_edit_save_button)
        // Disabled until something changes; enableSaveButton also dims it to half opacity.
        enableSaveButton(false)
        saveButton.setOnClickListener {

            //We need to let the user know if the new booking cost will change
            val params = HashMap<String, String>()
            // Totals are compared as formatted text, so two totals that format to the same string
            // count as no change. Example: an original total shown as 40.00 and a validated total
            // shown as 55.00 differ, so the user must confirm before saving.
            if(viewModel.newValidatedCost != null &&
                AppUtil.formatCurrency(viewModel.bookingInfo.costTotal) != AppUtil.formatCurrency(viewModel.newValidatedCost!!.getTotal())) {
                params["costChange"] = "true"
                val msg: String = "Total booking cost will change from " +
                        AppUtil.formatCurrency(APIVenueService.venue!!.currencySymbol, viewModel.bookingInfo.costTotal) +
                        " to " + AppUtil.formatCurrency(APIVenueService.venue!!.currencySymbol, viewModel.newValidatedCost!!.getTotal()) + "."

                // Declining leaves the booking unsaved; only Yes logs the acceptance and saves.
                val dialogCreator =
                    Dialogs.DialogCreator(this)
                dialogCreator.alert("Are you sure?", msg)
                dialogCreator.withNegative("No", { dialog, which -> })
                dialogCreator.withPositive("Yes", { dialog, which ->
                    AmplitudeAnalytics.trackEvent(
                        app,
                        LogEvents.BOOKING_EDIT_SAVE_ACCEPTED
                    )
                    saveBooking()
                    // After the save is started, the same save action is also stored in the
                    // inherited savedFunction.
                    savedFunction = { saveBooking() }
                })
                dialogCreator.show()
            }else{
                params["costChange"] = "false"
                saveBooking()
                savedFunction = { saveBooking() }
            }
            // Logged on every tap, before any answer to the dialog, with costChange telling
            // whether the confirmation was shown.
            AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_EDIT_SAVE_TAPPED, params)
        }


        // Editing cancel button.
        cancelButton = findViewById<Button>(R.id.room_booking_edit_cancel_button)
        // A check-in time before now means the booking has started, so the button ends it instead
        // of cancelling, and for a started booking that isn't freeHand the button is hidden.
        // Example: check-in at 9:00 and the screen opened at 9:30 give the end-booking label.
        if (viewModel.bookingInfo.checkinTime < now) {
            cancelButton.text = getText(R.string.activityBookingDetailActivity_end_booking)
            if (!viewModel.bookingInfo.freeHand) cancelButton.visibility = View.GONE
        } else {
            cancelButton.text = getText(R.string.activityBookingDetailActivity_cancel_booking)
        }
        cancelButton.setOnClickListener{
            // A checkout at or before the captured now means the booking is over, so no cancel or
            // end dialog is offered.
            if (viewModel.bookingInfo.checkoutTime <= now) {
                showBookingAlreadyEndedDialog()
            } else {
                showConfirmationDialog()
            }
        }
        // The view is attached last, so any callback from the view model finds the buttons and
        // rows already set up. Filling in the title and notes counts as no change.
        viewModel.onViewAttached(this)
        // Filling in the title and notes during onViewAttached passes through textWatcher and can
        // enable save, which is why it is disabled once more here.
        enableSaveButton(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, and also when onCreate finished early, since the view model
        // is built before that check.
        viewModel.onViewDetached()
    }

    /**
     * Shared by both save paths in onCreate; the update itself is left to the view model while the
     * loading screen is shown.
     */
    private fun saveBooking() {
        // Catch the booking having ended before we
        // managed to save it.
        val now = timeSource.currentTimeSeconds()
        if (viewModel.bookingInfo.checkoutTime <= now) {
            showBookingAlreadyEndedDialog()
        } else {
            showLoadingScreen(true)
            viewModel.updateRoomBooking()
        }
    }

    /**
     * Handles answers from the invitee search, the scheduler and the recurrence screen; super is
     * called for every request code, including ones not matched here.
     */
    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        if (requestCode == INVITEES_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing array extra is treated as an empty array, so the loop simply does
                // nothing.
                val parceleableContacts =
                    data!!.getParcelableArrayExtra("REMOVED_CONTACTS") ?: arrayOfNulls<ContactItem>(0)
                for (parcelable in parceleableContacts) {
                    val removedContactItem =
                        parcelable as ContactItem
                    val removedParticipant =
                        Participant(removedContactItem.getUserId())
                    removedParticipant.imageThumbPath = removedContactItem.getImagePath()
                    removedParticipant.firstname = removedContactItem.getFirstname()
                    removedParticipant.lastname = removedContactItem.getLastname()
                    removedParticipant.email = removedContactItem.getEmailAddress()
                    removedParticipant.invitationStatus =
                        Participant.InvitationStatus.NEW
                    // Drops the contact from the added and new lists, records them as removed when
                    // they belong to the booking, and enables save.
                    removeParticipantAndCache(removedParticipant)
                }
                // Selected contacts are handled after removed ones, so a contact that is both
                // removed and selected in the same answer ends up kept.
                val parceleableSelectedContacts =
                    data.getParcelableArrayExtra("SELECTED_CONTACTS") ?: arrayOfNulls<ContactItem>(0)
                for (parcelable in parceleableSelectedContacts) {
                    val selectedContactItem = parcelable as ContactItem
                    val selectedParticipant =
                        Participant(selectedContactItem.getUserId())
                    selectedParticipant.imageThumbPath = selectedContactItem.getImagePath()
                    selectedParticipant.firstname = selectedContactItem.getFirstname()
                    selectedParticipant.lastname = selectedContactItem.getLastname()
                    selectedParticipant.email = selectedContactItem.getEmailAddress()
                    selectedParticipant.invitationStatus =
                        Participant.InvitationStatus.NEW
                    //a previously removed participant that is selected again is no longer removed,
                    //and counts as new if they weren't part of the original booking
                    if (viewModel.getParticipantInParticipantArray(
                            removedParticipants,
                            selectedParticipant
                        ) != null
                    ) {
                        viewModel.removeParticipantIfExistsInArrayList(
                            removedParticipants,
                            selectedParticipant
                        )
                        if (viewModel.getParticipantInParticipantArray(
                                viewModel.bookingInfo.participants,
                                selectedParticipant
                            ) == null && !newParticipants.contains(selectedParticipant)
                        ) {
                            newParticipants.add(selectedParticipant)
                        }
                    }
                    // Someone already in addedParticipants was handled by an earlier search, so
                    // nothing changes for them.
                    if (viewModel.getParticipantInParticipantArray(
                            addedParticipants,
                            selectedParticipant
                        ) == null
                    ) {
                        if (viewModel.getParticipantInParticipantArray(
                                viewModel.bookingInfo.participants,
                                selectedParticipant
                            ) == null
                        ) {
                            addedParticipants.add(selectedParticipant)
                            // Reached only for someone absent from the booking's participants, so
                            // the first test holds and the participant joins newParticipants
                            // unless already there; contains relies on Participant's equals, while
                            // the other checks use the view model's lookup.
                            if (viewModel.getParticipantInParticipantArray(
                                    viewModel.bookingInfo.participants,
                                    selectedParticipant
                                ) == null ||
                                viewModel.getParticipantInParticipantArray(
                                    addedParticipants,
                                    selectedParticipant
                                ) != null
                            ) {
                                if (!newParticipants.contains(selectedParticipant)) {
                                    newParticipants.add(selectedParticipant)
                                }
                            }
                        }
                    }
                }
                // Builds the list shown in the adapter: the booking's participants minus any also
                // in addedParticipants, with newParticipants appended. Example: booking [A, B]
                // with C selected gives added [C], new [C] and a merged list [A, B, C].
                val unmodifiedCachedBookingInfoParticipants =
                    ArrayList<Participant>()
                for (cachedBookingInfoParticipant in viewModel.bookingInfo.participants) {
                    //make sure we dont add to the current participant arraylist anyone that we consider "added"
                    if (viewModel.getParticipantInParticipantArray(
                            addedParticipants,
                            cachedBookingInfoParticipant
                        ) == null
                    ) {
                        unmodifiedCachedBookingInfoParticipants.add(
                            cachedBookingInfoParticipant
                        )
                    }
                }
                unmodifiedCachedBookingInfoParticipants.addAll(newParticipants)
                //make sure we dont enable this if save has been enabled
                if (!saveButton.isEnabled) {
                    // ArrayList equality compares size and elements in order, so the same people
                    // in a different order also count as a change.
                    enableSaveButton(unmodifiedCachedBookingInfoParticipants != originalParticipants)
                }
                // The merged list replaces the view model's currentParticipants and is pushed to
                // the adapter.
                viewModel.currentParticipants = unmodifiedCachedBookingInfoParticipants
                inviteesAdapter.updateParticipants(viewModel.currentParticipants)
            }
        } else if (requestCode == SCHEDULER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // With no earlier pick, a missing extra falls back to the booking's own check-in
                // time; after a pick it keeps the last chosen start. The end time below follows
                // the same rule with the checkout time.
                if (viewModel.newSelectedStartTime == null) {
                    viewModel.setNewSelectedStartTime(data!!.getIntExtra(
                        "selectedStartTime",
                        viewModel.bookingInfo.checkinTime
                    ))
                } else {
                    viewModel.setNewSelectedStartTime(data!!.getIntExtra(
                        "selectedStartTime",
                        viewModel.newSelectedStartTime!!
                    ))
                }
                if (viewModel.newSelectedEndTime == null) {
                    viewModel.setNewSelectedEndTime(data!!.getIntExtra(
                        "selectedEndTime",
                        viewModel.bookingInfo.checkoutTime
                    ))
                } else {
                    viewModel.setNewSelectedEndTime(data!!.getIntExtra(
                        "selectedEndTime",
                        viewModel.newSelectedEndTime!!
                    ))
                }

                //validate booking after selected time is set.
                validateBooking()

                //only enable the save button if the times have changed or are not equal
                if (viewModel.newSelectedStartTime != null &&
                    viewModel.newSelectedStartTime == viewModel.bookingInfo.checkinTime &&
                    viewModel.newSelectedEndTime != null &&
                    viewModel.newSelectedEndTime == viewModel.bookingInfo.checkoutTime
                ) {
                } else {
                    // Save is enabled unless both new times equal the booking's original ones; it
                    // is never disabled here, so returning to the original times after another
                    // change leaves save on.
                    enableSaveButton(true)
                }
                // Date and time (editable).
                val datetimeRowGroup =
                    findViewById<ViewGroup>(R.id.room_booking_edit_datetime_row)
                val datetimeRowTitleTextView =
                    datetimeRowGroup.findViewById<TextView>(R.id.titleTextView)
                val datetimeRowSubtitleTextView =
                    datetimeRowGroup.findViewById<TextView>(R.id.subtitleTextView)
                val ctx = this
                val dateString = AppUtil.dateStringMMMD_YYYY(
                    ctx,
                    viewModel.newSelectedStartTime!!,
                    viewModel.timeZone
                )
                val timeOneString = AppUtil.timeString(
                    ctx,
                    AppUtil.getDayMinutes(
                        ctx,
                        viewModel.newSelectedStartTime!!,
                        viewModel.timeZone
                    )
                )
                // The end time goes through getDayMinutesWithHour0As24 and the start through
                // getDayMinutes, the same pairing setupDateTimeRow uses for the original times.
                val timeTwoString = AppUtil.timeString(
                    ctx,
                    AppUtil.getDayMinutesWithHour0As24(
                        ctx,
                        viewModel.newSelectedEndTime!!,
                        viewModel.timeZone
                    )
                )
                datetimeRowTitleTextView.text = dateString
                datetimeRowSubtitleTextView.text =
                    "$timeOneString - $timeTwoString"
            }
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            // Request code 21 matches the one passed to RecurrenceSelectionActivity.start; the
            // chosen recurrence, null if the extra is missing, replaces the view model's and the
            // booking is validated again.
            val bookingRecurrence = data!!.getParcelableExtra<BookingRecurrence>("bookingRecurrence")
            viewModel.bookingRecurrence = bookingRecurrence
            viewModel.validateBooking()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called by the view model once attached. The watcher is added before the saved title is
     * written, so filling in the title passes through textWatcher. titleTextView is assigned only
     * on the enabled path, and the title dialog opens only from this row's click listener.
     */
    override fun enableTitleEditing(enabled : Boolean) {
        val rowGroup =
            findViewById<View>(R.id.booking_confirmation_title_row)
        if (enabled) {
            // Title (editable).
            rowGroup.findViewById<ImageView>(R.id.iconImageView)
                .setBackgroundResource(R.drawable.ic_title)
            rowGroup
                .findViewById<TextView>(R.id.titleTextView)
                .setText(R.string.activityRoomBookingConfirmation_booking_title)
            titleTextView = rowGroup
                .findViewById(R.id.subtitleTextView)
            titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
            titleTextView.addTextChangedListener(textWatcher)
            rowGroup.setOnClickListener{ onClickBookingTitle() }
            if (viewModel.bookingInfo != null) {
                val title = viewModel.bookingTitle
                // A null or empty title shows the placeholder subtitle instead.
                if (title != null && title.isNotEmpty()) {
                    titleTextView.text = title
                } else {
                    titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
                }
            }
        } else {
            // Title (read only).
            rowGroup.visibility = View.GONE
        }
    }

    /**
     * The click listener builds the search request from the current edit state each time it fires,
     * so preselected and excluded contacts reflect earlier searches and removals.
     */
    override fun enableParticipantsEditing(enabled: Boolean) {
        val listRowGroup =
            findViewById<ViewGroup>(R.id.room_booking_edit_invitees_section_row)
        val invitationsLayout =
            findViewById<View>(R.id.room_booking_edit_invitees_space)
        if (enabled) {
            // Invitees (editable).
            listRowGroup.findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
            val titleTextView =
                listRowGroup.findViewById<TextView>(R.id.titleTextView)
            titleTextView.text = getString(R.string.booking_edit_header)

            // Invitees list (add row).
            listRowGroup.findViewById<ImageView>(R.id.iconImageView)
                .setBackgroundResource(R.drawable.ic_invitees)
            listRowGroup.setOnClickListener{ view ->
                // Preselect the newly added invitees and exclude
                // the current invitees that haven't been removed.
                val searchInviteesActivity =
                    Intent(view.context, SearchInviteesActivity::class.java)
                searchInviteesActivity.removeExtra("SELECTED_CONTACTS")
                val preselectedContactItems =
                    ArrayList<ContactItem>()
                val excludedContactItems =
                    ArrayList<ContactItem>()
                // Newly added participants go out as preselected contacts, so the search screen
                // shows them already chosen.
                for (newParticipant in newParticipants) {
                    val selectedParticipant =
                        ContactItem()
                    selectedParticipant.emailAddress = newParticipant.email
                    selectedParticipant.lastname = newParticipant.lastname
                    selectedParticipant.firstname = newParticipant.firstname
                    selectedParticipant.imagePath = newParticipant.imageThumbPath
                    selectedParticipant.phoneNumber = newParticipant.phone
                    selectedParticipant.userId = newParticipant.userId
                    selectedParticipant.type =
                        ContactItemType.PRILATIA_CONTACTS
                    preselectedContactItems.add(selectedParticipant)
                }
                // Booking participants not yet removed go out as excluded contacts; removed ones
                // are left out so they can be picked again.
                for (invitee in viewModel.bookingInfo.participants) {
                    if (viewModel.getParticipantInParticipantArray(
                            removedParticipants,
                            invitee
                        ) == null
                    ) {
                        val selectedContactItem =
                            ContactItem()
                        selectedContactItem.emailAddress = invitee.email
                        selectedContactItem.lastname = invitee.lastname
                        selectedContactItem.firstname = invitee.firstname
                        selectedContactItem.imagePath = invitee.imageThumbPath
                        selectedContactItem.phoneNumber = invitee.phone
                        selectedContactItem.userId = invitee.userId
                        selectedContactItem.type =
                            ContactItemType.PRILATIA_CONTACTS
                        excludedContactItems.add(selectedContactItem)
                    }
                }
                searchInviteesActivity.putExtra(
                    "SELECTED_CONTACTS",
                    preselectedContactItems.toTypedArray()
                )
                searchInviteesActivity.removeExtra("EXCLUDE_CONTACTS")
                searchInviteesActivity.putExtra(
                    "EXCLUDE_CONTACTS",
                    excludedContactItems.toTypedArray()
                )
                startActivityForResult(searchInviteesActivity,
                                       INVITEES_REQUEST_CODE)
            }
            // Invitees listing.
            val listView =
                findViewById<ListView>(R.id.room_booking_edit_invitees_list_view)
            // The adapter is given the booking's own participants list, which ParticpantSelected
            // later removes from directly.
            inviteesAdapter = BookingInviteesAdapter(this,
                                                     this,
                                                     viewModel.bookingInfo.participants)
            inviteesAdapter.setOrganizerUserId(viewModel.bookingInfo.userId)
            originalParticipants =
                ArrayList(viewModel.bookingInfo.participants)
            listView.setAdapter(inviteesAdapter)
        } else {
            // Invitees (read-only).
            listRowGroup.visibility = View.GONE
            invitationsLayout.visibility = View.GONE

            //Without invitees the date and time row has no bottom border
            val datetimeSection =
                findViewById<View>(R.id.room_booking_edit_datetime_row)
                    .findViewById<View>(R.id.sectionBottomBorder)
            datetimeSection.visibility = View.GONE
        }
    }

    /**
     * Mirrors enableTitleEditing for notes: the same watcher, the same placeholder handling, and a
     * click on the row opens the notes dialog.
     */
    override fun enableNotesEditing(enabled : Boolean) {
        val rowGroup =
            findViewById<View>(R.id.booking_confirmation_notes_row)
        if (enabled) {
            // Notes (editable).
            rowGroup.findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
            rowGroup.findViewById<View>(R.id.sectionBottomPadding).visibility = View.VISIBLE
            rowGroup.findViewById<View>(R.id.sectionBottomBorder).visibility = View.VISIBLE
            rowGroup.findViewById<ImageView>(R.id.iconImageView)
                .setBackgroundResource(R.drawable.ic_title)
            rowGroup
                    .findViewById<TextView>(R.id.titleTextView)
                    .setText(R.string.activityRoomBookingConfirmation_booking_notes)
            notesTextView = rowGroup
                .findViewById(R.id.subtitleTextView)
            notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
            notesTextView.addTextChangedListener(textWatcher)
            rowGroup.setOnClickListener { onClickBookingNotes() }
            if (viewModel.bookingInfo != null) {
                val notes = viewModel.bookingNotes
                if (notes != null && notes.isNotEmpty()) {
                    notesTextView.text = notes
                } else {
                    notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
                }
            }
        } else {
            // Notes (read only).
            rowGroup.visibility = View.GONE
        }
    }

    /**
     * Draws the date and time row from the booking's original check-in and checkout times;
     * onActivityResult redraws it with the scheduler's times.
     */
    private fun setupDateTimeRow() {
        val datetimeRowGroup =
            findViewById<ViewGroup>(R.id.room_booking_edit_datetime_row)
        datetimeRowGroup.findViewById<View>(R.id.sectionBottomPadding).visibility = View.GONE
        datetimeRowGroup.findViewById<View>(R.id.sectionBottomBorder).visibility = View.GONE
        val datetimeRowTitleTextView =
            datetimeRowGroup.findViewById<TextView>(R.id.titleTextView)
        val datetimeRowSubtitleTextView =
            datetimeRowGroup.findViewById<TextView>(R.id.subtitleTextView)
        val ctx = this
        val dateString = AppUtil.dateStringMMMD_YYYY(
            ctx,
            viewModel.bookingInfo.checkinTime,
            viewModel.timeZone
        )
        val timeOneString = AppUtil.timeString(
            ctx,
            AppUtil.getDayMinutes(
                ctx,
                viewModel.bookingInfo.checkinTime,
                viewModel.timeZone
            )
        )
        val timeTwoString = AppUtil.timeString(
            ctx,
            AppUtil.getDayMinutesWithHour0As24(
                ctx,
                viewModel.bookingInfo.checkoutTime,
                viewModel.timeZone
            )
        )
        datetimeRowTitleTextView.text = dateString
        datetimeRowSubtitleTextView.text = "$timeOneString - $timeTwoString"
        datetimeRowGroup.findViewById<ImageView>(R.id.iconImageView)
            .setBackgroundResource(R.drawable.ic_clock)

        //attach a click listener if the amended booking is freehand
            if (viewModel.bookingInfo != null && viewModel.bookingInfo.freeHand) {
                // The view model handles the tap; a booking that isn't freeHand gets no listener,
                // so its times cannot be changed from this row.
                datetimeRowGroup.setOnClickListener{
                    viewModel.onEditBookingTimeClicked()
                }
            }
    }

    /**
     * Shows the recurrence row only when recurrence is enabled, a recurrence is set, its frequency
     * isn't NEVER and the view model allows changing multiple bookings; otherwise both the
     * recurrence and conflict rows are hidden. Called from onCreate with no conflicts and through
     * the View interface with a list.
     */
    override fun setupRecurringBookingRow(
        recurringBookingEnabled: Boolean,
        bookingRecurrence: BookingRecurrence?,
        conflicts: MutableList<RecurrenceConflictItem>?) {
        val recurringRowGroup =
            findViewById<View>(R.id.booking_confirmation_recurring_row)
        val recurringConflictRowGroup =
            findViewById<View>(R.id.booking_confirmation_recurring_conflict_row)
        if (recurringBookingEnabled && bookingRecurrence != null &&
            bookingRecurrence.freq != RecurrenceFrequency.NEVER &&
            viewModel.changeMultipleBooking) {
            recurringRowGroup.findViewById<View>(R.id.sectionBottomPadding).visibility = View.GONE
            recurringRowGroup.findViewById<View>(R.id.sectionBottomBorder).visibility = View.GONE
            recurringRowGroup.findViewById<ImageView>(R.id.iconImageView)
                .setBackgroundResource(R.drawable.ic_repeat)
            val recurringRowTitleTextView =
                recurringRowGroup.findViewById<TextView>(R.id.titleTextView)
            recurringRowTitleTextView.text = bookingRecurrence.description
            recurringRowGroup.setOnClickListener{
                // open recurrence selection activity
                RecurrenceSelectionActivity.start(
                    this,
                    21,
                    viewModel.bookingSpecId,
                    viewModel.bookingRecurrence,
                    null)
            }
            recurringConflictRowGroup.findViewById<ImageView>(R.id.iconImageView)
                    .setBackgroundResource(R.drawable.ic_repeat_not)

            recurringConflictRowGroup.findViewById<View>(R.id.sectionBottomBorder).visibility = View.GONE
            // The conflict row shows only for a non-empty list; null or empty hides it.
            if(conflicts != null && conflicts.isNotEmpty()) {
                recurringConflictRowGroup.visibility = View.VISIBLE
                val recurringConflictRowTitleTextView =
                recurringConflictRowGroup.findViewById<TextView>(R.id.titleTextView)
                recurringConflictRowTitleTextView.text = "See conflicts"
                val recurringConflictUnreadTextView =
                        recurringConflictRowGroup.findViewById<TextView>(R.id.unreadCountTextView)
                recurringConflictUnreadTextView.visibility = View.VISIBLE
                // The badge caps at 50+: 50 conflicts show 50, while 51 show 50+.
                if(conflicts.size > 50) {
                    recurringConflictUnreadTextView.text = "50+"
                } else {
                    recurringConflictUnreadTextView.text = "${conflicts.size}"
                }
            } else {
                recurringConflictRowGroup.visibility = View.GONE
                recurringConflictRowGroup.findViewById<TextView>(R.id.titleTextView).text =
                    "No conflicts"
                recurringConflictRowGroup.findViewById<TextView>(R.id.unreadCountTextView)
                    .visibility =
                    View.GONE
            }
            // The listener is set even when the row is hidden and passes conflicts as received,
            // possibly null.
            recurringConflictRowGroup.setOnClickListener{
                // show the recurrence conflicts
                RecurrenceConflictBottomFragment
                    .newInstance(conflicts)
                    .show(supportFragmentManager,"dialog_fragment")
            }
        } else {
            recurringRowGroup.visibility = View.GONE
            recurringConflictRowGroup.visibility = View.GONE
        }
    }

    /**
     * Any fragment tagged dialog is removed in the same transaction that shows the new one, and
     * the back stack entry lets Back dismiss it. The fourth argument, 0 here and 1 for notes,
     * matches the dialogType values onReturnText switches on.
     */
    private fun onClickBookingTitle() {
        val transaction = supportFragmentManager.beginTransaction()
        var dialogFragment =
            supportFragmentManager.findFragmentByTag("dialog")
        if (dialogFragment != null) {
            transaction.remove(dialogFragment)
        }
        transaction.addToBackStack(null)
        dialogFragment = TextInputDialogFragment.newInstance(
            "Add a title",
            "",
            viewModel.bookingTitle,
            0,
            1,
            false,
            false,
            false)
        dialogFragment.show(transaction, "dialog")
    }

    /**
     * Same steps as onClickBookingTitle, with the notes text and type 1.
     */
    private fun onClickBookingNotes() {
        val transaction = supportFragmentManager.beginTransaction()
        var dialogFragment =
            supportFragmentManager.findFragmentByTag("dialog")
        if (dialogFragment != null) {
            transaction.remove(dialogFragment)
        }
        transaction.addToBackStack(null)
        dialogFragment = TextInputDialogFragment.newInstance(
            "Add meeting notes",
            "",
            viewModel.bookingNotes,
            1,
            1,
            false,
            false,
            false)
        dialogFragment.show(transaction, "dialog")
    }

    /**
     * The scheduler's answer comes back to onActivityResult under SCHEDULER_REQUEST_CODE.
     */
    override fun openBookingScheduler(specId: Int) {
        // Show scheduler which will schedule the booking.
        OptixNavUtils.Bookings.openScheduler(
            this,
            SCHEDULER_REQUEST_CODE,
            specId
        )
    }

    // Gets text objects from Text Input Dialog Fragment
    override fun onReturnText(
        dialog : TextInputDialogFragment,
        dialogType: Int,
        text : String) {
        // Text is trimmed before storing, so "  Standup " becomes Standup, and text of only spaces
        // becomes empty, which brings the placeholder back.
        val strippedTxt = text.trim()
        when (dialogType) {
            0 -> {
                // The trimmed text is stored even when empty; writing non-empty text to the view
                // passes through textWatcher and enables save.
                viewModel.bookingTitle = strippedTxt
                if (strippedTxt.isEmpty()) {
                    titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
                } else {
                    titleTextView.text = strippedTxt
                }
            }
            1 -> {
                viewModel.bookingNotes = strippedTxt
                if (strippedTxt.isEmpty()) {
                    notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
                } else {
                    notesTextView.text = strippedTxt
                }
        }
        }
    }

    /**
     * A disabled save button is drawn at half opacity; enableButtons changes only isEnabled and
     * leaves alpha as it is.
     */
    private fun enableSaveButton(enable : Boolean) {
        saveButton.isEnabled = enable
        if (enable) {
            saveButton.alpha = 1f
        } else {
            saveButton.alpha = 0.5f
        }
    }

    //////////////////////////////////////////////////
    // region - Booking cancellation.
    private fun confirmedCancelBooking() {
        // invalidateMemory runs before cancelRoomBooking; both are reached only from the positive
        // buttons of the confirmation dialog.
        bookingsRepository.invalidateMemory()
        viewModel.cancelRoomBooking()
    }

    override fun showBookingAlreadyEndedDialog() {
        val dialogCreator = Dialogs.DialogCreator(this)
        dialogCreator.alert(null, getString(R.string.errorEditBookingAlreadyEnded))
        // Pressing OK closes the edit screen.
        dialogCreator.withOk( { dialog, i -> finish() })
        dialogCreator.show()
    }

    /**
     * Toggles both buttons together through the View interface.
     */
    override fun enableButtons(enable : Boolean) {
        saveButton.isEnabled = enable
        cancelButton.isEnabled = enable
    }

    private fun validateBooking() {
        viewModel.validateBooking()
    }

    /**
     * Re-reads the time when the cancel button is tapped, instead of using the value captured in
     * onCreate.
     */
    private fun showConfirmationDialog() {
        val now = timeSource.currentTimeSeconds()
        // Uses a strict less-than, while the click listener and saveBooking treat a checkout equal
        // to now as ended. Example: checkout 1000 and now 1000 count as ended in those checks but
        // pass this one.
        if (viewModel.bookingInfo.checkoutTime < now) {
            showBookingAlreadyEndedDialog()
        } else {
            val dialogCreator = Dialogs.DialogCreator(this)
            // A check-in still in the future gets the cancel wording, a started booking gets the
            // end wording; both confirm through confirmedCancelBooking and log the same event.
            if (viewModel.bookingInfo.checkinTime > now) {
                dialogCreator.alert(null,
                                    "Cancel booking?")
                dialogCreator.withNegative("Don't cancel",
                                           { dialog, which ->
                                        // Click No - keep the booking.
                                    })
                dialogCreator.withPositive("Cancel booking",
                                           { dialog, which ->
                                        // Click Yes - cancel booking!
                                        AmplitudeAnalytics.trackEvent(
                                            app,
                                            LogEvents.BOOKING_EDIT_CANCEL_END_TAPPED
                                        )
                                        confirmedCancelBooking()
                                    })
            } else {
                dialogCreator.alert(null,
                                    "End booking?")
                dialogCreator.withNegative("Don't end",
                                           { dialog, which ->
                                        // Click No - keep the booking.
                                    })
                dialogCreator.withPositive("End booking",
                                           { dialog, which ->
                                        // Click Yes - end booking!
                                        AmplitudeAnalytics.trackEvent(
                                            app,
                                            LogEvents.BOOKING_EDIT_CANCEL_END_TAPPED
                                        )
                                        confirmedCancelBooking()
                                    })
            }
            dialogCreator.show()
        }
    }

    // endregion

    override fun loadingScreenAnimationCompleted() {
        // Unless the view model records save or cancel as the trigger, the activity just closes;
        // otherwise MyBookingsActivity is started.
        super.loadingScreenAnimationCompleted(true)
        if (viewModel.activityDismissionTriggeredBy != "save" &&
            viewModel.activityDismissionTriggeredBy != "cancel") {
            finish()
            return
        }
        val bookingSuccessIntent =
            MyBookingsActivity.getStartingIntent(this)
        // CLEAR_TASK together with NEW_TASK clears the existing task before MyBookingsActivity
        // starts, so Back does not return to this screen.
        bookingSuccessIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        cancelButton.isEnabled = true
        startActivity(bookingSuccessIntent)
    }

    /**
     * A participant picked in the list is removed. removeParticipantAndCache must run before the
     * removal from bookingInfo.participants, because it looks the participant up there to record
     * them as removed.
     */
    override fun ParticpantSelected(participant : Participant) {
        removeParticipantAndCache(participant)
        viewModel.removeParticipantIfExistsInArrayList(viewModel.bookingInfo.participants,
                                                       participant)
        viewModel.removeParticipantIfExistsInArrayList(viewModel.currentParticipants,
                                                       participant)
    }

    /**
     * Drops the participant from the added and new caches and, if they were
     * part of the original booking, records them as removed.
     */
    private fun removeParticipantAndCache(removedParticipant : Participant) {
        // Each list is checked with the view model's lookup before the participant is removed from
        // it.
        if (viewModel.getParticipantInParticipantArray(addedParticipants,
                                                       removedParticipant) !=
            null
        ) viewModel.removeParticipantIfExistsInArrayList(
            addedParticipants,
            removedParticipant)
        if (viewModel.getParticipantInParticipantArray(newParticipants,
                                                       removedParticipant) !=
            null
        ) viewModel.removeParticipantIfExistsInArrayList(newParticipants,
                                                         removedParticipant)
        // Only participants of the booking are recorded as removed; someone added during this edit
        // simply disappears from the caches.
        if (viewModel.getParticipantInParticipantArray(viewModel.bookingInfo.participants,
                                                       removedParticipant) !=
            null
        ) removedParticipants.add(removedParticipant)
        // Save is enabled on every removal, even when the same person was only just added.
        enableSaveButton(true)
    }

    /**
     * Shows or hides the loading screen for the view model, passing the animation flag through.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    /**
     * The error dialog's button discards the edit by finishing the activity.
     */
    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(
            this,
            errorInfo,
            null,
            ErrorInfoDialogUtil.Button(
                getString(R.string.apiError_editBookingCancelChanges)) {finish()},
            null)
    }
}
