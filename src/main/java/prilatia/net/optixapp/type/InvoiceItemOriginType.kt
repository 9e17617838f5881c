/*
 * Converts raw server strings to invoice line origins; type lists only the four schema values,
 * while UNKNOWN__ catches anything else.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Source of an invoice line.
 */
enum class InvoiceItemOriginType(val rawValue: String) {
  BOOKING("BOOKING"),
  PLAN("PLAN"),
  PRODUCT("PRODUCT"),
  CUSTOM("CUSTOM"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "InvoiceItemOriginType",
      values = listOf(
          "BOOKING",
          "PLAN",
          "PRODUCT",
          "CUSTOM"
      )
    )

    /**
     * Exact, case-sensitive match on rawValue, so "plan" returns UNKNOWN__, not PLAN.
     */
    fun safeValueOf(rawValue: String): InvoiceItemOriginType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<InvoiceItemOriginType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
