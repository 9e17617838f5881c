package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "UserSignupDraft", a signup dry run (userSignupDraft); it declares no fields.
 */
class UserSignupDraft {
  companion object {
    /**
     * Built once with only a name; no fields, interfaces or keys are declared.
     */
    val type: ObjectType = ObjectType.Builder(name = "UserSignupDraft")
      .build()
  }
}
