package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Product

/**
 * Selection tree of ProductGroupFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object ProductGroupFragmentSelections {
  /**
   * Each product spreads the full ProductFragment, so every product in the group carries all of
   * its fields, including the nested prices, accesses and locations.
   */
  private val __products = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Product", 
      possibleTypes = listOf("Product")
    ).selections(ProductFragmentSelections.__root)
        .build()
  )

  /**
   * products is [Product!]!, so a group without products must arrive as an empty list rather than
   * null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "product_group_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "products", 
      type = Product.type.notNull().list().notNull()
    ).selections(__products)
        .build()
  )
}
