package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.TimeSelectionType

/**
 * A resource type as the booking flow keeps it: its name, how it is booked (experience and time
 * selection) and whether it has non-specific bookings.
 */
data class ResourceType(
    val name: String,
    val bookingExperience: BookingExperience?,
    val timeSelectionType: TimeSelectionType?,
    val hasNonspecificBookings: Boolean?
)

/**
 * Copies the fragment's fields one to one into the booking flow's ResourceType.
 */
fun ResourceTypeFragment.convertToResourceType(): ResourceType =
    ResourceType(name, booking_experience, time_selection_type, has_nonspecific_bookings)
