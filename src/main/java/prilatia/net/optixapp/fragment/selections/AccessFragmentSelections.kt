/*
 * Describes, as a tree of CompiledSelection values, which fields of an Access are requested and
 * whether each may be null. Two private lists hold the nested selections for the object-typed
 * fields. Each list pairs __typename with a fragment that reuses another selection object's
 * __root. Both lists sit above __root because Kotlin initializes object properties top to bottom,
 * so a list declared below __root would still be null when __root captured it.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.AccessTemplate
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Unit

/**
 * Selection tree of AccessFragment, used by Apollo to write and read the normalized cache; field
 * names and notNull markers follow the fragment definition and the schema.
 */
object AccessFragmentSelections {
  /**
   * Sub-selection for access_template. __typename is selected beside the fragment so the returned
   * type name can be matched against possibleTypes before AccessTemplateFragmentSelections.__root
   * is applied.
   */
  private val __access_template = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "AccessTemplate", 
      possibleTypes = listOf("AccessTemplate")
    ).selections(AccessTemplateFragmentSelections.__root)
        .build()
  )

  /**
   * Same pattern for unit, reusing the price-unit selection. The unit field in __root has no
   * notNull(), so when unit is null nothing in this list is read.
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
   * access_id, description, access_template and unlimited_allowance are required. discount_pct,
   * allowance and unit may be null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "access_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "access_template", 
      type = AccessTemplate.type.notNull()
    ).selections(__access_template)
        .build(), 
    CompiledField.Builder(
      name = "discount_pct", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "allowance", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "unlimited_allowance", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "unit", 
      type = Unit.type
    ).selections(__unit)
        .build()
  )
}
