/*
 * Offers a location permission request through a DoneButtonLayout with a primary and a secondary
 * action, and logs each press to Amplitude. Both paths end in next(), the permission path only
 * after onRequestPermissionsResult, whatever the answer. next() opens the notification page and
 * passes on the assets extra read back from this activity's own intent, so the object given to
 * getStartingIntent travels along unchanged.
 */
package prilatia.net.optixapp.features.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Onboarding's location page, after the welcome page when the app may not use the location:
 * "Use my location" asks for the permission, "Not now" goes on without it; either way on to the
 * notification page.
 */
class OnboardingLocationActivity : GenericActivity() {

    companion object {
        /**
         * Request code sent with the location request.
         */
        private const val LOCATION_REQUEST = 1

        /**
         * The assets may be null; they are only stored and passed on.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets?): Intent =
            Intent(context, OnboardingLocationActivity::class.java).putExtra(OnboardingWelcomeActivity.ON_BOARDING_ASSETS, onBoardingAssets)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_location)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar(getString(R.string.OnboardingLocation_title))
        val confirmButton = findViewById<DoneButtonLayout>(R.id.doneButton)
        confirmButton.enableDescription(true)
        confirmButton.setDescriptionText(getString(R.string.OnboardingLocation_description))
        confirmButton.setPrimaryActionButtonText(getString(R.string.OnboardingLocation_use))
        confirmButton.setPrimaryButtonClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_LOCATION_SCREEN_USE_LOCATION_CONFIRM_PRESSED)
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_LOCATION_SCREEN_PERMISSION_ASKED)
            // Fine and coarse location are asked in one request; the system shows one dialog for
            // both.
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_REQUEST)
        }
        confirmButton.setSecondaryActionButtonText(getString(R.string.OnboardingLocation_not_now))
        confirmButton.setSecondaryButtonClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_LOCATION_SCREEN_NO_LOCATION_CONFIRM_PRESSED)
            next()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result, the fine location entry, decides which outcome is logged. An
        // empty array, as on a cancelled request, counts as denied.
        val allowed = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        AmplitudeAnalytics.trackEvent(this, if (allowed) LogEvents.ONBOARDING_LOCATION_SCREEN_PERMISSION_ALLOWED
            else LogEvents.ONBOARDING_LOCATION_SCREEN_PERMISSION_DENIED)
        // The page goes on whether the permission was granted or not.
        next()
    }

    /**
     * The assets extra is read back from this activity's intent and handed to the notification
     * page.
     */
    private fun next() = OptixNavUtils.OnBoarding.openOnBoardingNotification(this,
        intent.getParcelableExtra(OnboardingWelcomeActivity.ON_BOARDING_ASSETS))
}
