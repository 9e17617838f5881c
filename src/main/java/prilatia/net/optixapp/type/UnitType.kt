/*
 * Mirrors the five schema values of UnitType, one of which is itself named UNKNOWN. It adds
 * UNKNOWN__ for strings the client does not recognise.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Kind of unit a price or an allowance is counted in.
 */
enum class UnitType(val rawValue: String) {
  CURRENCY("CURRENCY"),
  HOURS("HOURS"),
  USES("USES"),
  CUSTOM("CUSTOM"),
  UNKNOWN("UNKNOWN"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "UnitType",
      values = listOf(
          "CURRENCY",
          "HOURS",
          "USES",
          "CUSTOM",
          "UNKNOWN"
      )
    )

    /**
     * "UNKNOWN" matches the schema constant UNKNOWN. Only unmatched strings such as "MINUTES" give
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): UnitType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<UnitType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
