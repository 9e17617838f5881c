/*
 * Maps the GraphQL PlanSubscriptionType enum to Kotlin constants, adding UNKNOWN__ as a fallback
 * that the schema EnumType does not list.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

enum class PlanSubscriptionType(val rawValue: String) {
  MEMBER("MEMBER"),
  TEAM_INDIVIDUAL("TEAM_INDIVIDUAL"),
  TEAM_SHARED("TEAM_SHARED"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "PlanSubscriptionType",
      values = listOf(
          "MEMBER",
          "TEAM_INDIVIDUAL",
          "TEAM_SHARED"
      )
    )

    /**
     * Exact rawValue match, so "TEAM" alone matches nothing and returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): PlanSubscriptionType = values().find { it.rawValue == rawValue
        }
        ?: UNKNOWN__

    /**
     * Returns MEMBER, TEAM_INDIVIDUAL and TEAM_SHARED, omitting the fallback.
     */
    fun knownValues(): Array<PlanSubscriptionType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
