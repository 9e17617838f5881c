package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * The built-in GraphQL scalar "String", mapped to kotlin.String.
 */
class GraphQLString {
  /**
   * The schema scalar name comes first, then the fully qualified Kotlin type name.
   */
  companion object {
    val type: CustomScalarType = CustomScalarType("String", "kotlin.String")
  }
}
