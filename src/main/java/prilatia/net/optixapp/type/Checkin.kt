package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "Checkin"; it declares no fields.
 */
class Checkin {
  /**
   * Holds the schema type name literally; a schema rename must update this string.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "Checkin")
      .build()
  }
}
