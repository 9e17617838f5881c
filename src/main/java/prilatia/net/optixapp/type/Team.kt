package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "Team"; it declares no fields.
 */
class Team {
  companion object {
    /**
     * Only the type name is set, so nothing here depends on field layout.
     */
    val type: ObjectType = ObjectType.Builder(name = "Team")
      .build()
  }
}
