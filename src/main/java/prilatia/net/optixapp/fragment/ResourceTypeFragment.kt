package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.TimeSelectionType

/**
 * Apollo fragment data for a resource type: how it is booked (experience and time selection type),
 * whether it has non-specific bookings, and its groups and weekly time slots.
 */
data class ResourceTypeFragment(
  val resource_type_id: String,
  val name: String,
  val booking_experience: BookingExperience,
  val use_custom_service_hours: Boolean,
  val time_selection_type: TimeSelectionType,
  val resource_count: Int,
  val has_nonspecific_bookings: Boolean,
  val type_groups: List<Type_group>,
  val time_within_week_days: List<Time_within_week_day>
) : Fragment.Data {
  /**
   * Wraps one group entry. __typename and the group fragment data are both read from the same JSON
   * object.
   */
  data class Type_group(
    val __typename: String,
    val resourceTypeGroupFragment: ResourceTypeGroupFragment
  )

  /**
   * Same shape for one weekly slot: __typename beside the TimeWithinWeekDays fragment data.
   */
  data class Time_within_week_day(
    val __typename: String,
    val timeWithinWeekDaysFragment: TimeWithinWeekDaysFragment
  )
}
