package prilatia.net.optixapp.features.bookings.active

import android.os.Bundle
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the active-booking panel's host and its view model: the bookings running now,
 * ending one and extending one.
 */
interface ActiveBookingLifecycle {

    interface View : Lifecycle.View {
        /**
         * Gets at least one booking. No bookings goes to showNoActiveBooking instead.
         */
        fun showActiveBooking(activeBookings: ActiveBookings)
        fun showNoActiveBooking()
        fun showBookingCanceled()
        /** Nulls when the booking changed elsewhere and the panel only has to reload. */
        fun bookingExtended(info: BookingInfo?, extendedBookingCostInfo: ExtendedBookingCostInfo?)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * When true, the bookings are loaded again, as after an extension.
         */
        fun loadActiveBookings(forceRefresh: Boolean)
        fun cancelActiveBooking(info: BookingInfo)
        fun extendBooking(info: BookingInfo, extendedBookingCostInfo: ExtendedBookingCostInfo)
        /**
         * A null bundle means a fresh start.
         */
        fun restoreState(savedState: Bundle?)
        fun saveState(outState: Bundle)
    }
}
