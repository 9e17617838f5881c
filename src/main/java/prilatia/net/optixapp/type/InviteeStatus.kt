/*
 * Converts raw server strings to invitee answers, mapping any string outside the four schema
 * values to UNKNOWN__.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Answer of an invitee to a booking invitation.
 */
enum class InviteeStatus(val rawValue: String) {
  PENDING("PENDING"),
  ATTENDING("ATTENDING"),
  NOT_ATTENDING("NOT_ATTENDING"),
  MAYBE("MAYBE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "InviteeStatus",
      values = listOf(
          "PENDING",
          "ATTENDING",
          "NOT_ATTENDING",
          "MAYBE"
      )
    )

    fun safeValueOf(rawValue: String): InviteeStatus = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Builds a new array on each call, here PENDING, ATTENDING, NOT_ATTENDING and MAYBE in
     * declaration order.
     */
    fun knownValues(): Array<InviteeStatus> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
