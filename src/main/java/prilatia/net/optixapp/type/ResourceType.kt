package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ResourceType"; it declares no fields.
 */
class ResourceType {
  companion object {
    /**
     * Only the type name is set, so nothing here depends on field layout.
     */
    val type: ObjectType = ObjectType.Builder(name = "ResourceType")
      .build()
  }
}
