/*
 * Holds the single schema value TIME_SLOTS plus the UNKNOWN__ fallback, which the EnumType does
 * not list.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * How booking times are picked for a resource type.
 */
enum class TimeSelectionType(val rawValue: String) {
  TIME_SLOTS("TIME_SLOTS"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "TimeSelectionType",
      values = listOf(
          "TIME_SLOTS"
      )
    )

    /**
     * Any string other than "TIME_SLOTS" or "UNKNOWN__" falls through to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): TimeSelectionType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<TimeSelectionType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
