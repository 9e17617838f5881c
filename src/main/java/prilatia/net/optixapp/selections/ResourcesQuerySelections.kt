/*
 * Builds the resources list selection tree from the leaves up: __data holds each resource's
 * typename and the shared resource fragment, __resources wraps it in the list field data, and
 * __root puts that under resources with seven arguments. The vals of an object are initialised in
 * textual order, so each level must stay declared above the level that uses it, or the later one
 * would read it before it is set.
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
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Resource
import prilatia.net.optixapp.type.ResourcePagination

/**
 * Compiled selection sets of ResourcesQuery. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object ResourcesQuerySelections {
  /**
   * __typename is selected beside the fragment so that a response object can be checked against
   * the Resource type condition before the fragment's fields are read.
   */
  private val __data: List<CompiledSelection> = listOf(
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
   * The list may not be null, but its elements may, because Resource.type has no notNull before
   * list().
   */
  private val __resources: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "data",
      type = Resource.type.list().notNull()
    ).selections(__data)
    .build()
  )

  /**
   * Argument names are the server's, and the values name operation variables: organization_id is
   * fed from venueId, while the other six arguments each take a variable of their own name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resources",
      type = ResourcePagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("venueId")
      ).build(),
      CompiledArgument.Builder(
        name = "location_ids",
        value = CompiledVariable("location_ids")
      ).build(),
      CompiledArgument.Builder(
        name = "resource_type_ids",
        value = CompiledVariable("resource_type_ids")
      ).build(),
      CompiledArgument.Builder(
        name = "resource_group_ids",
        value = CompiledVariable("resource_group_ids")
      ).build(),
      CompiledArgument.Builder(
        name = "is_bookable",
        value = CompiledVariable("is_bookable")
      ).build(),
      CompiledArgument.Builder(
        name = "show_total_count_on_server",
        value = CompiledVariable("show_total_count_on_server")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build()
    )).selections(__resources)
    .build()
  )
}
