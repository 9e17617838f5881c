package prilatia.net.optixapp.features.bookings.model

/**
 * Sent over RxBus when a booking was extended, so the screens showing it load it again.
 */
class BookingExtendedEvent
