/*
 * The activity forwards input and results to the ViewModel, which reports back only through the
 * View. The ViewModel's email and socialUserInfo are shared state that the activity writes before
 * calling checkMembership or loginWithSocial.
 */
package prilatia.net.optixapp.features.login

import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the email step of sign-in and its view model.
 */
interface LoginEmailLifecycle {

    interface View : Lifecycle.View {
        fun showFullRefreshing(refreshing: Boolean, instant: Boolean)
        fun showPasswordInputPage(email: String)
        fun openNewUserCreate(user: User)
        fun openNewMemberBottomFragment()
        fun loadVenueList(venues: List<VenueListItem>, email: String)
        fun showNextActivity(loginUserStatus: LoginUserStatus)
        fun showOnBoardingResult(onBoardingAssets: OnBoardingAssets)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * Written by the activity before each check and read back by it when routing to the next
         * page.
         */
        var email: String
        /**
         * Set from the LinkedIn result before loginWithSocial.
         */
        var socialUserInfo: SocialLoginUserInfo?
        fun checkMembership()
        fun loadUserVenueList(email: String)
        fun openNextActivity(venueId: Int)
        fun getNewUserInfoContainer()
        fun getOnBoardingExtraAssets()
        fun loginWithSocial()
    }
}
