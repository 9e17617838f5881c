package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "AccountPlan"; it declares no fields.
 */
class AccountPlan {
  companion object {
    /**
     * Only the name is declared; compiled field types refer to it.
     */
    val type: ObjectType = ObjectType.Builder(name = "AccountPlan")
      .build()
  }
}
