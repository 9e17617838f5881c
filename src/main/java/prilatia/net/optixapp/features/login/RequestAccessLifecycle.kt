package prilatia.net.optixapp.features.login

import android.os.Bundle
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the request-membership screen and its view model.
 */
interface RequestAccessLifecycle {

    interface View : Lifecycle.View {
        /**
         * Disables the request button while a request is in flight.
         */
        fun showButtonRefreshing(refreshing: Boolean)

        /**
         * One of the three outcomes: the membership is [approved], [notApproved] yet, or the
         * request is [waiting] for the venue.
         */
        fun showDialog(approved: Boolean, notApproved: Boolean, waiting: Boolean, email: String)
        /**
         * The view model calls this to send the request itself.
         */
        fun requestAccess()
        fun showDescription()
        /**
         * Stops the periodic approval check.
         */
        fun cancelTimer()
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun nextActivity(onBoardingAssets: OnBoardingAssets)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun sendRequest()
        /**
         * True shows only an approval, as the periodic check does; false shows any outcome.
         */
        fun checkMembership(onlyShowApproved: Boolean)
        fun getUserMemberId(email: String)
        fun getOnBoardingExtraAssets()
        fun prepareAppAssets(changedVenue: Boolean)
        /**
         * Called from onSaveInstanceState.
         */
        fun saveState(outState: Bundle)
    }
}
