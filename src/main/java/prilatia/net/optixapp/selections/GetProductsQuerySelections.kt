/*
 * Compiled shape of GetProductsQuery: one filtered, paged products request whose entries are
 * filled from ProductFragmentSelections. __root passes nine variables to products, __products
 * keeps only the data list, and __data adds __typename beside the fragment spread.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ProductFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Product
import prilatia.net.optixapp.type.ProductPagination

/**
 * Compiled selection sets of GetProductsQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object GetProductsQuerySelections {
  /**
   * __typename is needed to match each entry to the Product fragment, whose only possible type is
   * Product.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Product",
      possibleTypes = listOf("Product")
    ).selections(ProductFragmentSelections.__root).build()
  )

  /**
   * data is a non-null list whose entries may be null; it is the only field read from
   * ProductPagination.
   */
  private val __products: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "data",
      type = Product.type.list().notNull()
    ).selections(__data).build()
  )

  /**
   * The products field is nullable. Every argument, including the filters access_search, name,
   * onboarding_enabled and non_onboarding_enabled, is bound to a same-named variable, and the
   * arguments are listed alphabetically. Changing any one of the nine values, for example page 1
   * to page 2, gives the field a different cache key and a separately stored result.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "products",
      type = ProductPagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "access_search",
        value = CompiledVariable("access_search")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build(),
      CompiledArgument.Builder(
        name = "location_ids",
        value = CompiledVariable("location_ids")
      ).build(),
      CompiledArgument.Builder(
        name = "name",
        value = CompiledVariable("name")
      ).build(),
      CompiledArgument.Builder(
        name = "non_onboarding_enabled",
        value = CompiledVariable("non_onboarding_enabled")
      ).build(),
      CompiledArgument.Builder(
        name = "onboarding_enabled",
        value = CompiledVariable("onboarding_enabled")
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
    )).selections(__products).build()
  )
}
