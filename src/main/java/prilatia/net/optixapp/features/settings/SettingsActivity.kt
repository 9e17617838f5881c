/*
 * Runs the account settings screen: it fills in the rows of a shared settings layout, hides rows
 * whose features the venue lacks, loads the user's settings through SettingsViewModel and mirrors
 * them onto switches, and sends each later switch change back to that view model. onCreate injects
 * the repository, builds and attaches the view model, wires every cell, shows the loading screen
 * and asks for the settings. When a SettingsInfo reaches triggerSettingSwitches, listeners are
 * removed, values and enabled states are applied, and only then are listeners attached again, so
 * loading data never echoes back as updates. Phone edits go through TextInputDialogFragment and
 * come back in onReturnText. Silent mode is kept locally and may send the user to the system Do
 * Not Disturb access screen, with GPSService started afterwards.
 */
package prilatia.net.optixapp.features.settings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import java.io.Serializable
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.geolocation.geofence.GPSService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView

/**
 * Implements SettingsLifecycle.View so the view model can push loaded settings, loading state and
 * errors into it, and TextInputDialogInterface so the phone dialog can hand its text back through
 * onReturnText.
 */
class SettingsActivity : GenericActivity(), SettingsLifecycle.View, TextInputDialogFragment.TextInputDialogInterface {

    /**
     * Created in onCreate, detached in onDestroy; every switch listener and callback goes through
     * it, so none of them may run before onCreate has assigned it.
     */
    private lateinit var viewModel: SettingsLifecycle.ViewModel

    /**
     * All thirteen switch fields are lateinit and are bound in onCreate to the switchButton child
     * of their cell; triggerSettingSwitches and addSwitchListeners touch every one, so each must
     * be bound even when its cell ends up hidden.
     */
    private lateinit var bookingEndingPushNotificationSwitch: SwitchCompat
    private lateinit var bookingInvitationPushNotificationSwitch: SwitchCompat
    private lateinit var bookingReminderPushNotificationSwitch: SwitchCompat
    private lateinit var cancellationNotificationSwitch: SwitchCompat
    private lateinit var cancellationPushNotificationSwitch: SwitchCompat
    private lateinit var changeNotificationSwitch: SwitchCompat
    private lateinit var checkInConfirmationPushNotificationSwitch: SwitchCompat
    private lateinit var checkInReminderPushNotificationSwitch: SwitchCompat
    private lateinit var confirmationNotificationSwitch: SwitchCompat
    private lateinit var feedPostPushNotificationSwitch: SwitchCompat
    private lateinit var listOnDirectorySwitch: SwitchCompat
    private lateinit var postCommentedPushNotificationSwitch: SwitchCompat
    private lateinit var trackingSwitch: SwitchCompat

    /**
     * Filled by appComponent.inject(this) in onCreate and then handed to SettingsViewModel, so
     * injection has to come before the view model is built.
     */
    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setupDefaultToolbar("Settings")

        val context = this

        // Injection must precede the SettingsViewModel construction below, which reads
        // userRepository; reversing the order throws on the uninitialized lateinit.
        val appComponent = PrilatiaApplication.appComponent(context)
        appComponent.inject(this)

        val application = PrilatiaApplication.instance(context)
        viewModel = SettingsViewModel(application, userRepository)
        // The view is attached before getSettingsInfo is called at the end of onCreate, so results
        // and errors have a view to reach.
        viewModel.onViewAttached(this)

        // Every section and cell is an included layout reusing the same child ids (titleTextView,
        // subtitleTextView, switchButton, sectionTopBorder), so each lookup is scoped to its cell
        // ViewGroup; searching from the activity would return the first match in the whole layout
        // instead.
        findViewById<ViewGroup>(R.id.contactSectionTitle).apply {
            findTextView(R.id.titleTextView).setText(R.string.contact_subtitle)
            findViewById<View>(R.id.sectionTopBorder).visibility = View.INVISIBLE
        }

        findViewById<ViewGroup>(R.id.emailCell).findTextView(R.id.titleTextView).setText(R.string.settingsEmailTitle)
        findViewById<ViewGroup>(R.id.phoneCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.profileOptionPhone)
            setOnClickListener {
                // Opens the phone dialog with the cell's current subtitle text and the
                // PHONE_DIALOG_FRAGMENT code, which onReturnText uses to route the result; the
                // phone input type selects a numeric keypad.
                TextInputDialogFragment.newInstance(getString(R.string.profileOptionPhone), null, findTextView(R.id.subtitleTextView).text.toString(),
                    PHONE_DIALOG_FRAGMENT, InputType.TYPE_CLASS_PHONE).show(supportFragmentManager, "phone")
            }
        }

        findViewById<ViewGroup>(R.id.pushNotificationSectionTitle).apply {
            findTextView(R.id.titleTextView).setText(R.string.pushNotification_subtitle)
            findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
            findViewById<View>(R.id.sectionTopBorder).visibility = View.VISIBLE
        }

        findViewById<ViewGroup>(R.id.bookingCancelledPushNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.bookingCancelledPushNotification)
            findImageView(R.id.mainImageView).setBackgroundResource(R.drawable.ic_push_notifications)
            cancellationPushNotificationSwitch = findViewById(R.id.switchButton)
        }

        findViewById<ViewGroup>(R.id.bookingReminderPushNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.bookingReminderPushNotification)
            bookingReminderPushNotificationSwitch = findViewById(R.id.switchButton)
        }

        // Both switches are bound before the feature checks so their lateinit fields are set even
        // when the cells are GONE, because later code sets and listens on them unconditionally.
        val postCommentedPushNotificationCell = findViewById<ViewGroup>(R.id.postCommentedPushNotificationCell)
        findViewById<ViewGroup>(R.id.feedPostPushNotificationCell).apply {
            feedPostPushNotificationSwitch = findViewById(R.id.switchButton)
            postCommentedPushNotificationSwitch = postCommentedPushNotificationCell.findViewById(R.id.switchButton)
            // The comment row needs the feed flag plus both comment_to_post and post_to_feed; for
            // example, feed on and comment_to_post off shows the feed row and hides the comment
            // row, while feed off hides both regardless of the other flags.
            if (Features.with(context).hasFeature("feature.feed")) {
                findTextView(R.id.titleTextView).setText(R.string.feedPostPushNotification)
                visibility = View.VISIBLE
                postCommentedPushNotificationCell.apply {
                    if (Features.with(context).hasFeature("feature.comment_to_post") && Features.with(context).hasFeature("feature.post_to_feed")) {
                        findTextView(R.id.titleTextView).setText(R.string.postCommentedPushNotification)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            } else {
                visibility = View.GONE
                postCommentedPushNotificationCell.visibility = View.GONE
            }
        }

        findViewById<ViewGroup>(R.id.notificationSectionTitle).apply {
            findTextView(R.id.titleTextView).setText(R.string.emailNotification_subtitle)
            findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
            findViewById<View>(R.id.sectionTopBorder).visibility = View.VISIBLE
        }

        findViewById<ViewGroup>(R.id.bookingConfirmationNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.emailConfirmationNotificationTitle)
            findImageView(R.id.mainImageView).setBackgroundResource(R.drawable.ic_email_notification)
            confirmationNotificationSwitch = findViewById(R.id.switchButton)
        }

        findViewById<ViewGroup>(R.id.bookingCancellationNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.emailCancellationNotificationTitle)
            cancellationNotificationSwitch = findViewById(R.id.switchButton)
        }
        findViewById<ViewGroup>(R.id.bookingChangesNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.emailChangeNotificationTitle)
            changeNotificationSwitch = findViewById(R.id.switchButton)
        }

        // The reminder switch is bound outside the feature check for the same reason as the feed
        // switches: it must exist even when the row is hidden.
        val checkInReminderPushNotificationCell = findViewById<ViewGroup>(R.id.checkInReminderPushNotificationCell)
        checkInReminderPushNotificationCell.apply {
            checkInReminderPushNotificationSwitch = findViewById(R.id.switchButton)
        }
        findViewById<ViewGroup>(R.id.checkInConfirmationPushNotificationCell).apply {
            checkInConfirmationPushNotificationSwitch = findViewById(R.id.switchButton)
            // One flag controls both check-in rows: with feature.check_in both are titled and
            // shown, without it both are GONE.
            if (Features.with(context).hasFeature("feature.check_in")) {
                checkInReminderPushNotificationCell.apply {
                    findTextView(R.id.titleTextView).setText(R.string.checkInReminderPushNotification)
                    visibility = View.VISIBLE
                }
                findTextView(R.id.titleTextView).setText(R.string.checkInConfirmationPushNotification)
                visibility = View.VISIBLE
            } else {
                checkInReminderPushNotificationCell.visibility = View.GONE
                visibility = View.GONE
            }
        }

        findViewById<ViewGroup>(R.id.bookingEndingPushNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.bookingEndingPushNotification)
            bookingEndingPushNotificationSwitch = findViewById(R.id.switchButton)
        }

        findViewById<ViewGroup>(R.id.bookingInvitationPushNotificationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.bookingInvitationPushNotification)
            bookingInvitationPushNotificationSwitch = findViewById(R.id.switchButton)
        }

        // Opens ChangePasswordActivity; this cell also shows its bottom padding, which closes off
        // the section above the settings section.
        findViewById<ViewGroup>(R.id.passwordChangeCell).apply {
            setOnClickListener {
                startActivity(Intent(
                        this@SettingsActivity,
                        ChangePasswordActivity::class.java))
            }
            findTextView(R.id.titleTextView).setText(R.string.passwordNotification_subtitle)
            findImageView(R.id.iconImageView).setBackgroundResource(R.drawable.ic_locked)
            findViewById<ViewGroup>(R.id.sectionBottomPadding).visibility = View.VISIBLE
        }

        findViewById<ViewGroup>(R.id.sectionTitle).apply {
            findTextView(R.id.titleTextView).setText(R.string.settings_subtitle)
            findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
        }

        findViewById<ViewGroup>(R.id.trackingCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.settingsTrackingTitle)
            findTextView(R.id.subtitleTextView).setText(R.string.settingsTrackingSubtitle)
            trackingSwitch = findViewById(R.id.switchButton)
            // Pre-filled from the cached tracking value so the switch shows something before the
            // server answers; no listener is attached yet, so this assignment sends no update.
            trackingSwitch.isChecked = APIAuthService.getCachedAnonymityTrackingSetting(context)
        }

        findViewById<ViewGroup>(R.id.listOnDirectoryCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.settingsListOnDirectoryTitle)
            findTextView(R.id.subtitleTextView).setText(R.string.settingsListOnDirectorySubtitle)
            listOnDirectorySwitch = findViewById(R.id.switchButton)
        }

        findViewById<ViewGroup>(R.id.locationSectionTitle).apply {
            findTextView(R.id.titleTextView).setText(R.string.settings_location_title)
            findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
        }

        // Builds an intent to the system per-app notification settings screen, carrying both the
        // app_package/app_uid extras and, on Oreo and above, the
        // android.provider.extra.APP_PACKAGE key, so the screen can find this app on either kind
        // of system.
        findViewById<ViewGroup>(R.id.locationCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.settingsLocationTitle)
            setOnClickListener {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", getPackageName())
                // Casting the Int uid to Serializable? selects the Serializable overload of
                // putExtra, so the uid is stored as a serializable extra rather than as an int
                // extra.
                intent.putExtra("app_uid", applicationInfo?.uid as Serializable?)

                if (AppUtil.isOreoAndAbove()) {
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName())
                }

                startActivity(intent)
            }
        }

        findViewById<ViewGroup>(R.id.silentModeCell).apply {
            findTextView(R.id.titleTextView).setText(R.string.silentModeTitle)
            findTextView(R.id.subtitleTextView).setText(R.string.silentModeSubtitle)
            (this.findViewById<SwitchCompat>(R.id.switchButton)).apply {
                // Silent mode is read from and written to PersistenceUtil directly rather than
                // through the view model, and its listener is attached once here; it is not in the
                // list that triggerSettingSwitches clears, so reloads never touch it.
                isChecked = PersistenceUtil.getSilentModePermission(context)
                setOnCheckedChangeListener { _, isChecked ->
                    PersistenceUtil.setSilentModePermission(this@SettingsActivity, isChecked)
                    // Turning the switch on starts GPSService right away when Do Not Disturb
                    // policy access is already granted; otherwise it opens the access screen and
                    // GPSService starts in onActivityResult. Turning it off only stores false.
                    if (isChecked) {
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        if (!notificationManager.isNotificationPolicyAccessGranted) {
                            val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                            // The activity's, not the switch's own (hidden) View.startActivityForResult.
                            this@SettingsActivity.startActivityForResult(intent, DO_NOT_DISTURB_REQUEST_CODE)
                        } else {
                            GPSService.start(this@SettingsActivity)
                        }
                    }
                }
            }
        }

        // Shows the loading screen; at member tracking level 3 it stays until
        // triggerSettingSwitches runs, otherwise it is hidden at once.
        startupProcessController(LoadingProcess.INITIAL)
        viewModel.getSettingsInfo()
    }

    /**
     * The view is detached before super.onDestroy so the view model stops calling into a finishing
     * activity.
     */
    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }

    /**
     * Two-step gate for the loading screen. Example: INITIAL at tracking level 3 shows the screen
     * and returns; INITIAL at any other level shows it and immediately hides it; TRACKING always
     * hides it without animation.
     */
    private fun startupProcessController(current: LoadingProcess) {
        if (current == LoadingProcess.INITIAL) {
            showLoadingScreen()
            // With full member tracking the loading screen stays until the settings arrive
            if (VenueSettings.with(this).getMemberTrackingLevel() == 3) {
                return
            }
        }
        hideLoadingScreen(false)
    }

    /**
     * A disabled switch is dimmed to 0.7 alpha and ignores taps, but still displays the value
     * applied afterwards in triggerSettingSwitches.
     */
    private fun setNotificationSwitchEnabled(enable: Boolean, view: SwitchCompat) {
        if (enable) {
            view.alpha = 1f
        } else {
            view.alpha = 0.7f
        }
        view.isEnabled = enable
    }

    override fun triggerSettingSwitches(settingsInfo: SettingsViewModel.SettingsInfo) {
        // Listeners from an earlier load are taken off first, so setting the loaded values sends
        // no updates.
        listOf(trackingSwitch, listOnDirectorySwitch, confirmationNotificationSwitch, changeNotificationSwitch,
            cancellationNotificationSwitch, cancellationPushNotificationSwitch, postCommentedPushNotificationSwitch,
            checkInReminderPushNotificationSwitch, checkInConfirmationPushNotificationSwitch, bookingReminderPushNotificationSwitch,
            bookingEndingPushNotificationSwitch, feedPostPushNotificationSwitch, bookingInvitationPushNotificationSwitch)
            .forEach { it.setOnCheckedChangeListener(null) }
        // Email is shown as text only; the phone text set here is also the value the phone dialog
        // later opens with.
        findViewById<ViewGroup>(R.id.emailCell).findTextView(R.id.subtitleTextView).text = settingsInfo.email
        findViewById<ViewGroup>(R.id.phoneCell).findTextView(R.id.subtitleTextView).text = settingsInfo.phone
        trackingSwitch.isChecked = settingsInfo.anonymousTracking
        listOnDirectorySwitch.isChecked = settingsInfo.listOnDirectory

        // A hidden flag from the settings does not remove the row: it disables and dims the
        // switch, so the user sees the stored value but cannot change it.
        setNotificationSwitchEnabled(!settingsInfo.bookingConfirmationHidden, confirmationNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingChangesHidden, changeNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingCancellationHidden, cancellationNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingCancellationPushHidden, cancellationPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.postCommentedPushHidden, postCommentedPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.checkInReminderPushHidden, checkInReminderPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.checkInConfirmationPushHidden, checkInConfirmationPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingReminderHidden, bookingReminderPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingEndingPushHidden, bookingEndingPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.feedPostPushHidden, feedPostPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingInvitationPushHidden, bookingInvitationPushNotificationSwitch)

        // Values are applied while no listeners are attached, so none of these assignments reaches
        // updateNotificationSettings or updateMember.
        confirmationNotificationSwitch.isChecked = settingsInfo.bookingConfirmationNotification
        changeNotificationSwitch.isChecked = settingsInfo.bookingChangesNotification
        cancellationNotificationSwitch.isChecked = settingsInfo.bookingCancellationNotification
        cancellationPushNotificationSwitch.isChecked = settingsInfo.bookingCancellationPushNotification
        postCommentedPushNotificationSwitch.isChecked = settingsInfo.postCommentedPushNotification
        checkInReminderPushNotificationSwitch.isChecked = settingsInfo.checkInReminderPushNotification
        checkInConfirmationPushNotificationSwitch.isChecked = settingsInfo.checkInConfirmationPushNotification
        bookingReminderPushNotificationSwitch.isChecked = settingsInfo.bookingReminderPushNotification
        bookingEndingPushNotificationSwitch.isChecked = settingsInfo.bookingEndingPushNotification
        feedPostPushNotificationSwitch.isChecked = settingsInfo.feedPostPushNotification
        bookingInvitationPushNotificationSwitch.isChecked = settingsInfo.bookingInvitationPushNotification

        // Listeners come back only after every value is set; moving this call earlier would send
        // an update for each switch whose loaded value differs from what it showed before.
        addSwitchListeners()

        // Ends the loading screen that startupProcessController may have held since onCreate.
        startupProcessController(LoadingProcess.TRACKING)
    }

    /**
     * Runs after every settings load; setOnCheckedChangeListener replaces any earlier listener, so
     * repeated loads do not stack handlers. Each notification switch maps its state to ON or OFF
     * for one NotificationSettingItem.
     */
    private fun addSwitchListeners() {

        cancellationPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CANCELLATION_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CANCELLATION_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        postCommentedPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.POST_COMMENTED_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.POST_COMMENTED_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        bookingReminderPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_REMINDER_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_REMINDER_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        confirmationNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CONFIRMATION, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CONFIRMATION, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        cancellationNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CANCELLATION, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CANCELLATION, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        changeNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CHANGE, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_CHANGE, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        checkInReminderPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.CHECK_IN_REMINDER_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.CHECK_IN_REMINDER_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        checkInConfirmationPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.CHECK_IN_CONFIRMATION_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.CHECK_IN_CONFIRMATION_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        bookingEndingPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_ENDING_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_ENDING_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        feedPostPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.FEED_POST_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.FEED_POST_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        bookingInvitationPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_INVITATION_PUSH, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(NotificationSettingItem.BOOKING_INVITATION_PUSH, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        // Visibility of the tracking row is re-evaluated on every load: it is shown and wired only
        // at member tracking level 3; at other levels it is GONE and its switch gets no listener,
        // though its value is still set.
        findViewById<ViewGroup>(R.id.trackingCell).apply {
            if (VenueSettings.with(this@SettingsActivity).getMemberTrackingLevel() == 3) {
                visibility = View.VISIBLE
                // updateMember always sends both flags together, reading the other switch's
                // current state; for example, turning tracking on while the directory switch is
                // checked calls updateMember(1, 1).
                trackingSwitch.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.updateMember(if (isChecked) 1 else 0, if (listOnDirectorySwitch.isChecked) 1 else 0)
                }
            } else {
                visibility = View.GONE
            }
        }

        // Attached at every tracking level, so with the tracking row hidden, the tracking value
        // sent here is whatever settingsInfo.anonymousTracking put on the switch.
        listOnDirectorySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateMember(if (trackingSwitch.isChecked) 1 else 0, if (isChecked) 1 else 0)
        }
    }

    /**
     * Only the phone dialog type is handled; any other dialogType is ignored.
     */
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        when (dialogType) {
            PHONE_DIALOG_FRAGMENT -> {
                // An invalid number shows a toast and returns, so no update is sent and the cell
                // keeps its previous text.
                if (!AppUtil.validatePhoneStringPattern(text)) {
                    Toast.makeText(this@SettingsActivity, "This phone number does not match the global standard", Toast.LENGTH_LONG).show()
                    return
                }
                // The subtitle is changed right after the update is requested, without waiting for
                // its result; the next dialog opens with this new text.
                viewModel.updateUserInfo(text)
                findViewById<ViewGroup>(R.id.phoneCell).findTextView(R.id.subtitleTextView).text = text
            }
        }
    }

    /**
     * Maps the view model's refresh state onto the base class loading screen; instant is passed
     * straight through.
     */
    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) {
            showLoadingScreen(instant)
        } else {
            hideLoadingScreen(instant)
        }
    }

    /**
     * The loading screen is hidden instantly before the dialog appears; the trailing lambda given
     * to ErrorInfoDialogUtil requests the settings again.
     */
    override fun showError(errorInfo: ErrorInfo) {
        showRefreshing(false, true)
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null) {
            viewModel.getSettingsInfo()
        }
    }

    /**
     * Any result for the Do Not Disturb request starts GPSService, whatever resultCode is and
     * whether access was actually granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DO_NOT_DISTURB_REQUEST_CODE) {
            GPSService.start(this)
        }
    }

    /**
     * INITIAL is the stage from onCreate, which may hold the loading screen; TRACKING is the stage
     * after settings are applied, which always releases it.
     */
    private enum class LoadingProcess {
        INITIAL,
        TRACKING
    }

    companion object {

        /**
         * Request code for the Do Not Disturb access screen, matched in onActivityResult.
         */
        const val DO_NOT_DISTURB_REQUEST_CODE = 18
        /**
         * Dialog type passed to the phone dialog and matched in onReturnText.
         */
        const val PHONE_DIALOG_FRAGMENT = 1

        @JvmStatic
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
