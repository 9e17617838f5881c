package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "AccountAvailableAllowance"; it declares no fields.
 */
class AccountAvailableAllowance {
  companion object {
    /**
     * Only the name is declared; compiled field types refer to it.
     */
    val type: ObjectType = ObjectType.Builder(name = "AccountAvailableAllowance")
      .build()
  }
}
