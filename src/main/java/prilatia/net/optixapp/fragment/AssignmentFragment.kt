package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.type.RecurrenceFrequency

/**
 * Apollo fragment data for the resource assignment detail screen. price is charged every
 * price_interval price_frequency periods (e.g. every 2 WEEKLY); with no frequency or interval it is
 * a one-off charge, and a null or 0 price or deposit hides that row.
 */
data class AssignmentFragment(
  val assignment_id: String,
  val status: AssignmentStatus,
  val start_timestamp: Int,
  val end_timestamp: Int?,
  val recurrence_days_of_week: String?,
  val recurrence_time_of_day: String?,
  val price: Double?,
  val price_frequency: RecurrenceFrequency?,
  val price_interval: Int?,
  val deposit: Double?,
  val resource: Resource,
  val owner: Owner,
  val payer: Payer
) : Fragment.Data {
  /**
   * The assigned resource. images is never null, since the adapter requires it, but it may be
   * empty.
   */
  data class Resource(
    val resource_id: String,
    val name: String?,
    val location: Location,
    val images: List<Image>
  )

  /**
   * Location of the resource. Only location_id is required; name and timezone may be null.
   */
  data class Location(
    val location_id: String,
    val name: String?,
    val timezone: String?
  )

  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )

  /**
   * The account the resource is assigned to.
   */
  data class Owner(
    val __typename: String,
    val accountFragment: AccountFragment
  )

  /**
   * The account charged for the assignment.
   */
  data class Payer(
    val __typename: String,
    val accountFragment: AccountFragment
  )
}
