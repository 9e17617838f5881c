/*
 * Describes a paged query for product sales. __root selects productSales with five arguments bound
 * to variables, __productSales reads the page total and data list, and __data applies the shared
 * product sale fragment to each entry. Each list refers only to lists declared earlier, as object
 * initialization order requires.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ProductSaleFragmentSelections
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ProductSale
import prilatia.net.optixapp.type.ProductSalePagination

/**
 * Compiled selection sets of ProductSalesQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object ProductSalesQuerySelections {
  /**
   * __typename is read per entry so the product sale fragment applies only when the type is
   * ProductSale.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ProductSale",
      possibleTypes = listOf("ProductSale")
    ).selections(ProductSaleFragmentSelections.__root).build()
  )

  /**
   * total is a non-null Int. data is typed [ProductSale]!, so the list is always present but
   * entries may be null, unlike the assignments query, whose entries are non-null.
   */
  private val __productSales: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "total",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "data",
      type = ProductSale.type.list().notNull()
    ).selections(__data).build()
  )

  /**
   * All five arguments read same-named variables. active, types, limit and page all vary the cache
   * key, so each filter and page combination is stored separately.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productSales",
      type = ProductSalePagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "active",
        value = CompiledVariable("active")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "page",
        value = CompiledVariable("page")
      ).build(),
      CompiledArgument.Builder(
        name = "types",
        value = CompiledVariable("types")
      ).build()
    )).selections(__productSales).build()
  )
}
