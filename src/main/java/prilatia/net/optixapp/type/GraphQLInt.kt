package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * The built-in GraphQL scalar "Int", mapped to kotlin.Int.
 */
class GraphQLInt {
  /**
   * Mapped to kotlin.Int, so values stay in the 32-bit signed range.
   */
  companion object {
    val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}
