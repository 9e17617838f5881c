package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "Assignment"; it declares no fields.
 */
class Assignment {
  companion object {
    /**
     * Only the name is declared; compiled field types refer to it.
     */
    val type: ObjectType = ObjectType.Builder(name = "Assignment")
      .build()
  }
}
