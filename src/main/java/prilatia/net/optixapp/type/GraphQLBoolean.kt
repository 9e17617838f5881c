package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * The built-in GraphQL scalar "Boolean", mapped to kotlin.Boolean.
 */
class GraphQLBoolean {
  /**
   * The schema scalar name comes first, then the Kotlin type it maps to.
   */
  companion object {
    val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
