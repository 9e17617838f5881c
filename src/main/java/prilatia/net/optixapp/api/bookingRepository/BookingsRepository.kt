package prilatia.net.optixapp.api.bookingRepository

import javax.inject.Inject
import javax.inject.Singleton

import prilatia.net.optixapp.features.bookings.BookingPlanner

/**
 * The bookings backend of the app. So far it holds the [planner] of the bookings being made;
 * one per process, so every screen sees the same plans.
 */
@Singleton
class BookingsRepository @Inject constructor() {

    val planner = BookingPlanner()

    /**
     * Starts planning a booking of a resource and returns the id of its spec in [planner].
     */
    fun planResourceBooking(): Int = planner.createSpec()
}
