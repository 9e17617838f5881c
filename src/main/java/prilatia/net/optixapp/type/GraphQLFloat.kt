package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * The built-in GraphQL scalar "Float", mapped to kotlin.Double.
 */
class GraphQLFloat {
  /**
   * Mapped to kotlin.Double, so an integer such as 3 reads as 3.0.
   */
  companion object {
    val type: CustomScalarType = CustomScalarType("Float", "kotlin.Double")
  }
}
