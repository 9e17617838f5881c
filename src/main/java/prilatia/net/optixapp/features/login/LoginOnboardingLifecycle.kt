/*
 * Contract between the onboarding sign-in view and its view model. The view model loads venues and
 * assets and registers or signs up users, then answers through the View callbacks for loading,
 * errors, the venue list, a finished registration and the next onboarding step.
 */
package prilatia.net.optixapp.features.login

import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface LoginOnboardingLifecycle {

    interface View : Lifecycle.View {

        fun showError(errorInfo: ErrorInfo)

        fun showRefreshing(refreshing: Boolean, instant: Boolean)

        fun showUserVenueList(venues: List<VenueListItem>, email: String)

        fun completeRegistration(user: User)

        fun nextActivity(onBoardingAssets: OnBoardingAssets)
    }

    interface ViewModel : Lifecycle.ViewModel {

        fun loadUserVenueList(email: String)

        fun prepareAppAssets(email: String, changedVenue: Boolean)

        fun finishNetworkLogin(email: String)

        fun completeRegistration(email: String, name: String, surname: String, password: String)

        /**
         * Takes a recaptcha token in addition to the credentials that completeRegistration takes.
         */
        fun signupUser(email: String, name: String, surname: String, password: String, recaptchaToken: String)
    }
}
