package prilatia.net.optixapp.features.bookings.model

/** Sent on the RxBus when a booking was cancelled or ended elsewhere (a notification action). */
class BookingCancelledEvent

/** Sent on the RxBus when a booking was extended elsewhere (a notification action). */
class BookingExtendedEvent
