/*
 * Maps the four account plan states between their GraphQL names and Kotlin constants; in every
 * case rawValue equals the constant's name.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Lifecycle state of an account plan.
 */
enum class AccountPlanStatus(val rawValue: String) {
  ACTIVE("ACTIVE"),
  IN_TRIAL("IN_TRIAL"),
  UPCOMING("UPCOMING"),
  ENDED("ENDED"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * type lists only the four server values; UNKNOWN__ is absent from it.
     */
    val type = EnumType(
      name = "AccountPlanStatus",
      values = listOf(
          "ACTIVE",
          "IN_TRIAL",
          "UPCOMING",
          "ENDED"
      )
    )

    /**
     * A status string that matches no constant becomes UNKNOWN__ rather than an exception, so a
     * when over the result needs a branch for it.
     */
    fun safeValueOf(rawValue: String): AccountPlanStatus = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<AccountPlanStatus> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
