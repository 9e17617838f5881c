/*
 * Defines how ResourceListingViewModel and its listing screen talk. The view model takes the
 * filter values in loadWorkspacesAvailability and answers through setRefreshing and then either
 * showAvailableWorkspaces or showAvailabilityError. A pick or a favourite tap goes back to it as
 * an AvailableResourceListItem. When the booking spec is no longer held, the view model calls
 * restartSession instead.
 */
package prilatia.net.optixapp.features.bookings.resource

import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.features.bookings.model.ResourceType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * Contract between one day's resource listing and its view model: the resources free at the
 * filtered time, favourites, and the pick that starts the booking.
 */
interface ResourceListingLifecycle {

    interface View : Lifecycle.View {
        /**
         * Called with the exception when the spec the listing plans on is no longer held in
         * memory.
         */
        fun restartSession(ex: BookingSpecExpiredException)
        fun setRefreshing(refreshing: Boolean)
        fun showSchedulerWarning(messageType: WarningMessageLayout.MessageType)
        fun hideSchedulerWarning()
        fun showAvailableWorkspaces(data: List<AvailableResourceListItem>)
        fun showAvailabilityError(errorInfo: ErrorInfo)
        fun openBookingConfirmation(bookingSpecId: Int, resourceType: ResourceType?, selectedResource: ResourceAvailability?)
        fun openScheduler(bookingSpecId: Int)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val bookingSpec: BookingPlanner.BookingSpec?
        /** The spec the filter sheets of this listing edit. */
        val newBookingSpecId: Int
        val fragmentType: ResourceListingFragment.FilterType
        /**
         * A durationMinutes of zero or less makes the view model use the scheduler's default
         * duration; forceRefresh is handed on to the repository query.
         */
        fun loadWorkspacesAvailability(startTime: Int, capacity: Int, quantity: Int, endTimeInSecond: Int, durationMinutes: Int,
                                       defaultStartTime: Boolean, defaultEndTime: Boolean, amenities: ArrayList<Int>?, types: ArrayList<Int>?,
                                       lowHourlyPrice: Int?, highHourlyPrice: Int?, searchTitle: String?, onlyFavorite: Boolean?, forceRefresh: Boolean)
        fun confirmResourceSelection(item: AvailableResourceListItem)
        /**
         * favorite is the wanted state; on failure the view model sets the item back to its
         * opposite.
         */
        fun favoriteResource(item: AvailableResourceListItem, favorite: Boolean)
    }
}
