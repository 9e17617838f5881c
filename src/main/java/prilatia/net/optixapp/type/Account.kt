package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "Account"; it declares no fields.
 */
class Account {
  companion object {
    /**
     * Name only; used as the field type of accountUpdate.
     */
    val type: ObjectType = ObjectType.Builder(name = "Account")
      .build()
  }
}
