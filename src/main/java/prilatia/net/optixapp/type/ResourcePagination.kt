package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ResourcePagination"; it declares no fields.
 */
class ResourcePagination {
  companion object {
    /**
     * Built once with only a name; no fields, interfaces or keys are declared.
     */
    val type: ObjectType = ObjectType.Builder(name = "ResourcePagination")
      .build()
  }
}
