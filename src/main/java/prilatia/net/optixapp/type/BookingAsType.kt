/*
 * Maps the booking account kind between its GraphQL name and a Kotlin constant, with UNKNOWN__
 * catching unrecognised strings.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Account kind a booking is made as.
 */
enum class BookingAsType(val rawValue: String) {
  MEMBER("MEMBER"),
  TEAM("TEAM"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "BookingAsType",
      values = listOf(
          "MEMBER",
          "TEAM"
      )
    )

    /**
     * For example, "TEAM" gives TEAM, while "team" gives UNKNOWN__, because the match is exact.
     */
    fun safeValueOf(rawValue: String): BookingAsType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<BookingAsType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
