/*
 * Maps the booking channel between its GraphQL name and a Kotlin constant; WEB, MOBILE and ADMIN
 * are known, and anything else maps to UNKNOWN__.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Channel a booking was made through.
 */
enum class BookingOrigin(val rawValue: String) {
  WEB("WEB"),
  MOBILE("MOBILE"),
  ADMIN("ADMIN"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "BookingOrigin",
      values = listOf(
          "WEB",
          "MOBILE",
          "ADMIN"
      )
    )

    /**
     * The exact match means "Mobile" returns UNKNOWN__, not MOBILE.
     */
    fun safeValueOf(rawValue: String): BookingOrigin = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<BookingOrigin> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
