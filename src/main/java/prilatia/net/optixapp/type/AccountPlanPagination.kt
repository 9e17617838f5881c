package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "AccountPlanPagination", a page of account plans (accountPlans); it declares no fields.
 */
class AccountPlanPagination {
  companion object {
    /**
     * Declares the name alone, which is enough for compiled selection types.
     */
    val type: ObjectType = ObjectType.Builder(name = "AccountPlanPagination")
      .build()
  }
}
