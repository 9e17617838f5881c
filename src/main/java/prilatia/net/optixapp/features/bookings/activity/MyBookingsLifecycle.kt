package prilatia.net.optixapp.features.bookings.activity

import prilatia.net.optixapp.adapters.MyBookingsAdapter
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between My bookings and its view model: one month's bookings, by day, filtered by
 * resource type.
 */
interface MyBookingsLifecycle {

    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        /**
         * todayPosition is the first section of today or later, or -1 if there is none. The names
         * are empty when no filter is set.
         */
        fun dataLoaded(items: ArrayList<MyBookingsAdapter.Item>, todayPosition: Int, selectedTypeNames: List<String>)
        fun showError(errorInfo: ErrorInfo)
    }
}
