package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ContentGroupItemArticle"; it declares no fields.
 */
class ContentGroupItemArticle {
  /**
   * Holds the schema type name literally; a schema rename must update this string.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "ContentGroupItemArticle")
      .build()
  }
}
