package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ProductSaleDraft", an unsaved product sale preview (productSaleDraft); it declares no fields.
 */
class ProductSaleDraft {
  /**
   * A separate descriptor from ProductSale, with only its own name set.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "ProductSaleDraft")
      .build()
  }
}
