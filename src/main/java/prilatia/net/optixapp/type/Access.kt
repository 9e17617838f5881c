package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "Access"; it declares no fields.
 */
class Access {
  companion object {
    /**
     * Only the name is set; compiled field types refer to it.
     */
    val type: ObjectType = ObjectType.Builder(name = "Access")
      .build()
  }
}
