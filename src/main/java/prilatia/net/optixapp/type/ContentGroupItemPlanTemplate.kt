package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ContentGroupItemPlanTemplate"; it declares no fields.
 */
class ContentGroupItemPlanTemplate {
  /**
   * Built from the name alone; no fields or interfaces are added.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "ContentGroupItemPlanTemplate")
      .build()
  }
}
