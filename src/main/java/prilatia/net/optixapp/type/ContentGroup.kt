package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ContentGroup"; it declares no fields.
 */
class ContentGroup {
  /**
   * Name must match the schema type name; nothing else is registered.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "ContentGroup")
      .build()
  }
}
