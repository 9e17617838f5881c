package prilatia.net.optixapp.features.bookings.activity

import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the booking detail screen and its view model: the invitees and online meeting
 * of the booking, cancelling it, and the member's answer to its invitation.
 */
interface BookingDetailLifecycle {

    interface View : Lifecycle.View {
        fun showParticipants(bookingInfo: BookingInfo)
        fun showSkypeMeetingLayout(bookingInfo: BookingInfo)
        fun onBookingCancelled(message: String)
        /**
         * The second flag says whether the change is animated.
         */
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * The flag is passed on as the screen chose it. The view model decides what it covers.
         */
        fun cancelBooking(changeMultipleBooking: Boolean)
        fun changeBookingInvitation(status: InviteeStatus)
    }
}
