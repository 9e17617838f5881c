/*
 * Builds the selection tree for a ResourceType: seven non-null leaf fields plus two lists whose
 * fields come from other fragments. type_groups spreads the ResourceTypeGroup fragment and
 * time_within_week_days spreads the TimeWithinWeekDays fragment, each after a __typename field.
 * ResourceFragmentSelections spreads this tree for its type field, so a change here also changes
 * what a Resource selects.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ResourceTypeGroup
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.type.TimeWithinWeekDay

/**
 * Selection for the ResourceType fragment. Both lists are non-null lists of non-null entries.
 */
object ResourceTypeFragmentSelections {
  /**
   * Applied to each type group. possibleTypes holds only ResourceTypeGroup, so every entry gets
   * the fields of ResourceTypeGroupFragmentSelections.__root.
   */
  private val __type_groups = listOf(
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
   * The type condition is TimeWithinWeekDay, while the selection object it spreads is named
   * TimeWithinWeekDaysFragmentSelections.
   */
  private val __time_within_week_days = listOf(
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
   * Every field here is non-null. A type with no groups must therefore come back as an empty
   * type_groups list, not null. Both private lists are declared above because __root reads them
   * during initialisation.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource_type_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "booking_experience", 
      type = BookingExperience.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "use_custom_service_hours", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "time_selection_type", 
      type = TimeSelectionType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "resource_count", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "has_nonspecific_bookings", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "type_groups", 
      type = ResourceTypeGroup.type.notNull().list().notNull()
    ).selections(__type_groups)
        .build(), 
    CompiledField.Builder(
      name = "time_within_week_days", 
      type = TimeWithinWeekDay.type.notNull().list().notNull()
    ).selections(__time_within_week_days)
        .build()
  )
}
