/*
 * Lists the flat fields of a Unit, none nested, for reuse by the price and payment selections that
 * wrap it under a "Unit" type condition.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.UnitType

/**
 * Selection for the PriceUnit fragment on Unit. __typename is selected inside the fragment itself.
 */
object PriceUnitFragmentSelections {
  /**
   * Every field except currency_symbol is notNull. A unit therefore always carries an id, singular
   * and plural names and a UnitType value, while currency_symbol may be null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "unit_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name_plural", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "type", 
      type = UnitType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "currency_symbol", 
      type = GraphQLString.type
    ).build()
  )
}
