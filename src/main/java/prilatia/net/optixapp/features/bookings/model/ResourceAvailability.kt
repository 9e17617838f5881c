/*
 * Converts home-screen query items into WorkspaceItem entries that wrap a ResourceAvailability for
 * the bookings screens. The single extension function walks the items in order. For each one it
 * turns every group of second-based start/end timestamps (available intervals, bookings, buffers,
 * service hours and named time slots) into Times values through one shared calendar, and copies
 * the resource's booking-policy fields across. The first available interval becomes
 * firstAvailableTime and also picks the day that the other available intervals are filtered to.
 * Missing nested data gives nulls or empty lists instead of skipping the item, so the output holds
 * one entry per input item.
 */
package prilatia.net.optixapp.features.bookings.model

import android.content.Context
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.dataModels.Image
import prilatia.net.optixapp.features.homepage.model.WorkspaceItem
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The result keeps the input order, one WorkspaceItem per element, and an empty input gives an
 * empty list.
 */
fun List<HomeScreenQuery.Item2>.toAvailabilityList(context: Context): List<WorkspaceItem> {
    val list: ArrayList<WorkspaceItem> = arrayListOf()
    forEach {

        val resource = it.resource_availability?.resource?.resourceFragment

        val firstAvailableTimeInterval = it.resource_availability?.available_time_intervals?.firstOrNull()
        // One calendar serves every conversion for this item, so each block reads calendar.time
        // for the start before moving the calendar to the end timestamp.
        val calendar = AppUtil.getCalendarInstance(context)
        // Timestamps arrive in seconds and are multiplied by 1000 for milliseconds, so 3600
        // becomes 3600000; the value is null when there are no intervals.
        val firstTimes = firstAvailableTimeInterval?.let { availableInterval ->
            calendar.timeInMillis = availableInterval.start_timestamp.toLong() * 1000
            val start = calendar.time
            calendar.timeInMillis = availableInterval.end_timestamp.toLong() * 1000
            ResourceAvailability.Times(start, calendar.time)
        }

        val images: MutableList<Image> = mutableListOf()
        // Each image's single URL is passed for all five Image arguments.
        resource?.images?.forEach { image ->
            images.add(Image(image.imageFragment.url,image.imageFragment.url,image.imageFragment.url,image.imageFragment.url,image.imageFragment.url))
        }
        // mapNotNull drops any interval that AppUtil.isSameDay, in the selected venue's timezone,
        // does not place on the same day as the first interval. If there is no first interval, 0
        // is compared instead. A null interval list stays null here and becomes an empty list for
        // amenities.
        val times = it.resource_availability?.available_time_intervals?.mapNotNull { availableInterval ->
            calendar.timeInMillis = availableInterval.start_timestamp.toLong() * 1000
            val start = calendar.time
            calendar.timeInMillis = availableInterval.end_timestamp.toLong() * 1000
            val availableTime = ResourceAvailability.Times(start, calendar.time)
            // keep only the intervals that fall on the same day as the first one
            if (AppUtil.isSameDay(
                    context,
                    firstTimes?.startTimeInSeconds ?: 0,
                    availableInterval.start_timestamp,
                    AppUtil.getSelectedVenueLocationTimezone(context)
                )
            ) availableTime else null
        }
        // Booked entries also carry the account and owner names, and a null booked list becomes an
        // empty list.
        val bookedTimes = it.resource_availability?.booked?.map { booked ->
            calendar.timeInMillis = booked.start_timestamp.toLong() * 1000
            val start = calendar.time
            calendar.timeInMillis = booked.end_timestamp.toLong() * 1000
            ResourceAvailability.Times(start, calendar.time, booked.account_name, booked.owner_name)
        } ?: listOf()
        val bufferedTimes = it.resource_availability?.buffer?.map { booked ->
            calendar.timeInMillis = booked.start_timestamp.toLong() * 1000
            val start = calendar.time
            calendar.timeInMillis = booked.end_timestamp.toLong() * 1000
            ResourceAvailability.Times(start, calendar.time)
        } ?: listOf()
        val serviceHours = it.resource_availability?.service_hours?.map {
            calendar.timeInMillis = it.start_timestamp.toLong() * 1000
            val start = calendar.time
            calendar.timeInMillis = it.end_timestamp.toLong() * 1000
            ResourceAvailability.Times(start, calendar.time)
        } ?: listOf()

        // Slots keep their name, and a null slot list becomes an empty list.
        val availableTimeSlots = it.resource_availability?.available_time_slots?.map {
            calendar.timeInMillis = it.start_timestamp.toLong() * 1000
            val start = calendar.time
            calendar.timeInMillis = it.end_timestamp.toLong() * 1000
            ResourceAvailability.Times(start, calendar.time,name = it.name)
        } ?: listOf()
        // Starts from the policy flag, which may be null, and is only ever changed to true below.
        var isBookableOutsideServiceHours = resource?.booking_policy?.is_bookable_outside_service_hours
        serviceHours.forEach { 
            val timeDiff = it.endTimeInSeconds - it.startTimeInSeconds
            // A service-hour window exactly 86400 seconds long, such as start 0 and end 86400,
            // sets the flag to true. A 23-hour window leaves the policy value as it was.
            if(timeDiff == TimeUnit.DAYS.toSeconds(1)){
                isBookableOutsideServiceHours = true
            }
        }

        // Ids are parsed from strings by AppUtil. Missing images, bookings and slots arrive as
        // empty lists. A missing type falls back to a ResourceType built from an empty string and
        // nulls, and isFavorite defaults to false.
        list.add(
            WorkspaceItem(
                ResourceAvailability(
                    id = AppUtil.parseStringToInt(resource?.resource_id),
                    venueId = AppUtil.parseStringToInt(resource?.location?.location_id),
                    name = resource?.name,
                    resourceName = resource?.name,
                    firstAvailableTime = firstTimes,
                    amenities = times ?: listOf(),
                    imageList = images,
                    maxAmenitiesDisplayed = 1,
                    primaryImagePath = null,
                    isInviteeEnabled = resource?.booking_policy?.can_have_invitees,
                    minBookingDurationInSecond = resource?.booking_policy?.min_booking_duration_sec,
                    maxBookingDurationInSecond = resource?.booking_policy?.max_booking_duration_sec,
                    isBookableOutsideServiceHours = isBookableOutsideServiceHours,
                    mergedResources = mutableListOf(),
                    minAdvanceBookingTime = resource?.booking_policy?.min_advance_booking_time,
                    maxAdvanceBookingTime = resource?.booking_policy?.max_advance_booking_time,
                    minAdvanceBookingUnit = resource?.booking_policy?.min_advance_booking_unit,
                    maxAdvanceBookingUnit = resource?.booking_policy?.max_advance_booking_unit,
                    availableTimeSlots = availableTimeSlots,
                    size = resource?.capacity,
                    description = resource?.description,
                    isRepeatEnabled = resource?.booking_policy?.can_have_repeat_bookings,
                    typeGroup = resource?.type_group,
                    bookedTImes = bookedTimes,
                    type = resource?.type?.resourceTypeFragment?.convertToResourceType() ?: ResourceType("", null, null, null),
                    isFavorite = resource?.is_favorite ?: false
                )
            )
        )

    }

    return list
}
