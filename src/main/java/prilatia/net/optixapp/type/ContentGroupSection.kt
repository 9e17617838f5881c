package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.InterfaceType

/**
 * Type descriptor for the GraphQL interface "ContentGroupSection"; the concrete section types are
 * selected through inline fragments (ContentGroupSectionActions, ContentGroupSectionArticles, ...).
 */
class ContentGroupSection {
  /**
   * Built from the name alone; no implementing types are registered here.
   */
  companion object {
    val type: InterfaceType = InterfaceType.Builder(name = "ContentGroupSection")
      .build()
  }
}
