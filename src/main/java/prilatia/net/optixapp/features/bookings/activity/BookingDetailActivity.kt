/*
 * Shows one booking taken from the launching intent. onCreate fills labelled rows (date and time,
 * title, venue, account or plan, total, recurrence, notes), an image pager, and a button bar whose
 * labels and handlers depend on the booking's time window, on whether the screen was opened from a
 * confirmation, and on whether the signed-in user owns the booking. Network actions (cancel, end,
 * RSVP) go through a lazily built view model, which reports back through the
 * BookingDetailLifecycle.View overrides below. Injection in onCreate must run before anything
 * touches viewModel, because its initializer reads the injected fields. A cancel or end request
 * shows the loading screen, and loadingScreenAnimationCompleted closes the screen with a
 * "canceled" result.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import kotlin.properties.Delegates

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.getColorCompat
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.widgets.CircleImageView
import prilatia.net.optixapp.widgets.CircleView
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Plays the View role of BookingDetailLifecycle: the view model drives the participants section,
 * the meeting section, loading state, errors and the cancel outcome through the overrides in this
 * class.
 */
class BookingDetailActivity : GenericActivity(), BookingDetailLifecycle.View {

    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    @Inject
    lateinit var timeSource: TimeSource

    @Inject
    lateinit var venueRepository: VenueRepository

    /**
     * Read by the scroll listener to decide whether the toolbar should repeat the resource name;
     * stays null until onCreate looks it up.
     */
    var titleTextView: TextView? = null
    /**
     * True when the screen follows a booking confirmation; it turns the primary button into a
     * plain close action and makes showConfirmationDialog finish at once.
     */
    private var fromConfirmation: Boolean = false
    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it
     * from the intent.
     */
    private var booking: BookingInfo by Delegates.notNull()

    /**
     * Hidden until showParticipants makes it visible and gives it a tap handler that opens the
     * full participant list.
     */
    private val inviteesLayoutHolder: View by bind(R.id.booking_detail_invitees_layout_holder)

    /**
     * Container in which renderInvitees places avatars and status dots by margins; its measured
     * width sets where a row wraps.
     */
    private val inviteesLayout: RelativeLayout by bind(R.id.booking_detail_invitees_layout)

    /**
     * Built on first access, so it sees the intent and the injected services only if that access
     * comes after inject(this); in onCreate the first access is onViewAttached at the very end.
     */
    private val viewModel: BookingDetailLifecycle.ViewModel by lazy {
        BookingDetailViewModel(intent, app, timeSource, bookingsRepository)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while GenericActivity's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_booking_detail)

        val mContext: Context = this
        PrilatiaApplication.appComponent(mContext).inject(this)

        // The screen cannot render without a booking, so a missing "booking" extra fails here with
        // a NullPointerException.
        booking = intent.getParcelableExtra<BookingInfo>("booking")!!
        fromConfirmation = intent.getBooleanExtra("fromConfirmation", false)

        /* TOOLBAR */
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The up button shows a close icon; onOptionsItemSelected handles it as a back press.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }

        // data
        val venueLocation = VenueLocation.getVenueLocation(booking.locationId)
        // All displayed dates and times use the venue location's timezone rather than the
        // device's; venueLocation may be null when the location id is unknown, and the venue row
        // then shows an empty name.
        val venueLocationTimezone = AppUtil.getVenueLocationTimezone(mContext, venueLocation)
        val date = AppUtil.dateStringMMMD(mContext, booking.checkinTime, venueLocationTimezone)
        val startTime = AppUtil.timeString(
            mContext, AppUtil.getDayMinutes(
                mContext,
                booking.checkinTime, venueLocationTimezone
            )
        )
        val endTime = AppUtil.timeString(
            mContext, AppUtil.getDayMinutesWithHour0As24(
                mContext,
                booking.checkoutTime, venueLocationTimezone
            )
        )
        // Compared with booking.userId throughout onCreate: plan, total and the button bar are for
        // the owner only, and non-owners get the RSVP buttons instead.
        val userId = APIAuthService.getUserId(mContext)

        //resource name
        titleTextView = findViewById(R.id.booking_detail_room_name_textview)
        titleTextView?.text = booking.wsName

        // Date/Time
        val dateTimeRow = findViewById<View>(R.id.booking_confirmation_datetime_row)
        dateTimeRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_date_time)
        // Joined as "<date>, <start> - <end>", with each part formatted by AppUtil in the venue
        // timezone.
        dateTimeRow.findViewById<TextView>(R.id.subtitleTextView).text = "$date, $startTime - $endTime"

        // Title
        val titleRow = findViewById<View>(R.id.booking_confirmation_title_row)
        // The title row is shown only for a non-empty title that is not the literal text "null";
        // otherwise the whole row is removed from the layout.
        if (booking.bookingTitle != null && booking.bookingTitle?.isNotEmpty() == true && booking.bookingTitle != "null") {
            titleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_title)
            titleRow.findViewById<TextView>(R.id.subtitleTextView).text = booking.bookingTitle
        } else {
            titleRow.visibility = View.GONE
        }

        // Venue
        val venueRow = findViewById<View>(R.id.booking_confirmation_location_row)
        venueRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_venue)
        venueRow.findViewById<TextView>(R.id.subtitleTextView).text = venueLocation?.name ?: ""

        // Account
        val accountRow = findViewById<View>(R.id.booking_confirmation_account_row)

        // Plan
        val planTitleRow = findViewById<View>(R.id.booking_confirmation_plan_row)

        // Total
        val totalTitleRow = findViewById<View>(R.id.booking_confirmation_total_row)

        // Fallback symbol used when the venue has none; the v2 branch replaces it only after the
        // payment feature check passes.
        var productCurrencySymbol = "$"

        // The plan feature version picks one of two layouts: "1" hides the account row and shows a
        // plan name with any matching access names, and any other value shows planName in the
        // account row, the used allowance in the plan row and a total whose label reflects credit
        // use and discount.
        val isV1Plan = FeaturesVersion.with(mContext).getFeatureVersion("features_version.plan_version") == "1"
        if (isV1Plan) {
            // hide account title row
            accountRow.visibility = View.GONE

            // Plan
            if (booking.userId == userId && booking.planId >= 0 &&
                    Features.with(mContext).hasFeature("feature.payment")) {
                var planText = getString(R.string.activityBookingDetailActivity_no_plan)

                // base plan
                if (booking.planId >= 0) {
                    planText = booking.planName ?: ""
                }

                // sub plan name (if any)
                val usedPlan = booking.usedPlan
                // A non-blank name on usedPlan replaces the base plan name, then every access
                // entry whose planId equals booking.planId appends " (name)"; e.g. usedPlan name
                // "Desk" and one access {planId 5, "Weekday"} with booking.planId 5 give "Desk
                // (Weekday)", and two matching entries would append two bracketed names.
                if (usedPlan != null) {
                    // base plan name (if configured)
                    if (!usedPlan.planName!!.isBlank()) {
                        planText = usedPlan.planName!!
                    }

                    // sub plan access (if any)
                    val usedAccess = usedPlan.accessArrayList
                    usedAccess?.forEach {
                        if (it.planId == booking.planId) {
                            planText += " (${it.name})"
                        }
                    }
                }

                planTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_plan)
                planTitleRow.findViewById<TextView>(R.id.subtitleTextView).text = planText
            } else {
                planTitleRow.visibility = View.GONE
            }

            // Total
            if (booking.userId == userId && booking.costTotal > 0) {
                if (booking.planId > 0) {
                    totalTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_overage)
                } else {
                    totalTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_total)
                }
                totalTitleRow.findViewById<TextView>(R.id.subtitleTextView).text =
                        AppUtil.formatCurrency(APIVenueService.venue?.currencySymbol ?: productCurrencySymbol, booking.costTotalLocal)
            } else {
                totalTitleRow.visibility = View.GONE
            }
        } else {
            // Account
            accountRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.Products_sale_detail_account_title)
            accountRow.findViewById<TextView>(R.id.subtitleTextView).text = booking.planName

            // Plan
            if (booking.userId == userId && booking.planCreditUsed > 0) {
                planTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.Products_sale_detail_allowance_title)
                planTitleRow.findViewById<TextView>(R.id.subtitleTextView).text = booking.planUsedDescription
            } else {
                planTitleRow.visibility = View.GONE
            }

            // Total
            if (booking.userId == userId && booking.costTotal > 0) {
                if (Features.with(mContext).hasFeature("feature.payment")) {
                    // Four labels from two questions: was plan credit used (overuse vs total), and
                    // does usedPlan carry a discount above 0 (a missing usedPlan counts as 0).
                    // costTotal is already positive inside this branch, so the first case depends
                    // only on planCreditUsed; e.g. planCreditUsed 2 with discount 0.1 gives the
                    // overuse-with-discount label.
                    when {
                        booking.planCreditUsed > 0 && booking.costTotal > 0 -> if ((booking.usedPlan?.discount ?: 0.0f) > 0f) {
                            totalTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.Products_sale_detail_overuse_title_discount)
                        } else {
                            totalTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.Products_sale_detail_overuse_title)
                        }
                        else -> if ((booking.usedPlan?.discount ?: 0.0f) > 0f) {
                            totalTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.Products_sale_detail_total_title_discount)
                        } else {
                            totalTitleRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.Products_sale_detail_total_title)
                        }
                    }

                    // set currency symbol from venue object
                    if (APIVenueService.venue != null && APIVenueService.venue?.currencySymbol != null) {
                        productCurrencySymbol = APIVenueService.venue?.currencySymbol!!
                    }

                    totalTitleRow.findViewById<TextView>(R.id.subtitleTextView).text = AppUtil.formatCurrency(productCurrencySymbol, booking.costTotal)
                } else {
                    totalTitleRow.visibility = View.GONE
                }
            } else {
                totalTitleRow.visibility = View.GONE
            }
        }

        // Recurring
        val recurringRow = findViewById<View>(R.id.booking_confirmation_recurring_row)
        // The row is shown when a recurrence exists and its frequency is not NEVER; a null
        // frequency falls back to UNKNOWN and so still counts as recurring.
        if (booking.recurrence != null && (booking.recurrence?.freq ?: RecurrenceFrequency.UNKNOWN) != RecurrenceFrequency.NEVER) {
            recurringRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_recurring)
            recurringRow.findViewById<TextView>(R.id.subtitleTextView).text = booking.recurrence?.description ?: ""
        } else {
            recurringRow.visibility = View.GONE
        }

        // Notes
        val notesRow = findViewById<View>(R.id.booking_confirmation_notes_row)
        // Any non-null note, including an empty one, keeps the row visible.
        if (booking.notes != null) {
            notesRow.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_notes)
            notesRow.findViewById<TextView>(R.id.subtitleTextView).text = booking.notes
        } else {
            notesRow.visibility = View.GONE
        }

        /* CANCEL LAYOUT */
        val timeNow = timeSource.currentTimeSeconds()
        val buttonLayout = findViewById<DoneButtonLayout>(R.id.booking_cancel_button_layout)
        // Buttons remain only while checkout is still ahead and the booking has not been ended
        // early; an endedTime of 0 means not ended. Example: checkout 1000, now 900: endedTime 850
        // hides the bar, while endedTime 0 or 950 keeps it.
        if (booking.checkoutTime >= timeNow &&
                !(booking.endedTime >= 1 && booking.endedTime < timeNow)) {
            // After a confirmation the primary button is "Close" and it reaches
            // showConfirmationDialog, which only finishes in this mode; the secondary button
            // edits.
            if (fromConfirmation) {
                buttonLayout.setPrimaryActionButtonText("Close")
                buttonLayout.setSecondaryActionButtonText("Edit")
                buttonLayout.setPrimaryButtonClickListener(View.OnClickListener { showConfirmationDialog() })
                buttonLayout.setSecondaryButtonClickListener(View.OnClickListener { editBookingDialog() })
            } else {
                // Once the booking has started, the secondary action ends it instead of cancelling
                // it, and unless freeHand is set the whole bar is hidden, so neither end nor edit
                // is offered.
                if (booking.checkinTime <= timeNow) {
                    buttonLayout.setSecondaryActionButtonText(getString(R.string.activityBookingDetailActivity_end_booking))
                    if (!booking.freeHand) {
                        buttonLayout.visibility = View.GONE
                    }
                } else {
                    buttonLayout.setSecondaryActionButtonText(getString(R.string.activityBookingDetailActivity_cancel_booking))
                }
                // Outside the confirmation flow the roles are swapped: primary edits and secondary
                // cancels or ends.
                buttonLayout.setPrimaryActionButtonText("Edit")
                buttonLayout.setSecondaryButtonClickListener(View.OnClickListener { showConfirmationDialog() })
                buttonLayout.setPrimaryButtonClickListener(View.OnClickListener { editBookingDialog() })
            }
        } else {
            buttonLayout.visibility = View.GONE
        }

        /* IMAGES */
        val imageViewPager = findViewById<ViewPager>(R.id.resourceImageViewPager)
        val tabDotsLayout = findViewById<TabLayout>(R.id.tabDots)

        // Copied into a new list so the adapter, and the fullscreen viewer it opens, receive their
        // own ArrayList of URLs.
        val imageURls = ArrayList<String>()
        for (resourceImageUrl in booking.wsImages) {
            imageURls.add(resourceImageUrl)
        }

        // Page dots and the gradient behind them only make sense with more than one image; with
        // zero or one both are removed.
        if (imageURls.size > 1) {
            tabDotsLayout.visibility = View.VISIBLE
            findViewById<View>(R.id.gradientView).visibility = View.VISIBLE
        } else {
            tabDotsLayout.visibility = View.GONE
            findViewById<View>(R.id.gradientView).visibility = View.GONE
        }

        imageViewPager.adapter = ImageAdapter(mContext, imageURls)
        // Passing true keeps the dots refreshed when the adapter's data changes.
        tabDotsLayout.setupWithViewPager(imageViewPager, true)

        /* RESPONSES */
        if (booking.userId != userId) {
            // A non-owner never gets the cancel/edit bar, whatever the time checks above decided;
            // the RSVP row is shown instead and first highlights booking.ownerStatus.
            buttonLayout.visibility = View.GONE

            val responseLayout = findViewById<ViewGroup>(R.id.booking_response_layout)
            responseLayout.visibility = View.VISIBLE

            val goingButton = responseLayout.findViewById<TextView>(R.id.goingButton)
            val maybeButton = responseLayout.findViewById<TextView>(R.id.maybeButton)
            val notGoingButton = responseLayout.findViewById<TextView>(R.id.notGoingButton)


            // now add click listeners for the buttons:
            setUpInvitationStatus(booking.ownerStatus)

            // Each RSVP button highlights its own state locally first and then asks the view model
            // to send the matching InviteeStatus.
            goingButton.setOnClickListener {
                setUpInvitationStatus(Participant.INVITATION_STATUS_GOING)
                viewModel.changeBookingInvitation(InviteeStatus.ATTENDING)
            }

            maybeButton.setOnClickListener {
                setUpInvitationStatus(Participant.INVITATION_STATUS_MAYBE)
                viewModel.changeBookingInvitation(InviteeStatus.MAYBE)
            }

            notGoingButton.setOnClickListener {
                setUpInvitationStatus(Participant.INVITATION_STATUS_NOT_GOING)
                viewModel.changeBookingInvitation(InviteeStatus.NOT_ATTENDING)
            }
        }

        /* SCROLL LISTENER */
        val nestedScrollView = findViewById<NestedScrollView>(R.id.scrollView)
        // The toolbar repeats the resource name only after the in-page title has scrolled out of
        // view and clears it again when the title returns.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (AppUtil.isVisible(this@BookingDetailActivity, titleTextView)) {
                toolbar.title = ""
            } else {
                toolbar.title = titleTextView?.text ?: ""
            }
        })

        // Hands this view to the view model, which may then call showParticipants,
        // showSkypeMeetingLayout and the other View callbacks.
        viewModel.onViewAttached(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // the menu is only shown when issue reporting is enabled
        if (Features.with(this).hasFeature("feature.report_issues")) {
            menuInflater.inflate(R.menu.action_menu_booking_detail, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The close icon set in onCreate behaves exactly like the system back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.booking_detail_report_issue -> {
                OptixNavUtils.ReportIssue.selectIssue(
                        this,
                        booking.locationId,
                        booking.wsId
                )
                return true
            }
            R.id.booking_detail_resource_detail -> {
                // Opens the resource's detail screen with the booking's workspace id, name and
                // image list.
                OptixNavUtils.Bookings.openResourceDetails(
                        this,
                        booking.wsId, 1002, booking.wsName, booking.wsImages)
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is detached only after the base class has finished its own teardown.
        viewModel.onViewDetached()
    }

    private fun editBookingDialog() {
        // Checked at tap time because the screen can stay open past checkout; an ended booking
        // only gets an informational dialog.
        if (booking.checkoutTime < timeSource.currentTimeSeconds()) {
            showBookingAlreadyEndedDialog()
            return
        }
        // Started or non-recurring bookings go straight to the editor for this occurrence only,
        // logged with recurring "0". A future recurring booking asks first: the positive choice
        // edits this occurrence (last argument false), the negative choice passes true, and the
        // neutral button just closes the dialog.
        if (booking.checkinTime <= timeSource.currentTimeSeconds() || booking.recurrence == null) {
            val params = HashMap<String, String>()
            params["recurring"] = "0"
            AmplitudeAnalytics.trackEvent(
                app, LogEvents.BOOKING_DETAIL_EDIT_BUTTON_TAPPED,
                params
            )
            OptixNavUtils.Bookings.showEditBooking(this, booking, false)
        } else {
            val params = HashMap<String, String>()
            params["recurring"] = "1"
            AmplitudeAnalytics.trackEvent(
                app, LogEvents.BOOKING_DETAIL_EDIT_BUTTON_TAPPED,
                params
            )

            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activityBookingDetailActivity_edit_multiple_booking_title))
                    .setMessage(getString(R.string.activityBookingDetailActivity_edit_multiple_booking_detail))
                    .setPositiveButton(getString(R.string.activityBookingDetailActivity_edit_multiple_booking_option1)) { _, _ ->
                        AmplitudeAnalytics.trackEvent(
                            app, LogEvents.BOOKING_DETAIL_EDIT_SINGLE_BOOKING_TAPPED,
                            params
                        )
                        OptixNavUtils.Bookings.showEditBooking(this@BookingDetailActivity, booking, false)
                    }
                    .setNegativeButton(getString(R.string.activityBookingDetailActivity_edit_multiple_booking_option2)) { _, _ ->
                        AmplitudeAnalytics.trackEvent(
                            app, LogEvents.BOOKING_DETAIL_EDIT_ALL_BOOKING_TAPPED,
                            params
                        )
                        OptixNavUtils.Bookings.showEditBooking(this@BookingDetailActivity, booking, true)
                    }
                    .setNeutralButton(getString(R.string.activityBookingDetailActivity_edit_multiple_booking_cancel), null)
                    .show()
        }
    }

    override fun showParticipants(bookingInfo: BookingInfo) {
        // The tap handler opens the full participant list, passing the owner's userId with the
        // participants.
        inviteesLayoutHolder.visibility = View.VISIBLE
        inviteesLayoutHolder.setOnClickListener {
            OptixNavUtils.Bookings.openBookingParticipants(
                this,
                bookingInfo.participants,
                bookingInfo.userId
            )
        }
        // Deferred with post so inviteesLayout has been measured before drawing; renderInvitees
        // wraps rows using measuredWidth, which is 0 before the first measure pass.
        inviteesLayout.post { renderInvitees(bookingInfo) }
    }

    private fun renderInvitees(bookingInfo: BookingInfo) {
        // Cleared first so repeated calls redraw instead of stacking a second set of avatars on
        // the first.
        inviteesLayout.removeAllViews()

        // Avatar, dot, gap and inset sizes in pixels, converted from 36, 8, 8 and 1 dp.
        val blockSize = AppUtil.dpToPixel(36.0f)
        val statusSize = AppUtil.dpToPixel(8.0f)
        val padding = AppUtil.dpToPixel(8.0f)
        val statusOffset = AppUtil.dpToPixel(1.0f)
        val maxWidth = inviteesLayout.measuredWidth

        // Layout cursor: left and top are the margins of the next avatar, and they advance across
        // and then down.
        var top = 0
        var left = 0

        val mContext: Context = this

        val occupiedPaint = Paint()
        occupiedPaint.color = ContextCompat.getColor(mContext, R.color.scheduler_text_occupied)

        val selectedPaint = Paint()
        selectedPaint.color = ContextCompat.getColor(mContext, R.color.scheduler_text_selected)

        val ashPaint = Paint()
        ashPaint.color = ContextCompat.getColor(mContext, R.color.ash_grey)

        for (participant in bookingInfo.participants) {
            val imageView = CircleImageView(mContext)
            val imageLayoutParams = RelativeLayout.LayoutParams(blockSize, blockSize)
            imageLayoutParams.setMargins(left, top, 0, 0)
            imageView.layoutParams = imageLayoutParams
            imageView.setLeft(left)
            imageView.setTop(top)
            inviteesLayout.addView(imageView)

            // Participants on the default photo get a generated avatar with their initial, drawn
            // at 40 dp; the rest load their thumbnail from its path.
            if (User.isUsingDefaultPhoto(participant.imageThumbPath)) {
                imageView.setImageBitmap(
                    InitialAvatarImage.getBitmapFromInitial(
                        mContext,
                        participant.userId,
                        User.getInitial(participant.firstname, participant.lastname, participant.email),
                        AppUtil.dpToPixel(40.0f),
                        14
                    )
                )
            } else {
                AppUtil.loadImage(
                    mContext,
                    imageView,
                    participant.imageThumbPath,
                    0,
                    null
                )
            }


            // Dot colour: attending uses the selected colour, not attending the occupied colour,
            // and any other status (pending, maybe) is grey.
            val paint = when (participant.invitationStatus) {
                Participant.InvitationStatus.ATTENDING -> selectedPaint
                Participant.InvitationStatus.NOT_ATTENDING -> occupiedPaint
                else -> ashPaint
            }
            val statusView = CircleView(mContext, paint)
            val statusViewLayoutParams = RelativeLayout.LayoutParams(statusSize, statusSize)
            // Places the dot at the avatar's bottom-right corner, inset by statusOffset; in dp, an
            // avatar at left 0 puts the dot at 36 − 8 − 1 = 27 on both axes.
            statusViewLayoutParams.setMargins(
                left + blockSize - statusSize - statusOffset,
                top + blockSize - statusSize - statusOffset,
                0,
                0
            )
            statusView.layoutParams = statusViewLayoutParams
            inviteesLayout.addView(statusView)

            // Each avatar takes blockSize + padding (44 dp), and the row wraps when the next one
            // would cross maxWidth. Example with maxWidth 200 dp: left goes 44, 88, 132, then 176
            // + 36 = 212 > 200, so the fifth avatar starts a new row at top 44. With maxWidth 0
            // each avatar gets a row of its own.
            left += blockSize + padding
            if (left + blockSize > maxWidth) {
                top += blockSize + padding
                left = 0
            }
        }
    }

    override fun showSkypeMeetingLayout(bookingInfo: BookingInfo) {
        // Skype
        val venue = APIVenueService.venue
        // The meeting section appears only when the venue has the Skype for Business flag and the
        // booking has a meeting URL; otherwise the holder keeps its layout visibility.
        if (venue != null && venue.skypeBusiness && !AppUtil.isNull(bookingInfo.skypeUrl)) {
            val skypeMeetingLayoutHolder =
                    findViewById<View>(R.id.booking_detail_skype_layout_holder) as LinearLayout
            skypeMeetingLayoutHolder.visibility = View.VISIBLE

            // meeting link row
            val meetingLinkRow = findViewById<View>(R.id.booking_confirmation_skype_meeting_link_row) as LinearLayout
            meetingLinkRow.findTextView(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_skype_url_title)
            meetingLinkRow.findTextView(R.id.subtitleTextView).text = bookingInfo.skypeUrl

            // toll free row
            val tollFreeNumberRow = findViewById<View>(R.id.booking_confirmation_skype_toll_free_number_row) as LinearLayout
            tollFreeNumberRow.findTextView(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_skype_toll_free_number_title)
            tollFreeNumberRow.findTextView(R.id.subtitleTextView).text = bookingInfo.skypeTollFreeNumber

            // toll number row
            val tollNumberRow = findViewById<View>(R.id.booking_confirmation_toll_number_row) as LinearLayout
            tollNumberRow.findTextView(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_skype_toll_number_title)
            tollNumberRow.findTextView(R.id.subtitleTextView).text = bookingInfo.skypeTollNumber

            // pass code
            val passCodeRow = findViewById<View>(R.id.booking_confirmation_pass_code_row) as LinearLayout
            passCodeRow.findTextView(R.id.titleTextView).text = getString(R.string.activityBookingDetailActivity_skype_pass_code)
            passCodeRow.findTextView(R.id.subtitleTextView).text = bookingInfo.skypePassCode


            // hide items which are null
            if (AppUtil.isNull(bookingInfo.skypeTollNumber)) {
                tollNumberRow.visibility = View.GONE
            }
            if (AppUtil.isNull(bookingInfo.skypeTollFreeNumber)) {
                tollFreeNumberRow.visibility = View.GONE
            }
            if (AppUtil.isNull(bookingInfo.skypePassCode)) {
                passCodeRow.visibility = View.GONE
            }
        }
    }

    private fun showBookingAlreadyEndedDialog() {
        // A single OK dialog whose button only dismisses it.
        val alerts = Dialogs.DialogCreator(this)
        alerts.alert(null, getString(R.string.errorEditBookingAlreadyEnded))
        alerts.withOk { _, _ ->
            // do nothing
        }
        alerts.show()
    }

    private fun showConfirmationDialog() {
        // Wall-clock seconds as Int, compared with the booking's second-based times.
        val timeNow = (System.currentTimeMillis() / 1000).toInt()
        // In the confirmation flow this is the Close button's handler, so it just leaves the
        // screen without any dialog.
        if (fromConfirmation) {
            finish()
        } else if (booking.checkoutTime < timeNow) {
            showBookingAlreadyEndedDialog()
        } else {
            val alerts = Dialogs.DialogCreator(this)
            // A booking not yet started is cancelled. If it recurs, the user picks this occurrence
            // (positive, false) or the series (negative, true), and neutral dismisses; otherwise a
            // plain yes/no dialog cancels just this one. A started booking is ended instead
            // through the same cancel path.
            if (booking.checkinTime > timeNow) {
                // ask to apply to all pending if it's from repeat
                if (booking.recurrence != null) {
                    val builder = AlertDialog.Builder(this)
                            .setTitle(getString(R.string.activityBookingDetailActivity_cancel_multiple_booking_title))
                            .setMessage(getString(R.string.activityBookingDetailActivity_cancel_multiple_booking_detail))
                            .setPositiveButton(getString(R.string.activityBookingDetailActivity_cancel_multiple_booking_option1)) { _, _ ->

                                val params = HashMap<String, String>()
                                params["changeMultipleBookings"] = "false"
                                AmplitudeAnalytics.trackEvent(
                                    app, LogEvents.BOOKING_DETAIL_CANCEL_BOOKING_TAPPED,
                                    params
                                )
                                confirmedCancelBooking(false)
                            }
                            .setNegativeButton(getString(R.string.activityBookingDetailActivity_cancel_multiple_booking_option2)) { _, _ ->

                                val params = HashMap<String, String>()
                                params["changeMultipleBookings"] = "true"
                                AmplitudeAnalytics.trackEvent(
                                    app, LogEvents.BOOKING_DETAIL_CANCEL_BOOKING_TAPPED,
                                    params
                                )
                                confirmedCancelBooking(true)
                            }
                            .setNeutralButton(getString(R.string.activityBookingDetailActivity_cancel_multiple_booking_cancel), null)

                    // The button colours are set after show() because AlertDialog creates its
                    // buttons only when shown; getButton returns null before that.
                    val dialog = builder.create()
                    dialog.show()
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColorCompat(R.color.alert_red))
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getColorCompat(R.color.alert_red))
                } else {
                    alerts.alert(null, "Cancel booking?")
                    alerts.withNegative("Don't cancel") { _, _ ->
                        // do nothing
                    }
                    alerts.withPositive("Cancel booking") { _, _ ->
                        val params = HashMap<String, String>()
                        params["changeMultipleBookings"] = "false"
                        AmplitudeAnalytics.trackEvent(
                            app, LogEvents.BOOKING_DETAIL_CANCEL_BOOKING_TAPPED,
                            params
                        )
                        confirmedCancelBooking(false)
                    }
                    alerts.show()
                }
            } else {
                // end
                alerts.alert(null, "End booking?")
                // Ending a started booking uses the same cancel request with changeMultipleBooking
                // false and logs its own end event.
                alerts.withNegative("Don't end") { _, _ ->
                    // do nothing
                }
                alerts.withPositive("End booking") { _, _ ->
                    AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_DETAIL_END_BOOKING_TAPPED)
                    confirmedCancelBooking(false)
                }
                alerts.show()
            }
        }
    }

    private fun confirmedCancelBooking(changeMultipleBooking: Boolean) {
        // Rechecked because the dialog may stay open past checkout; here a checkout equal to the
        // current second already counts as ended.
        if (booking.checkoutTime <= timeSource.currentTimeSeconds()) {
            showBookingAlreadyEndedDialog()
        } else {
            // The loading screen stays up until the view model reports back through
            // onBookingCancelled, showRefreshing or showError.
            showLoadingScreen(true)
            viewModel.cancelBooking(changeMultipleBooking)
        }
    }

    override fun onBookingCancelled(message: String) {
        // The view model's message is shown as a long toast before the loading screen is animated
        // away.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()

        hideLoadingScreen(true)
    }

    /**
     * Lets the view model switch the loading screen on or off and decide whether the change is
     * animated.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Constructed only for its side effect of presenting the error with a single OK action;
        // the object is not kept.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    /**
     * Every call of this override sets RESULT_OK with "canceled" = true and closes the screen, so
     * the caller can react to the cancellation.
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)

        val returnIntent = Intent()
        returnIntent.putExtra("canceled", true)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * The buttons are looked up again on every call. GOING, MAYBE and NOT_GOING fill exactly one
     * button and outline the other two; PENDING outlines all three; any other value leaves the
     * current styling untouched.
     */
    private fun setUpInvitationStatus(invitationStatus: Int) {

        val mContext: Context = this
        val responseLayout = findViewById<View>(R.id.booking_response_layout) as ViewGroup
        val goingButton = responseLayout.findViewById<TextView>(R.id.goingButton)
        val maybeButton = responseLayout.findViewById<TextView>(R.id.maybeButton)
        val notGoingButton = responseLayout.findViewById<TextView>(R.id.notGoingButton)

        if (invitationStatus == Participant.INVITATION_STATUS_PENDING) {
            goingButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            goingButton.setBackgroundResource(0)

            maybeButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            maybeButton.setBackgroundResource(0)

            notGoingButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            notGoingButton.setBackgroundResource(0)
        } else if (invitationStatus == Participant.INVITATION_STATUS_GOING) {
            goingButton.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            goingButton.setBackgroundResource(R.drawable.rounded_corner_layout_primary_filled)

            maybeButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            maybeButton.setBackgroundResource(0)

            notGoingButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            notGoingButton.setBackgroundResource(0)
        } else if (invitationStatus == Participant.INVITATION_STATUS_MAYBE) {
            goingButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            goingButton.setBackgroundResource(0)

            maybeButton.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            maybeButton.setBackgroundResource(R.drawable.rounded_corner_layout_primary_filled)

            notGoingButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            notGoingButton.setBackgroundResource(0)
        } else if (invitationStatus == Participant.INVITATION_STATUS_NOT_GOING) {
            goingButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            goingButton.setBackgroundResource(0)

            maybeButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            maybeButton.setBackgroundResource(0)

            notGoingButton.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            notGoingButton.setBackgroundResource(R.drawable.rounded_corner_layout_primary_filled)
        }
    }

    /**
     * Pager adapter with one page per URL; each page is the inflated include_image layout, which
     * is also the key returned to the ViewPager.
     */
    class ImageAdapter(val context: Context, val images: List<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return images.size
        }

        /**
         * The page view itself is the key from instantiateItem, so a simple equality check matches
         * a page with its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return `object` == view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.include_image, container, false) as ConstraintLayout

            val imageView = view.findViewById<ImageView>(R.id.imageView)

            val imageUrl = images[position]
            // Only a non-empty http or https URL that is not the text "null" is loaded and
            // tappable; any other value leaves a blank page. A tap opens the fullscreen viewer at
            // this page with a copy of the whole list.
            if (imageUrl.isNotEmpty() && "null" != imageUrl && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                imageView.loadCenterCrop(imageUrl)

                imageView.setOnClickListener { FullscreenImageActivity.start(context, ArrayList(images), position, false)
                }
            }

            container.addView(view)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast matches the ConstraintLayout inflated in instantiateItem.
            container.removeView(`object` as ConstraintLayout)
        }
    }

    companion object {
        const val BOOKING_DETAIL_RESULT = 18
    }
}
