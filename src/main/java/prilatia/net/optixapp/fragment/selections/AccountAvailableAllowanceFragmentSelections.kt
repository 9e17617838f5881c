/*
 * Describes an allowance entry as a required unit plus a required available amount, with the unit
 * read through the price-unit selection.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Unit

/**
 * Selection for the AccountAvailableAllowance fragment: a required unit (PriceUnit fragment) and
 * the available amount.
 */
object AccountAvailableAllowanceFragmentSelections {
  /**
   * Nested unit selection. It is declared before __root so it is already set when __root is built.
   */
  private val __unit = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Unit", 
      possibleTypes = listOf("Unit")
    ).selections(PriceUnitFragmentSelections.__root)
        .build()
  )

  /**
   * Both fields are notNull here, unlike the nullable unit in AccessFragmentSelections, so a null
   * in either violates the declared type.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "unit", 
      type = Unit.type.notNull()
    ).selections(__unit)
        .build(), 
    CompiledField.Builder(
      name = "available", 
      type = GraphQLFloat.type.notNull()
    ).build()
  )
}
