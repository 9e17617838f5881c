package prilatia.net.optixapp.features.bookings.activity

import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the desk picker of a group and its view model: the group's desks, one picked
 * or several.
 */
interface MultiResourceSelectionLifecycle {

    interface View : Lifecycle.View {
        fun showResources(resources: List<AvailableResourceListItem>, selectedMainResource: ResourceAvailability?)
        /**
         * One desk picked, which then books alone.
         */
        fun confirmSelection(bookingSpecId: Int)
        /**
         * Several desks picked, which go straight to the confirmation together.
         */
        fun openBookingConfirmation(bookingSpecId: Int)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun confirmResourceSelection(item: AvailableResourceListItem)
        fun selectResourcesForBooking(items: List<AvailableResourceListItem>)
    }
}
