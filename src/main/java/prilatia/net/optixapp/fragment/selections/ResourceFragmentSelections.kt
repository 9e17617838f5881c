/*
 * Builds the selection tree Apollo walks for a Resource: scalar fields, three nested objects
 * selected inline (location, booking_policy, amenities) and four selected by spreading another
 * fragment (prices, images, type, type_group). Each spread list has two entries: a non-null
 * __typename field, then a CompiledFragment whose type condition and only possible type are the
 * object's own type. The private lists are declared before __root because Kotlin initialises
 * object properties in order and __root reads them. Touching __root also initialises the Price,
 * Image, ResourceType and ResourceTypeGroup selection objects it references.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Amenity
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.Price
import prilatia.net.optixapp.type.ResourceBookingPolicy
import prilatia.net.optixapp.type.ResourceType
import prilatia.net.optixapp.type.ResourceTypeGroup
import prilatia.net.optixapp.type.TimeUnit

/**
 * Selection tree for the Resource fragment. It reuses the Price, Image, ResourceType and
 * ResourceTypeGroup fragment selections, so changes to those flow through to here.
 */
object ResourceFragmentSelections {
  /**
   * Inline selection of location. Only location_id is non-null; name and timezone may be absent.
   * Unlike the spread lists, no __typename is selected here.
   */
  private val __location = listOf(
    CompiledField.Builder(
      name = "location_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "timezone", 
      type = GraphQLString.type
    ).build()
  )

  /**
   * Applied to each entry of prices. possibleTypes holds only Price, so the spread matches every
   * entry, and its fields come from PriceFragmentSelections.__root.
   */
  private val __prices = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Price", 
      possibleTypes = listOf("Price")
    ).selections(PriceFragmentSelections.__root)
        .build()
  )

  /**
   * Inline selection of booking_policy. The four flags, the min/max booking durations and
   * editable_before_start_sec are non-null. The advance-booking amounts, their TimeUnit fields,
   * no_return_sec and buffer_time_sec may be null.
   */
  private val __booking_policy = listOf(
    CompiledField.Builder(
      name = "is_bookable", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_bookable_by_admins_only", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_bookable_outside_service_hours", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "can_have_repeat_bookings", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "can_have_invitees", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "min_booking_duration_sec", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "max_booking_duration_sec", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "min_advance_booking_time", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "max_advance_booking_time", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "min_advance_booking_unit", 
      type = TimeUnit.type
    ).build(), 
    CompiledField.Builder(
      name = "max_advance_booking_unit", 
      type = TimeUnit.type
    ).build(), 
    CompiledField.Builder(
      name = "no_return_sec", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "buffer_time_sec", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "editable_before_start_sec", 
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Applied to each image. Its FileData fields come from ImageFragmentSelections.__root, the same
   * list ResourceTypeGroupFragmentSelections spreads for its images.
   */
  private val __images = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "FileData", 
      possibleTypes = listOf("FileData")
    ).selections(ImageFragmentSelections.__root)
        .build()
  )

  /**
   * Inline selection of each amenity: amenity_id, name and description are non-null, and image is
   * a nullable string.
   */
  private val __amenities = listOf(
    CompiledField.Builder(
      name = "amenity_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = GraphQLString.type
    ).build()
  )

  /**
   * Spread for the non-null type field. Its fields, including the nested type_groups and
   * time_within_week_days, come from ResourceTypeFragmentSelections.__root.
   */
  private val __type = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "ResourceType", 
      possibleTypes = listOf("ResourceType")
    ).selections(ResourceTypeFragmentSelections.__root)
        .build()
  )

  /**
   * Spread for type_group, which, unlike type, may be null. It selects the same ResourceTypeGroup
   * fields that ResourceTypeFragmentSelections selects for each of its type_groups.
   */
  private val __type_group = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "ResourceTypeGroup", 
      possibleTypes = listOf("ResourceTypeGroup")
    ).selections(ResourceTypeGroupFragmentSelections.__root)
        .build()
  )

  /**
   * Nullability differs between lists. prices and images are [X!]!, so neither the list nor an
   * entry is ever null, while amenities is [Amenity], where the list and any entry may be null.
   * resource_id and organization_id are the only non-null scalars. booked_as and booking_group_id
   * are leaves with no sub-selection.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "directions", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "size_sq_meters", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "is_favorite", 
      type = GraphQLBoolean.type
    ).build(), 
    CompiledField.Builder(
      name = "capacity", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "organization_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "location", 
      type = Location.type.notNull()
    ).selections(__location)
        .build(), 
    CompiledField.Builder(
      name = "prices", 
      type = Price.type.notNull().list().notNull()
    ).selections(__prices)
        .build(), 
    CompiledField.Builder(
      name = "booking_policy", 
      type = ResourceBookingPolicy.type.notNull()
    ).selections(__booking_policy)
        .build(), 
    CompiledField.Builder(
      name = "images", 
      type = FileData.type.notNull().list().notNull()
    ).selections(__images)
        .build(), 
    CompiledField.Builder(
      name = "amenities", 
      type = Amenity.type.list()
    ).selections(__amenities)
        .build(), 
    CompiledField.Builder(
      name = "booked_as", 
      type = BookingAsType.type
    ).build(), 
    CompiledField.Builder(
      name = "booking_group_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "type", 
      type = ResourceType.type.notNull()
    ).selections(__type)
        .build(), 
    CompiledField.Builder(
      name = "type_group", 
      type = ResourceTypeGroup.type
    ).selections(__type_group)
        .build()
  )
}
