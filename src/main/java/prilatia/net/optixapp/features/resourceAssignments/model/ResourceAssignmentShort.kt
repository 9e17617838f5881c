package prilatia.net.optixapp.features.resourceAssignments.model

import java.io.Serializable
import java.util.TimeZone
import prilatia.net.optixapp.fragment.AssignmentShortFragment

/**
 * One row of the member's resource assignments, from the GraphQL AssignmentShortFragment: the
 * resource's name and images, the dates (end exclusive, null when open-ended) in the timezone of
 * the resource's location, and the days and hours it is limited to (null when not limited).
 */
class ResourceAssignmentShort(
    val id: String,
    val resName: String,
    val startTimestamp: Int,
    val endTimestamp: Int?,
    val resTimezone: TimeZone,
    val recurrenceDaysOfWeek: String?,
    val recurrenceTimeOfDay: String?,
    val resImgUrls: List<String>
) : Serializable {

    companion object {
        /**
         * A location without a timezone falls back to the device's zone, while an id TimeZone does
         * not recognise gives GMT. A missing name becomes empty, and images without a URL are
         * dropped.
         */
        fun fromQueryGetResourceAssignments(fragment: AssignmentShortFragment): ResourceAssignmentShort = ResourceAssignmentShort(
            fragment.assignment_id,
            fragment.resource.name.orEmpty(),
            fragment.start_timestamp,
            fragment.end_timestamp,
            fragment.resource.location.timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault(),
            fragment.recurrence_days_of_week,
            fragment.recurrence_time_of_day,
            ArrayList(fragment.resource.images.mapNotNull { it.imageFragment.url })
        )
    }
}
