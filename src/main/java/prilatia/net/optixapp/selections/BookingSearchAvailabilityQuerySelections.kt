/*
 * Apollo compiled selections of the bookingSearchAvailability query: fourteen variable-bound
 * arguments, among them location, start and end, duration, capacity, quantity, resource types,
 * amenities, an hourly price range, a name and a favorite flag, return a non-null list of
 * availability per resource. Each entry holds its resource, read through ResourceFragment, and
 * five interval lists: free intervals, service hours, booked times, buffers and named free slots.
 * The private lists are declared before __bookingSearchAvailability and __root, which read them
 * while the object is initialized, so a new list must go above its first user.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ResourceFragmentSelections
import prilatia.net.optixapp.type.AvailableTimeSlot
import prilatia.net.optixapp.type.BookedTimeInterval
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Resource
import prilatia.net.optixapp.type.ResourceAvailability
import prilatia.net.optixapp.type.TimeInterval

/**
 * Three lists (__available_time_intervals, __service_hours, __buffer) select the same two
 * TimeInterval fields yet are separate vals, so a field added to one is not added to the others.
 */
object BookingSearchAvailabilityQuerySelections {
  /**
   * __typename beside the fragment lets the Resource type condition be matched.
   */
  private val __resource: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Resource",
      possibleTypes = listOf("Resource")
    ).selections(ResourceFragmentSelections.__root).build()
  )

  /**
   * Both ends are non-null GraphQL Ints, signed 32-bit values.
   */
  private val __available_time_intervals: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Same two fields as the free intervals, here for the resource's service hours.
   */
  private val __service_hours: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Only booked intervals add who holds them; account_name and owner_name are nullable, so either
   * can be missing for a given booking.
   */
  private val __booked: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "account_name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "owner_name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Same shape as the free intervals and the service hours.
   */
  private val __buffer: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * A free slot adds a nullable name to its non-null start and end.
   */
  private val __available_time_slots: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Every interval list is non-null with non-null entries, as in the home screen's availability
   * items.
   */
  private val __bookingSearchAvailability: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource",
      type = Resource.type.notNull()
    ).selections(__resource).build(),
    CompiledField.Builder(
      name = "available_time_intervals",
      type = TimeInterval.type.notNull().list().notNull()
    ).selections(__available_time_intervals).build(),
    CompiledField.Builder(
      name = "service_hours",
      type = TimeInterval.type.notNull().list().notNull()
    ).selections(__service_hours).build(),
    CompiledField.Builder(
      name = "booked",
      type = BookedTimeInterval.type.notNull().list().notNull()
    ).selections(__booked).build(),
    CompiledField.Builder(
      name = "buffer",
      type = TimeInterval.type.notNull().list().notNull()
    ).selections(__buffer).build(),
    CompiledField.Builder(
      name = "available_time_slots",
      type = AvailableTimeSlot.type.notNull().list().notNull()
    ).selections(__available_time_slots).build()
  )

  /**
   * Each argument is bound to the operation variable of the same name.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingSearchAvailability",
      type = ResourceAvailability.type.notNull().list().notNull()
    ).arguments(listOf(
      CompiledArgument.Builder("organization_id", CompiledVariable("organization_id")).build(),
      CompiledArgument.Builder("location_id", CompiledVariable("location_id")).build(),
      CompiledArgument.Builder("start_timestamp", CompiledVariable("start_timestamp")).build(),
      CompiledArgument.Builder("end_timestamp", CompiledVariable("end_timestamp")).build(),
      CompiledArgument.Builder("duration_sec", CompiledVariable("duration_sec")).build(),
      CompiledArgument.Builder("capacity", CompiledVariable("capacity")).build(),
      CompiledArgument.Builder("quantity", CompiledVariable("quantity")).build(),
      CompiledArgument.Builder("resource_type_ids", CompiledVariable("resource_type_ids")).build(),
      CompiledArgument.Builder("resource_type_group_ids", CompiledVariable("resource_type_group_ids")).build(),
      CompiledArgument.Builder("amenity_ids", CompiledVariable("amenity_ids")).build(),
      CompiledArgument.Builder("price_hour_min", CompiledVariable("price_hour_min")).build(),
      CompiledArgument.Builder("price_hour_max", CompiledVariable("price_hour_max")).build(),
      CompiledArgument.Builder("name", CompiledVariable("name")).build(),
      CompiledArgument.Builder("is_favorite", CompiledVariable("is_favorite")).build()
    )).selections(__bookingSearchAvailability).build()
  )
}
