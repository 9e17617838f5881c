package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * How an invoice can be paid: with a stored payment method or through a checkout page.
 */
enum class InvoicePaymentOptionType(val rawValue: String) {
  STORED("STORED"),
  CHECKOUT("CHECKOUT"),
  /**
   * UNKNOWN is a schema value and knownValues keeps it; UNKNOWN__ is the client fallback.
   * safeValueOf("UNKNOWN") returns UNKNOWN.
   */
  UNKNOWN("UNKNOWN"),
  /**
   * Fallback for raw values this client does not recognise; left out of the schema value list.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "InvoicePaymentOptionType",
      values = listOf(
          "STORED",
          "CHECKOUT",
          "UNKNOWN"
      )
    )

    /**
     * Returns UNKNOWN__ for any unmatched string instead of throwing.
     */
    fun safeValueOf(rawValue: String): InvoicePaymentOptionType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Returns three values, since UNKNOWN stays and only UNKNOWN__ is filtered.
     */
    fun knownValues(): Array<InvoicePaymentOptionType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
