/*
 * Holds the two schema owner kinds and a UNKNOWN__ fallback; the EnumType lists only USER and
 * TEAM.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Owner kind of an allowance wallet.
 */
enum class WalletType(val rawValue: String) {
  USER("USER"),
  TEAM("TEAM"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "WalletType",
      values = listOf(
          "USER",
          "TEAM"
      )
    )

    fun safeValueOf(rawValue: String): WalletType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * The filter keeps declaration order, so this gives USER then TEAM.
     */
    fun knownValues(): Array<WalletType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
