package prilatia.net.optixapp.features.bookings.activity

import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the plan (wallet) picker and its view model: the view model counts the
 * member's team accounts and tells the screen when the given plans can be listed.
 */
interface PlanSelectionLifecycle {

    interface View : Lifecycle.View {
        /**
         * teamSize is the number of the member's team accounts, counted by the view model before
         * the plans are listed.
         */
        fun showMemberPlans(teamSize: Int)
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel
}
