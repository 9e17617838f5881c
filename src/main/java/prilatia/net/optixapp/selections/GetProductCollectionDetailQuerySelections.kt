/*
 * Compiled shape of GetProductCollectionDetailQuery: one product collection, looked up by id at a
 * location and reduced to its product groups. Each group is filled from
 * ProductGroupFragmentSelections.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ProductGroupFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ProductCollection
import prilatia.net.optixapp.type.ProductGroup

/**
 * Compiled selection sets of GetProductCollectionDetailQuery, mirroring its document field for
 * field; the normalized cache reads and writes through these rather than through the query text.
 */
public object GetProductCollectionDetailQuerySelections {
  /**
   * __typename is selected beside the ProductGroup fragment so each group can be matched to it.
   */
  private val __product_groups: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ProductGroup",
      possibleTypes = listOf("ProductGroup")
    ).selections(ProductGroupFragmentSelections.__root).build()
  )

  /**
   * product_groups is the only field read from the collection; it is a non-null list of non-null
   * groups.
   */
  private val __productCollection: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "product_groups",
      type = ProductGroup.type.notNull().list().notNull()
    ).selections(__product_groups).build()
  )

  /**
   * productCollection is nullable; when it is null, no group list is present. location_id and
   * product_collection_id come from same-named variables, and unlike the list queries no
   * organization_id is passed.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productCollection",
      type = ProductCollection.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "product_collection_id",
        value = CompiledVariable("product_collection_id")
      ).build()
    )).selections(__productCollection).build()
  )
}
