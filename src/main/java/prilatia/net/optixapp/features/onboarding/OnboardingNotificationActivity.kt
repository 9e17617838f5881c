/*
 * Loads the member's notification settings from the user repository and adds a SwitchCompat for
 * each visible one, in a fixed id order. Each toggle sends just that setting to the server at once
 * and logs it on success; a failure of either call opens the error dialog. Confirm asks for
 * POST_NOTIFICATIONS on API 33 and later and goes on in onRequestPermissionsResult, or goes on
 * directly on older versions. next() opens the next onboarding step with the assets passed along.
 * The load and every update share one CompositeDisposable, cleared in onDestroy.
 */
package prilatia.net.optixapp.features.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.NotificationSettingItem.NotificationStatus
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Onboarding's notification page: the member's notification settings with a switch each, each
 * change saved as the settings screen saves it; confirm (on Android 13 and later after asking the
 * notification permission) goes on to the sections overview.
 */
class OnboardingNotificationActivity : GenericActivity() {

    companion object {
        /**
         * Request code sent with the notification permission request.
         */
        private const val NOTIFICATION_REQUEST = 2

        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets?): Intent =
            Intent(context, OnboardingNotificationActivity::class.java).putExtra(OnboardingWelcomeActivity.ON_BOARDING_ASSETS, onBoardingAssets)
    }

    /**
     * Holds the settings load and each toggle's update; clearing it in onDestroy stops their
     * callbacks after the activity is gone.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_notification)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar(getString(R.string.OnboardingNotification_title))
        val settingsLayout = findViewById<LinearLayout>(R.id.settingsLayout)
        disposable.add(appComponent.userRepository().getNotificationSettings().subscribe({ settings ->
            // The types of the settings screen, in its order
            for (id in listOf(19, 21, 20, 23, 30, 27, 26, 24, 32, 33, 45)) {
                // Ids absent from the settings or marked hidden are skipped, so the page shows at
                // most 11 switches and possibly none.
                val item = settings.getSettingById(id)?.takeUnless { it.hidden } ?: continue
                settingsLayout.addView(SwitchCompat(this).apply {
                    text = item.name
                    // Checked only for ON; any other status shows as off.
                    isChecked = item.status == NotificationStatus.ON
                    // The listener is set after isChecked, so filling in the initial state sends
                    // no update.
                    setOnCheckedChangeListener { _, checked -> update(id, if (checked) NotificationStatus.ON else NotificationStatus.OFF) }
                })
            }
        }, { ErrorInfoDialogUtil(this, ErrorHandling.parseError(it), null, null, null) }))

        val confirmButton = findViewById<DoneButtonLayout>(R.id.doneButton)
        confirmButton.setPrimaryActionButtonText(getString(R.string.OnboardingSectionsOverview_continue))
        confirmButton.setPrimaryButtonClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_NOTIFICATIONS_CONFIRM_PRESSED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The answer is not read; onRequestPermissionsResult moves on either way.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_REQUEST)
            } else {
                next()
            }
        }
    }

    private fun update(notificationId: Int, status: NotificationStatus) {
        // One request per toggle, sending the id and the new status. Success logs both as strings.
        disposable.add(appComponent.userRepository().updateNotificationSettings(notificationId, status).subscribe({
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_NOTIFICATIONS_ITEM_TOGGLED,
                hashMapOf("notificationId" to notificationId.toString(), "status" to status.toString()))
        }, { ErrorInfoDialogUtil(this, ErrorHandling.parseError(it), null, null, null) }))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after the notification dialog, whatever the answer.
        next()
    }

    /**
     * Passes 1 and the assets taken from this activity's intent to the next onboarding step.
     */
    private fun next() = OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 1,
        intent.getParcelableExtra(OnboardingWelcomeActivity.ON_BOARDING_ASSETS))

    override fun onDestroy() {
        // Disposes pending calls before the activity goes, so no dialog or log fires afterwards.
        disposable.clear()
        super.onDestroy()
    }
}
