package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ProductCollectionPagination", a page of product collections (productCollections); it declares no fields.
 */
class ProductCollectionPagination {
  /**
   * Only the name is set; the page's item and count fields are not registered.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "ProductCollectionPagination")
      .build()
  }
}
