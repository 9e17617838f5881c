package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin

/**
 * Thrown by BookingPlanner when a booking spec id is not held in memory (any more), e.g. after the
 * process was restarted: the booking has to be started again.
 */
class BookingSpecExpiredException(specId: Int) :
        ErrorInfo(ErrorOrigin.CUSTOM, "Booking session expired", "Booking spec $specId has expired")
