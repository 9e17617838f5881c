package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "AuthenticatedUser"; it declares no fields.
 */
class AuthenticatedUser {
  companion object {
    /**
     * Holds just the type name used by compiled selections.
     */
    val type: ObjectType = ObjectType.Builder(name = "AuthenticatedUser")
      .build()
  }
}
