/*
 * Sets out the contract between the start screen and its view model. The view model's methods each
 * start one step of the start-up. The view only shows what comes back: the refresh state, an
 * error, the venue list, the update or app-check screen, or the way on into the app. Both sides
 * extend the shared Lifecycle contracts, which is how a view model gets attached to and detached
 * from its view.
 */
package prilatia.net.optixapp.activities

import prilatia.net.optixapp.authUser.model.AlertWebview
import prilatia.net.optixapp.dataModels.MobileAppCheckInfo
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.venue.VenueNetwork

/**
 * The start screen and its view model: the app check, the venue and user loading, and where the
 * start goes on to.
 */
interface MainActivityLifecycle {

    interface View : Lifecycle.View {
        fun secondStep()
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun continueToApp(userDetail: UserDetail)
        fun nextActivity(onBoardingAssets: OnBoardingAssets)
        fun showUpdateRequired(alertWebview: AlertWebview?)
        fun showOrganizationSelection()
        fun showUserVenueList(venueItems: List<VenueListItem>, email: String)
        /**
         * The two flags tell the view which ways out of the error screen it may offer: trying
         * again, going back, both or neither.
         */
        fun showError(errorInfo: ErrorInfo, retryAvailable: Boolean, backAvailable: Boolean)
        fun showMobileAppCheckInfoScreen(checkInfo: MobileAppCheckInfo)
        fun switchVenueOrLocation(event: Events.SwitchVenueOrLocationEvent)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getStarted()
        fun getVenueInfo()
        /**
         * Nullable, so callers must handle the case where the view model has no venue network to
         * return.
         */
        fun venueNetwork(): VenueNetwork?
        fun loadUserVenueList(email: String)
        fun healthCheck()
        fun getPublicDetail(userId: Int)
        fun getOnBoardingExtraAssets()
    }
}
