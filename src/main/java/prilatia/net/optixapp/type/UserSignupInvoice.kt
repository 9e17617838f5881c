package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "UserSignupInvoice", an invoice a signup dry run would create; it declares no fields.
 */
class UserSignupInvoice {
  companion object {
    /**
     * Only the type name is set, so nothing here depends on field layout.
     */
    val type: ObjectType = ObjectType.Builder(name = "UserSignupInvoice")
      .build()
  }
}
