/*
 * Maps the account plan sort order between its GraphQL name and a Kotlin constant, with UNKNOWN__
 * standing for any name this enum does not declare.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Sort order of the account plans list.
 */
enum class AccountPlanOrder(val rawValue: String) {
  START_TIMESTAMP_ASC("START_TIMESTAMP_ASC"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "AccountPlanOrder",
      values = listOf(
          "START_TIMESTAMP_ASC"
      )
    )

    /**
     * This is a linear search over values(); a string that matches no rawValue yields UNKNOWN__
     * instead of throwing as valueOf would.
     */
    fun safeValueOf(rawValue: String): AccountPlanOrder = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<AccountPlanOrder> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
