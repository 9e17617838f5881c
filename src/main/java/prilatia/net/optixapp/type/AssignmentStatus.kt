/*
 * Maps the four assignment states between their GraphQL names and Kotlin constants, with UNKNOWN__
 * for unrecognised strings.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Lifecycle state of a resource assignment.
 */
enum class AssignmentStatus(val rawValue: String) {
  UPCOMING("UPCOMING"),
  ACTIVE("ACTIVE"),
  ENDED("ENDED"),
  CANCELED("CANCELED"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "AssignmentStatus",
      values = listOf(
          "UPCOMING",
          "ACTIVE",
          "ENDED",
          "CANCELED"
      )
    )

    /**
     * Unmatched input falls back to UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): AssignmentStatus = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Returns UPCOMING, ACTIVE, ENDED and CANCELED in declaration order, with UNKNOWN__ left out.
     */
    fun knownValues(): Array<AssignmentStatus> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
