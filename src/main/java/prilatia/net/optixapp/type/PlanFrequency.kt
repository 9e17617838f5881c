/*
 * Maps the GraphQL PlanFrequency enum to Kotlin constants. UNKNOWN is a real schema value and
 * appears in the EnumType list, while UNKNOWN__ is only the local fallback for strings the schema
 * does not define.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

enum class PlanFrequency(val rawValue: String) {
  WEEKLY("WEEKLY"),
  BIWEEKLY("BIWEEKLY"),
  THIRTY_DAYS("THIRTY_DAYS"),
  SIXTY_DAYS("SIXTY_DAYS"),
  NINETY_DAYS("NINETY_DAYS"),
  MONTHLY("MONTHLY"),
  QUARTERLY("QUARTERLY"),
  BIANNUAL("BIANNUAL"),
  ANNUAL("ANNUAL"),
  UNKNOWN("UNKNOWN"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "PlanFrequency",
      values = listOf(
          "WEEKLY",
          "BIWEEKLY",
          "THIRTY_DAYS",
          "SIXTY_DAYS",
          "NINETY_DAYS",
          "MONTHLY",
          "QUARTERLY",
          "BIANNUAL",
          "ANNUAL",
          "UNKNOWN"
      )
    )

    /**
     * Exact, case-sensitive lookup: "UNKNOWN" resolves to UNKNOWN and "YEARLY" falls back to
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): PlanFrequency = values().find { it.rawValue == rawValue
        }
        ?: UNKNOWN__

    /**
     * Keeps UNKNOWN, dropping only the fallback, so ten values remain.
     */
    fun knownValues(): Array<PlanFrequency> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
