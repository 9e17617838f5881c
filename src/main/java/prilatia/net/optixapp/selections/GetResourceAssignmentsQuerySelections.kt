/*
 * Describes a paged list query for assignments. __root selects assignments with five arguments
 * bound to variables, __assignments picks the page total and its data list, and __data applies the
 * short assignment fragment to each entry. Each level refers only to lists declared above it,
 * because object properties initialize top to bottom and a forward reference would be read before
 * it is set.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.AssignmentShortFragmentSelections
import prilatia.net.optixapp.type.Assignment
import prilatia.net.optixapp.type.AssignmentPagination
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of GetResourceAssignmentsQuery, mirroring its document field for field;
 * the normalized cache reads and writes through these rather than through the query text.
 */
public object GetResourceAssignmentsQuerySelections {
  /**
   * This is the selection for each item. __typename is read so that the short fragment is applied
   * only when the item's type is Assignment.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Assignment",
      possibleTypes = listOf("Assignment")
    ).selections(AssignmentShortFragmentSelections.__root).build()
  )

  /**
   * total is a non-null Int. data is built by wrapping notNull, then list, then notNull again,
   * which gives [Assignment!]!, so neither the list nor any item in it may be null.
   */
  private val __assignments: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "total",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "data",
      type = Assignment.type.notNull().list().notNull()
    ).selections(__data).build()
  )

  /**
   * The organization_id argument is fed from the variable named venueId, not from a variable of
   * the same name. All five resolved values take part in the cache key, so for example page 1 and
   * page 2 with the same limit are stored as separate entries.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "assignments",
      type = AssignmentPagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build(),
      CompiledArgument.Builder(
        name = "order",
        value = CompiledVariable("order")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("venueId")
      ).build(),
      CompiledArgument.Builder(
        name = "page",
        value = CompiledVariable("page")
      ).build(),
      CompiledArgument.Builder(
        name = "status",
        value = CompiledVariable("status")
      ).build()
    )).selections(__assignments).build()
  )
}
