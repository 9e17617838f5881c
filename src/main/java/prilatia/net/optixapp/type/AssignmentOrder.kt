/*
 * Maps the two assignment sort orders between their GraphQL names and Kotlin constants, with
 * UNKNOWN__ for anything else.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Sort order of the resource assignments list.
 */
enum class AssignmentOrder(val rawValue: String) {
  FIRST_OCCURRENCE_START_TIMESTAMP_ASC("FIRST_OCCURRENCE_START_TIMESTAMP_ASC"),
  FIRST_OCCURRENCE_START_TIMESTAMP_DESC("FIRST_OCCURRENCE_START_TIMESTAMP_DESC"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "AssignmentOrder",
      values = listOf(
          "FIRST_OCCURRENCE_START_TIMESTAMP_ASC",
          "FIRST_OCCURRENCE_START_TIMESTAMP_DESC"
      )
    )

    /**
     * The comparison is exact: "FIRST_OCCURRENCE_START_TIMESTAMP_DESC" returns the DESC constant,
     * while a lowercase spelling of it matches nothing and returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): AssignmentOrder = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Returns the two constants that are also in type's values list.
     */
    fun knownValues(): Array<AssignmentOrder> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
