package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * The built-in GraphQL scalar "ID", mapped to kotlin.String.
 */
class GraphQLID {
  /**
   * IDs are carried as kotlin.String, even when they look numeric.
   */
  companion object {
    val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")
  }
}
