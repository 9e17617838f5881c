package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Who sets the end date of a plan created from a template.
 */
enum class PlanEndDate(val rawValue: String) {
  /**
   * Sole schema value; safeValueOf maps anything else to UNKNOWN__ rather than throwing.
   */
  USER_CAN_CHOOSE("USER_CAN_CHOOSE"),
  /**
   * Fallback for raw values this client does not recognise; left out of the schema value list.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "PlanEndDate",
      values = listOf(
          "USER_CAN_CHOOSE"
      )
    )

    /**
     * Returns UNKNOWN__ for any unmatched string instead of throwing.
     */
    fun safeValueOf(rawValue: String): PlanEndDate = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Returns a one-element array, USER_CAN_CHOOSE.
     */
    fun knownValues(): Array<PlanEndDate> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
