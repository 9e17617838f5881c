/*
 * Describes, as Apollo compiled selections, the shape of the accountPlans query: one root field
 * taking four variables, whose paginated result holds a list of plans, each read through
 * AccountPlanFragment. __root is the public entry; the private lists nest inside it and are
 * declared before it, since object initialization runs top to bottom and a list referred to before
 * its declaration would still be null.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.AccountPlanFragmentSelections
import prilatia.net.optixapp.type.AccountPlan
import prilatia.net.optixapp.type.AccountPlanPagination
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of AccountPlansQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object AccountPlansQuerySelections {
  /**
   * __typename is selected beside the fragment so the AccountPlan type condition can be matched.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "AccountPlan",
      possibleTypes = listOf("AccountPlan")
    ).selections(AccountPlanFragmentSelections.__root).build()
  )

  /**
   * Both the list and its entries are non-null, so a null in either place does not fit this type.
   */
  private val __accountPlans: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "data",
      type = AccountPlan.type.notNull().list().notNull()
    ).selections(__data).build()
  )

  /**
   * organization_id is fed from the variable accountId, the only argument whose name differs from
   * its variable; the accountPlans field itself is nullable.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "accountPlans",
      type = AccountPlanPagination.type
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
        value = CompiledVariable("accountId")
      ).build(),
      CompiledArgument.Builder(
        name = "statuses",
        value = CompiledVariable("statuses")
      ).build()
    )).selections(__accountPlans).build()
  )
}
