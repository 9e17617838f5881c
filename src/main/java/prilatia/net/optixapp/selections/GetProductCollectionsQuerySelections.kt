/*
 * Compiled shape of GetProductCollectionsQuery: a filtered, paged productCollections request whose
 * entries are filled from ProductCollectionFragmentSelections. Unlike the passes query, the
 * collection types come from a variable, and every argument name matches its variable name.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ProductCollectionFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ProductCollection
import prilatia.net.optixapp.type.ProductCollectionPagination

/**
 * Compiled selection sets of GetProductCollectionsQuery, mirroring its document field for field;
 * the normalized cache reads and writes through these rather than through the query text.
 */
public object GetProductCollectionsQuerySelections {
  /**
   * __typename is read so each entry can be checked against the ProductCollection fragment's
   * single possible type.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ProductCollection",
      possibleTypes = listOf("ProductCollection")
    ).selections(ProductCollectionFragmentSelections.__root).build()
  )

  /**
   * data is non-null but may hold null entries. No total or paging flag is selected, so this list
   * is the only thing read from the page.
   */
  private val __productCollections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "data",
      type = ProductCollection.type.list().notNull()
    ).selections(__data).build()
  )

  /**
   * All five arguments are bound to same-named variables. Each value is part of the cache key, so
   * requests for page 1 and page 2 are stored as separate productCollections fields.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productCollections",
      type = ProductCollectionPagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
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
    )).selections(__productCollections).build()
  )
}
