package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "AssignmentPagination", a page of resource assignments (assignments); it declares no fields.
 */
class AssignmentPagination {
  companion object {
    /**
     * Declares the name alone, which is enough for compiled selection types.
     */
    val type: ObjectType = ObjectType.Builder(name = "AssignmentPagination")
      .build()
  }
}
