package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ResourceFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Resource

/**
 * Compiled selection sets of ResourceQuery. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object ResourceQuerySelections {
  /**
   * __typename is selected before the Resource fragment, so the fragment's type condition can be
   * checked against the returned type.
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
   * The resource_id argument reads the operation variable of the same name. The field type is
   * nullable, so a null resource is a valid result.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource",
      type = Resource.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "resource_id",
        value = CompiledVariable("resource_id")
      ).build()
    )).selections(__resource)
    .build()
  )
}
