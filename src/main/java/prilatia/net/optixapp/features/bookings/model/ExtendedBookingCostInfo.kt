package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.dataModels.BookingCost

/**
 * One offer to extend the active booking by [extendedMinutes]: its cost once checked ([loaded]),
 * null when it cannot be had.
 */
class ExtendedBookingCostInfo(var bookingCost: BookingCost?, val extendedMinutes: Int) {
    /**
     * This stays false until the cost has been checked. After that, a null bookingCost means the
     * extension cannot be had, not that it was never asked.
     */
    var loaded: Boolean = false
}
