package prilatia.net.optixapp.features.bookings.model

/**
 * How often a booking repeats; NEVER for a single booking, UNKNOWN for a rule the app has no
 * choice for.
 */
enum class RecurrenceFrequency {
    /**
     * BookingRecurrence parcels these by ordinal, so the order of the constants must stay fixed.
     */
    NEVER,
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
    UNKNOWN
}
