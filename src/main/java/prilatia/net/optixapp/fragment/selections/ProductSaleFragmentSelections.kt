/*
 * Declares the fields read for one product sale: its own number, amounts and notes, plus a
 * required product and a required account. Both objects are resolved by wrapping a shared fragment
 * selection behind a __typename check. A sale therefore carries the full product tree from
 * ProductFragmentSelections, down to its prices and their units. __product and __account precede
 * __root because its initializer reads them.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Product

/**
 * Selection tree of ProductSaleFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object ProductSaleFragmentSelections {
  /**
   * Product selection that reuses the entire ProductFragmentSelections list when __typename is
   * "Product".
   */
  private val __product = listOf(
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
   * Account selection that reuses AccountFragmentSelections when __typename is "Account".
   */
  private val __account = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Account", 
      possibleTypes = listOf("Account")
    ).selections(AccountFragmentSelections.__root)
        .build()
  )

  /**
   * Eleven fields, with no __typename at this level. discount_pct, allowance_used,
   * allowance_used_description and notes may be null. product_sale_id, number, created_timestamp,
   * quantity, total, product and account are always present.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "product_sale_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "number", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "created_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "quantity", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "discount_pct", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "allowance_used", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "allowance_used_description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "total", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "notes", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "product", 
      type = Product.type.notNull()
    ).selections(__product)
        .build(), 
    CompiledField.Builder(
      name = "account", 
      type = Account.type.notNull()
    ).selections(__account)
        .build()
  )
}
