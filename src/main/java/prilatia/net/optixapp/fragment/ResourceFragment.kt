package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.TimeUnit

/**
 * Apollo fragment data for a bookable resource, with its location, prices, booking policy, images,
 * amenities and resource type. Lists of prices and images are never null but may be empty;
 * amenities may be null and may hold null entries.
 */
data class ResourceFragment(
  val resource_id: String,
  val name: String?,
  val description: String?,
  val directions: String?,
  val size_sq_meters: Double?,
  val is_favorite: Boolean?,
  val capacity: Int?,
  val organization_id: String,
  val location: Location,
  val prices: List<Price>,
  val booking_policy: Booking_policy,
  val images: List<Image>,
  val amenities: List<Amenity?>?,
  val booked_as: BookingAsType?,
  val booking_group_id: String?,
  val type: Type,
  val type_group: Type_group?
) : Fragment.Data {
  /**
   * Only location_id is required. name and timezone stay null when the response omits them or
   * sends null.
   */
  data class Location(
    val location_id: String,
    val name: String?,
    val timezone: String?
  )

  /**
   * One price entry. The PriceFragment fields are read from the same JSON object as __typename
   * rather than from a nested one.
   */
  data class Price(
    val __typename: String,
    val priceFragment: PriceFragment
  )

  /**
   * The advance booking limits and their units are nullable: a resource without such a limit leaves
   * both the time and the unit null.
   */
  data class Booking_policy(
    val is_bookable: Boolean,
    val is_bookable_by_admins_only: Boolean,
    val is_bookable_outside_service_hours: Boolean,
    val can_have_repeat_bookings: Boolean,
    val can_have_invitees: Boolean,
    val min_booking_duration_sec: Int,
    val max_booking_duration_sec: Int,
    val min_advance_booking_time: Int?,
    val max_advance_booking_time: Int?,
    val min_advance_booking_unit: TimeUnit?,
    val max_advance_booking_unit: TimeUnit?,
    val no_return_sec: Int?,
    val buffer_time_sec: Int?,
    val editable_before_start_sec: Int
  )

  /**
   * Same shape as Price: the ImageFragment fields sit beside __typename in one JSON object.
   */
  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )

  /**
   * description is deprecated in the schema but still selected, since callers copy it into their
   * Amenity model.
   */
  data class Amenity(
    val amenity_id: String,
    val name: String,
    @Deprecated(message = "Discontinued")
    val description: String,
    val image: String?
  )

  /**
   * Required, unlike type_group. Its ResourceTypeFragment fields share the JSON object with
   * __typename.
   */
  data class Type(
    val __typename: String,
    val resourceTypeFragment: ResourceTypeFragment
  )

  /**
   * Nullable in ResourceFragment. When present, its ResourceTypeGroupFragment fields share the
   * JSON object with __typename.
   */
  data class Type_group(
    val __typename: String,
    val resourceTypeGroupFragment: ResourceTypeGroupFragment
  )
}
