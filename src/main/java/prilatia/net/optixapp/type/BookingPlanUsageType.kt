/*
 * Maps the GraphQL BookingPlanUsageType enum to Kotlin constants, adding UNKNOWN__ as a fallback
 * that the schema EnumType does not list.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

enum class BookingPlanUsageType(val rawValue: String) {
  MEMBER("MEMBER"),
  TEAM("TEAM"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "BookingPlanUsageType",
      values = listOf(
          "MEMBER",
          "TEAM"
      )
    )

    /**
     * Linear exact match on rawValue, so an unlisted value such as "GUEST" returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): BookingPlanUsageType = values().find { it.rawValue == rawValue
        }
        ?: UNKNOWN__

    fun knownValues(): Array<BookingPlanUsageType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
