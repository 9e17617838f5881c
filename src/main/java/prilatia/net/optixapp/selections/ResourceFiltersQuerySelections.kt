/*
 * Describes a query returning the filter options for resources at a location. __root selects the
 * non-null resourceFilters field, and __resourceFilters lists eleven option lists. Five of those
 * lists nest further: resource types and time entries go through shared fragments, resource type
 * groups pair a fragment-read group with a count, and amenities select plain fields. The other six
 * lists are leaf values read directly. Nested lists appear above the lists that use them, because
 * object properties initialize in textual order.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ResourceTypeFragmentSelections
import prilatia.net.optixapp.fragment.selections.ResourceTypeGroupFragmentSelections
import prilatia.net.optixapp.fragment.selections.TimeWithinWeekDaysFragmentSelections
import prilatia.net.optixapp.type.Amenity
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ResourceFilters
import prilatia.net.optixapp.type.ResourceType
import prilatia.net.optixapp.type.ResourceTypeGroup
import prilatia.net.optixapp.type.ResourceTypeGroupCount
import prilatia.net.optixapp.type.TimeWithinWeekDay

/**
 * Unlike the top-level fields of the other selection objects here, resourceFilters is declared
 * non-null. The fixed admin_mode argument is a literal that goes into the cache key with the same
 * value on every request, while booked_as, location_id, organization_id and resource_type_id vary
 * it.
 */
public object ResourceFiltersQuerySelections {
  /**
   * Each resource type entry reads __typename so the resource type fragment is applied only when
   * the type is ResourceType.
   */
  private val __resource_types: List<CompiledSelection> = listOf(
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
   * This is the group subselection used inside each group entry. __typename gates the group
   * fragment to the ResourceTypeGroup type, and the group field that holds it is non-null.
   */
  private val __resource_type_group: List<CompiledSelection> = listOf(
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
   * A group entry pairs the group itself with the number of matching resources in it.
   */
  private val __resource_type_groups: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource_type_group",
      type = ResourceTypeGroup.type.notNull()
    ).selections(__resource_type_group)
    .build(),
    CompiledField.Builder(
      name = "quantity",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * time_slots and time_within_week_days share one shape, kept as two values, one per field path.
   */
  private val __time_slots: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "TimeWithinWeekDay",
      possibleTypes = listOf("TimeWithinWeekDay")
    ).selections(TimeWithinWeekDaysFragmentSelections.__root)
    .build()
  )

  /**
   * This list repeats __time_slots exactly. Both gate the shared TimeWithinWeekDay fragment on
   * __typename, so changing one shape without the other makes the two fields read differently.
   */
  private val __time_within_week_days: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "TimeWithinWeekDay",
      possibleTypes = listOf("TimeWithinWeekDay")
    ).selections(TimeWithinWeekDaysFragmentSelections.__root)
    .build()
  )

  /**
   * Amenities are read without a fragment or __typename. amenity_id, name and description are
   * non-null Strings or IDs, and only image may be null.
   */
  private val __amenities: List<CompiledSelection> = listOf(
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
   * Every list is non-null but may hold null entries ([T]!), so readers skip nulls rather than
   * assume every slot is filled.
   */
  private val __resourceFilters: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource_types",
      type = ResourceType.type.list().notNull()
    ).selections(__resource_types)
    .build(),
    CompiledField.Builder(
      name = "resource_type_groups",
      type = ResourceTypeGroupCount.type.list().notNull()
    ).selections(__resource_type_groups)
    .build(),
    CompiledField.Builder(
      name = "time_slots",
      type = TimeWithinWeekDay.type.list().notNull()
    ).selections(__time_slots)
    .build(),
    CompiledField.Builder(
      name = "time_within_week_days",
      type = TimeWithinWeekDay.type.list().notNull()
    ).selections(__time_within_week_days)
    .build(),
    CompiledField.Builder(
      name = "capacity",
      type = GraphQLInt.type.list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "price_hour",
      type = GraphQLFloat.type.list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "min_booking_duration_sec",
      type = GraphQLInt.type.list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "max_booking_duration_sec",
      type = GraphQLInt.type.list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "booked_as",
      type = BookingAsType.type.list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_bookable_outside_service_hours",
      type = GraphQLBoolean.type.list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "amenities",
      type = Amenity.type.list().notNull()
    ).selections(__amenities)
    .build()
  )

  /**
   * admin_mode is fixed to false in the document; the other four arguments come from variables.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resourceFilters",
      type = ResourceFilters.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "admin_mode",
        value = false
      ).build(),
      CompiledArgument.Builder(
        name = "booked_as",
        value = CompiledVariable("booked_as")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "resource_type_id",
        value = CompiledVariable("resource_type_id")
      ).build())
    ).selections(__resourceFilters)
    .build()
  )
}
