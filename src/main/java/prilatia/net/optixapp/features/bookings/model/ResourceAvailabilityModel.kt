package prilatia.net.optixapp.features.bookings.model

import android.content.Context
import java.util.Date
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Image
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil

/**
 * A bookable resource with its availability on one day: the free intervals (amenities), the
 * first free one, the booked and fixed time slots, the booking policy and the images. Built by
 * toAvailabilityList (ResourceAvailability.kt) from the availability query.
 */
class ResourceAvailability(
    val id: Int,
    val venueId: Int,
    val name: String?,
    val resourceName: String?,
    val firstAvailableTime: Times?,
    val amenities: List<Times>,
    val imageList: MutableList<Image>,
    val maxAmenitiesDisplayed: Int,
    val primaryImagePath: String?,
    val isInviteeEnabled: Boolean?,
    val minBookingDurationInSecond: Int?,
    val maxBookingDurationInSecond: Int?,
    val isBookableOutsideServiceHours: Boolean?,
    val mergedResources: MutableList<ResourceAvailability>,
    val minAdvanceBookingTime: Int?,
    val maxAdvanceBookingTime: Int?,
    val minAdvanceBookingUnit: TimeUnit?,
    val maxAdvanceBookingUnit: TimeUnit?,
    val availableTimeSlots: List<Times>,
    val size: Int?,
    val description: String?,
    val isRepeatEnabled: Boolean?,
    val typeGroup: ResourceFragment.Type_group?,
    val bookedTImes: List<Times>,
    type: ResourceType,
    val isFavorite: Boolean
) {
    /**
     * The type the resource was listed under. It becomes the spec's selectedResourceType when the
     * resource is picked and the spec has none.
     */
    val selectedType: ResourceType = type
    val title: String? get() = name
    val images: List<Image>? get() = imageList
    /**
     * Taken once, at construction. Images added to imageList later do not change it.
     */
    val image: Image? = imageList.firstOrNull()
    val enableRecurringBookings: Boolean? get() = isRepeatEnabled
    val locationId: Int get() = venueId

    /** The first free interval; a resource with none starts at the end of time, after any start. */
    val times: Times get() = firstAvailableTime ?: Times(Date(Long.MAX_VALUE), Date(Long.MAX_VALUE))

    /**
     * A group of the same resource type group, listed as one row (list booking experience): its
     * resources are [workspaces], and [mergedResources] holds their availability.
     */
    var isGroup = false
    /**
     * Null unless the row is a group, so availableWorkspacesCount is null too.
     */
    var workspaces: List<Resource>? = null
    val availableWorkspacesCount: Int? get() = workspaces?.size

    /** The free intervals of the day, in order. */
    fun getAllTimes(): List<Times> = amenities

    /** Whether the resource can be booked at any hour of the day. */
    fun getAvailableAllDay(): Boolean? = isBookableOutsideServiceHours

    fun getBooked(): List<Times> = bookedTImes

    companion object {
        /**
         * A resource as fetched on its own (ResourceQuery): its booking policy, images and type,
         * with no availability known yet.
         */
        @JvmStatic
        fun convertResourceToAvailability(resource: ResourceFragment): ResourceAvailability {
            // The query gives one URL per image, and that URL fills all five sizes of Image.
            val images: MutableList<Image> = mutableListOf()
            resource.images.forEach { image ->
                images.add(Image(image.imageFragment.url, image.imageFragment.url, image.imageFragment.url, image.imageFragment.url, image.imageFragment.url))
            }
            // With no availability known, firstAvailableTime is null, so times is the end-of-time
            // interval. All interval lists are empty. A missing is_favorite counts as false.
            return ResourceAvailability(
                id = AppUtil.parseStringToInt(resource.resource_id),
                venueId = AppUtil.parseStringToInt(resource.location.location_id),
                name = resource.name,
                resourceName = resource.name,
                firstAvailableTime = null,
                amenities = listOf(),
                imageList = images,
                maxAmenitiesDisplayed = 1,
                primaryImagePath = null,
                isInviteeEnabled = resource.booking_policy.can_have_invitees,
                minBookingDurationInSecond = resource.booking_policy.min_booking_duration_sec,
                maxBookingDurationInSecond = resource.booking_policy.max_booking_duration_sec,
                isBookableOutsideServiceHours = resource.booking_policy.is_bookable_outside_service_hours,
                mergedResources = mutableListOf(),
                minAdvanceBookingTime = resource.booking_policy.min_advance_booking_time,
                maxAdvanceBookingTime = resource.booking_policy.max_advance_booking_time,
                minAdvanceBookingUnit = resource.booking_policy.min_advance_booking_unit,
                maxAdvanceBookingUnit = resource.booking_policy.max_advance_booking_unit,
                availableTimeSlots = listOf(),
                size = resource.capacity,
                description = resource.description,
                isRepeatEnabled = resource.booking_policy.can_have_repeat_bookings,
                typeGroup = resource.type_group,
                bookedTImes = listOf(),
                type = resource.type.resourceTypeFragment.convertToResourceType(),
                isFavorite = resource.is_favorite ?: false
            )
        }
    }

    /**
     * A time interval (start and end copied, so later changes to the dates do not reach it); a
     * booked interval names its account and owner, a fixed time slot its name (read as slotName).
     */
    class Times(
        start: Date,
        end: Date,
        val account: String? = null,
        val owner: String? = null,
        name: String? = null
    ) {
        val slotName: String? = name
        /**
         * Both dates are copied here, so later changes to the Dates that were passed in do not
         * reach this interval.
         */
        val start: Date = Date(start.time)
        val end: Date = Date(end.time)

        /**
         * Milliseconds are dropped by integer division. For example, 1500 ms gives 1 second.
         */
        val startTimeInSeconds: Long
            get() = start.time / 1000

        val endTimeInSeconds: Long
            get() = end.time / 1000

        /** Whether the interval is running now (the home screen's availability tiles). */
        fun isAvailable(context: Context): Boolean {
            // Half-open interval: the start counts as running, the end does not.
            val now = Date()
            return !now.before(start) && now.before(end)
        }

        /**
         * "Available until 5:00 PM" while the interval runs, "Available from …" while it is to
         * come, else unavailable (an interval that has ended, or none at all).
         */
        fun getAvailableString(context: Context): String {
            val now = Date()
            // The end-of-time placeholder has an end in the future too, so it must be caught by
            // its start as well as by the end check.
            if (!now.before(end) || start.time == Long.MAX_VALUE) {
                return context.getString(R.string.homepage_availability_unavailable)
            }
            // Times are shown as clock times in the selected venue's time zone.
            val timeZone = AppUtil.getSelectedVenueLocationTimezone(context)
            return if (now.before(start)) {
                context.getString(R.string.homepage_availability_from, AppUtil.timeString(context, AppUtil.getDayMinutes(context, startTimeInSeconds.toInt(), timeZone)))
            } else {
                context.getString(R.string.homepage_availability_until, AppUtil.timeString(context, AppUtil.getDayMinutes(context, endTimeInSeconds.toInt(), timeZone)))
            }
        }
    }
}
