/*
 * Maps the two booking sort orders between their GraphQL names and Kotlin constants, with
 * UNKNOWN__ for anything else.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Sort order of the bookings list.
 */
enum class BookingOrder(val rawValue: String) {
  START_TIMESTAMP_ASC("START_TIMESTAMP_ASC"),
  START_TIMESTAMP_DESC("START_TIMESTAMP_DESC"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "BookingOrder",
      values = listOf(
          "START_TIMESTAMP_ASC",
          "START_TIMESTAMP_DESC"
      )
    )

    /**
     * A string that matches neither order yields UNKNOWN__ rather than an exception.
     */
    fun safeValueOf(rawValue: String): BookingOrder = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<BookingOrder> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
