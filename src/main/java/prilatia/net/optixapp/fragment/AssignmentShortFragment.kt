package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one row of the resource assignments list. end_timestamp is exclusive and
 * null for an open-ended assignment; the recurrence texts are null when the assignment is not
 * limited to some days or hours. Dates are shown in the timezone of the resource location.
 */
data class AssignmentShortFragment(
  val assignment_id: String,
  val start_timestamp: Int,
  val end_timestamp: Int?,
  val recurrence_days_of_week: String?,
  val recurrence_time_of_day: String?,
  val resource: Resource
) : Fragment.Data {
  data class Resource(
    val resource_id: String,
    val name: String?,
    val location: Location,
    val images: List<Image>
  )

  /**
   * Unlike AssignmentFragment.Location, this one has no name, so its adapter reads only
   * location_id and timezone.
   */
  data class Location(
    val location_id: String,
    val timezone: String?
  )

  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )
}
