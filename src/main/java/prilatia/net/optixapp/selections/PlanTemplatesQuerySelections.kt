/*
 * Describes a query that lists plan templates. __root selects planTemplates with six arguments
 * bound to variables, __planTemplates keeps only the data list, and __data applies the shared plan
 * template fragment to each entry. Unlike the other paginated queries here, no total is selected,
 * so the page count cannot be derived from this result.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.PlanTemplateFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.PlanTemplate
import prilatia.net.optixapp.type.PlanTemplatePagination

/**
 * Compiled selection sets of PlanTemplatesQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object PlanTemplatesQuerySelections {
  /**
   * For each entry, __typename is read so the plan template fragment applies only when the type is
   * PlanTemplate.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "PlanTemplate",
      possibleTypes = listOf("PlanTemplate")
    ).selections(PlanTemplateFragmentSelections.__root).build()
  )

  /**
   * data is typed [PlanTemplate]!, meaning the list is always present but individual entries may
   * be null.
   */
  private val __planTemplates: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "data",
      type = PlanTemplate.type.list().notNull()
    ).selections(__data).build()
  )

  /**
   * Three argument names differ from their variables: access_search reads accessSearchInput,
   * client_perspective reads clientPerspective, and organization_id reads accountId. The other
   * three arguments use matching names. All six resolved values go into the cache key.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "planTemplates",
      type = PlanTemplatePagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "access_search",
        value = CompiledVariable("accessSearchInput")
      ).build(),
      CompiledArgument.Builder(
        name = "client_perspective",
        value = CompiledVariable("clientPerspective")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build(),
      CompiledArgument.Builder(
        name = "online",
        value = CompiledVariable("online")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("accountId")
      ).build(),
      CompiledArgument.Builder(
        name = "sale",
        value = CompiledVariable("sale")
      ).build()
    )).selections(__planTemplates).build()
  )
}
