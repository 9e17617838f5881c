package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.dataModels.Amenity
import prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment

/**
 * The choices the booking filters offer for one resource type, from the venue's resource filters:
 * capacities, resource counts per type group, hourly prices, amenities, bookable time slots and
 * the weekday time windows. Kept in the memory and disk caches.
 */
class FilterSettings(
    val maxCapacity: ArrayList<Int>,
    val maxCount: ArrayList<Int>,
    val priceHour: List<Double>,
    val amenities: ArrayList<Amenity>,
    val timeSlots: ArrayList<TimeWithinWeekDaysFragment>,
    val timeWithinWeekDays: ArrayList<TimeWithinWeekDaysFragment>
)
