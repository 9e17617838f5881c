/*
 * Maps the GraphQL BookingPeriod enum to Kotlin constants, adding UNKNOWN__ as a catch-all that
 * the schema EnumType below does not list.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

enum class BookingPeriod(val rawValue: String) {
  HOUR("HOUR"),
  DAY("DAY"),
  MONTH("MONTH"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "BookingPeriod",
      values = listOf(
          "HOUR",
          "DAY",
          "MONTH"
      )
    )

    /**
     * Exact, case-sensitive match on rawValue, so "hour" or "WEEK" yields UNKNOWN__ instead of
     * throwing.
     */
    fun safeValueOf(rawValue: String): BookingPeriod = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<BookingPeriod> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
