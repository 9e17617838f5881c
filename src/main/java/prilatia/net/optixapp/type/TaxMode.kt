/*
 * Maps the TaxMode strings of the schema to Kotlin constants. The EnumType lists only the server's
 * values, so UNKNOWN__ is a client-side fallback.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Whether prices include tax.
 */
enum class TaxMode(val rawValue: String) {
  INCLUSIVE("INCLUSIVE"),
  NONE("NONE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "TaxMode",
      values = listOf(
          "INCLUSIVE",
          "NONE"
      )
    )

    /**
     * The lookup scans by exact rawValue, so "EXCLUSIVE" matches nothing and yields UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): TaxMode = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<TaxMode> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
