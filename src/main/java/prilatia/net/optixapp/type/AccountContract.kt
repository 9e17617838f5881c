package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "AccountContract"; it declares no fields.
 */
class AccountContract {
  companion object {
    /**
     * Holds just the type name used by compiled selections.
     */
    val type: ObjectType = ObjectType.Builder(name = "AccountContract")
      .build()
  }
}
