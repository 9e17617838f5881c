/*
 * Converts raw server strings to invoice statuses via safeValueOf, with UNKNOWN__ as the fallback
 * for strings outside the eight schema values.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Payment state of an invoice.
 */
enum class InvoiceStatus(val rawValue: String) {
  PENDING("PENDING"),
  DUE("DUE"),
  OVERDUE("OVERDUE"),
  UPCOMING("UPCOMING"),
  PROCESSING("PROCESSING"),
  PAID("PAID"),
  VOID("VOID"),
  /**
   * A schema value distinct from UNKNOWN__: "UNKNOWN" resolves here and knownValues includes it,
   * while "LATE" resolves to UNKNOWN__.
   */
  UNKNOWN("UNKNOWN"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "InvoiceStatus",
      values = listOf(
          "PENDING",
          "DUE",
          "OVERDUE",
          "UPCOMING",
          "PROCESSING",
          "PAID",
          "VOID",
          "UNKNOWN"
      )
    )

    fun safeValueOf(rawValue: String): InvoiceStatus = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<InvoiceStatus> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
