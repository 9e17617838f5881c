/*
 * Maps the seven schema day names to constants in Monday-first order. UNKNOWN__ is appended as a
 * fallback that the EnumType does not list.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Day of the week.
 */
enum class WeekDay(val rawValue: String) {
  MONDAY("MONDAY"),
  TUESDAY("TUESDAY"),
  WEDNESDAY("WEDNESDAY"),
  THURSDAY("THURSDAY"),
  FRIDAY("FRIDAY"),
  SATURDAY("SATURDAY"),
  SUNDAY("SUNDAY"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "WeekDay",
      values = listOf(
          "MONDAY",
          "TUESDAY",
          "WEDNESDAY",
          "THURSDAY",
          "FRIDAY",
          "SATURDAY",
          "SUNDAY"
      )
    )

    fun safeValueOf(rawValue: String): WeekDay = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Filtering keeps declaration order, so the array holds seven entries from MONDAY through
     * SUNDAY, with UNKNOWN__ dropped.
     */
    fun knownValues(): Array<WeekDay> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
