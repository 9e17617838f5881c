package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ContentGroupItemPass"; it declares no fields.
 */
class ContentGroupItemPass {
  /**
   * Name must match the schema type name; nothing else is registered.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "ContentGroupItemPass")
      .build()
  }
}
