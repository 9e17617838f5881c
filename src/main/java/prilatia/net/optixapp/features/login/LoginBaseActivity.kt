package prilatia.net.optixapp.features.login

import android.widget.ImageView
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.loadVenueLogoImage

/**
 * Base of the start and sign-in screens: the venue logo, and what the sign-in steps show alike
 * (the loading screen, errors, the venue list and the way into onboarding).
 */
abstract class LoginBaseActivity : GenericActivity() {

    open fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) showLoadingScreen(!instant) else hideLoadingScreen(false)
    }

    open fun showError(errorInfo: ErrorInfo) {
        hideLoadingScreen(false)
        ErrorInfoDialogUtil(this, errorInfo, null, null, null)
    }

    /**
     * The user's venues to pick from, or the venue selector when there are none.
     */
    open fun showUserVenueList(venues: List<VenueListItem>, email: String) {
        hideLoadingScreen(false)
        if (venues.isEmpty()) OptixNavUtils.Login.showVenueSelectorOnboarding(this, true) else OptixNavUtils.Login.showUserVenueList(this)
    }

    open fun nextActivity(onBoardingAssets: OnBoardingAssets) {
        OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 0, onBoardingAssets)
    }

    protected fun loadVenueLogo(imageView: ImageView) {

        loadVenueLogoImage(imageView)
    }

    /**
     * Convenience overload that looks up the view by resource id in this activity's layout before
     * loading the logo.
     */
    protected fun loadVenueLogo(imageViewRes: Int) {

        val imageView = findViewById<ImageView>(imageViewRes)

        loadVenueLogo(imageView)
    }
}
