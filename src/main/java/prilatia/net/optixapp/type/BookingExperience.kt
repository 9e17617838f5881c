/*
 * Maps the booking presentation mode between its GraphQL name and a Kotlin constant; LIST is the
 * only known value.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * How resources of a type are presented for booking.
 */
enum class BookingExperience(val rawValue: String) {
  LIST("LIST"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "BookingExperience",
      values = listOf(
          "LIST"
      )
    )

    fun safeValueOf(rawValue: String): BookingExperience = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Because only LIST is known, this returns a one-element array.
     */
    fun knownValues(): Array<BookingExperience> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
