package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "InvoiceBillingDetails"; it declares no fields.
 */
class InvoiceBillingDetails {
  /**
   * Built from the name alone; no fields or interfaces are added.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "InvoiceBillingDetails")
      .build()
  }
}
