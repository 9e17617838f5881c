package prilatia.net.optixapp.features.bookings.filter

import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * Contract between the listing's filter sheets and their view model: the choices the venue
 * offers, and how many resources a choice leaves.
 */
interface BookingFilterLifecycle {

    interface View : Lifecycle.View {
        fun showFilterSettings(filters: FilterSettings)
        fun reloadPage(showResultImmediately: Boolean)
        /**
         * An empty list also stands for a failed search.
         */
        fun filterResult(result: List<ResourceAvailability>)
        fun doneButtonPressed(ignoreLoading: Boolean)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * The listing's own spec, read fresh from the planner on each access.
         */
        val bookingSpec: BookingPlanner.BookingSpec
        /** Reading them starts their load; they arrive through View.showFilterSettings. */
        val filterSettings: FilterSettings?
        /** The filter last searched, handed to the listing when the sheet is done. */
        val filterInfo: FilterInfo?
        fun loadWorkspacesAvailability(startTime: Int, capacity: Int, quantity: Int, durationMinutes: Int,
                                       defaultStartTime: Boolean, defaultEndTime: Boolean, showImmediately: Boolean)
    }

    /**
     * startTimestamp is in seconds. A durationMinutes of 0 or less takes the scheduler's default
     * length.
     */
    class FilterInfo(val startTimestamp: Int, val durationMinutes: Int, val capacity: Int, val quantity: Int,
                     val defaultStartTime: Boolean, val defaultEndTime: Boolean)
}
