package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "InvoiceItemOrigin"; it declares no fields.
 */
class InvoiceItemOrigin {
  /**
   * Name must match the schema type name; nothing else is registered.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "InvoiceItemOrigin")
      .build()
  }
}
