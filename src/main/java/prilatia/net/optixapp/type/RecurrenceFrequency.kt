/*
 * Converts raw frequency strings to constants, falling back to UNKNOWN__ for anything outside
 * DAILY, WEEKLY, MONTHLY and YEARLY.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Repeat frequency of a recurrence rule.
 */
enum class RecurrenceFrequency(val rawValue: String) {
  DAILY("DAILY"),
  WEEKLY("WEEKLY"),
  MONTHLY("MONTHLY"),
  YEARLY("YEARLY"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "RecurrenceFrequency",
      values = listOf(
          "DAILY",
          "WEEKLY",
          "MONTHLY",
          "YEARLY"
      )
    )

    /**
     * Exact, case-sensitive comparison with rawValue, so "weekly" returns UNKNOWN__ rather than
     * WEEKLY.
     */
    fun safeValueOf(rawValue: String): RecurrenceFrequency = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<RecurrenceFrequency> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
