package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "BookingPayment"; it declares no fields.
 */
class BookingPayment {
  /**
   * Holds the schema type name literally; a schema rename must update this string.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "BookingPayment")
      .build()
  }
}
