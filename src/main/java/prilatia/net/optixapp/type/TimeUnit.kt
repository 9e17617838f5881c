/*
 * Pairs each schema time unit with a constant. UNKNOWN__ is kept out of the EnumType and is
 * filtered out of knownValues.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Unit of the advance booking limits of a booking policy.
 */
enum class TimeUnit(val rawValue: String) {
  SECOND("SECOND"),
  DAY("DAY"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "TimeUnit",
      values = listOf(
          "SECOND",
          "DAY"
      )
    )

    /**
     * Matching is exact and case-sensitive, so "day" yields UNKNOWN__ rather than DAY.
     */
    fun safeValueOf(rawValue: String): TimeUnit = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<TimeUnit> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
