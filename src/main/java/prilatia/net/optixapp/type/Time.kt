package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * The custom GraphQL scalar "Time" (a time of day such as a time slot's start or end). It has no
 * Kotlin mapping, so its values are read with AnyAdapter and kept as kotlin.Any.
 */
class Time {
  companion object {
    /**
     * Scalar adapters are looked up by this name, so it must stay "Time".
     */
    val type: CustomScalarType = CustomScalarType("Time", "kotlin.Any")
  }
}
