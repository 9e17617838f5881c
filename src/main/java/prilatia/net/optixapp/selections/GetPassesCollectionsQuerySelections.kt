/*
 * Compiled shape of GetPassesCollectionsQuery: one productCollections page restricted to PASS
 * collections. Each entry is filled from ProductPassesCollectionFragmentSelections, and the lists
 * are declared innermost first so each is initialized before use.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ProductPassesCollectionFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ProductCollection
import prilatia.net.optixapp.type.ProductCollectionPagination

/**
 * Compiled selection sets of GetPassesCollectionsQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object GetPassesCollectionsQuerySelections {
  /**
   * __typename sits beside the ProductCollection fragment spread so the fragment's type condition
   * can be checked for each entry.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ProductCollection",
      possibleTypes = listOf("ProductCollection")
    ).selections(ProductPassesCollectionFragmentSelections.__root).build()
  )

  /**
   * data is non-null, but unlike most lists in these selections its entries are nullable.
   */
  private val __productCollections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "data",
      type = ProductCollection.type.list().notNull()
    ).selections(__data).build()
  )

  /**
   * Argument names differ from variable names here: available_products_limit reads
   * availableProductsLimit, limit reads collectionsLimit, location_id reads locationId and
   * organization_id reads accountId. An accountId of "42" is therefore sent as organization_id
   * "42". types is a fixed list holding "PASS", not a variable, so it is the same in every cache
   * key.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productCollections",
      type = ProductCollectionPagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "available_products_limit",
        value = CompiledVariable("availableProductsLimit")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("collectionsLimit")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("locationId")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("accountId")
      ).build(),
      CompiledArgument.Builder(
        name = "types",
        value = listOf("PASS")
      ).build()
    )).selections(__productCollections).build()
  )
}
