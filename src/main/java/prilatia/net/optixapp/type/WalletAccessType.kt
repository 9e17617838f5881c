/*
 * Converts between the schema's wallet access strings and constants, with UNKNOWN__ as the
 * catch-all that the EnumType omits.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Kind of benefit a wallet access applies to a payment.
 */
enum class WalletAccessType(val rawValue: String) {
  ALLOWANCE("ALLOWANCE"),
  DISCOUNT("DISCOUNT"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "WalletAccessType",
      values = listOf(
          "ALLOWANCE",
          "DISCOUNT"
      )
    )

    /**
     * For example, "ALLOWANCE" returns ALLOWANCE, while "CREDIT" matches no rawValue and returns
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): WalletAccessType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<WalletAccessType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
