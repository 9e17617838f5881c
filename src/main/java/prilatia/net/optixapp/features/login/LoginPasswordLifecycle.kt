package prilatia.net.optixapp.features.login

import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the password step of sign-in and its view model, which goes on from a
 * signed-in user to the venue, onboarding or home.
 */
interface LoginPasswordLifecycle {

    /**
     * Implemented by both LoginPasswordActivity and UserVenueListActivity, so a method added here
     * must be added to both.
     */
    interface View : Lifecycle.View {
        fun openRequestAccess(email: String)
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showUserVenueList(venues: List<VenueListItem>, email: String)
        fun nextActivity(onBoardingAssets: OnBoardingAssets)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getUserMemberId(email: String)
        fun getUserDetails(email: String, userId: Int)
        fun getOnBoardingExtraAssets()
        fun loadUserVenueList(email: String)
        /**
         * UserVenueListActivity passes true after it has switched the app's venue.
         */
        fun prepareAppAssets(changedVenue: Boolean)
    }
}
