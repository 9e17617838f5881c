/*
 * Converts raw server strings to product kinds; "PASS" and "REGULAR" map to their constants and
 * every other string to UNKNOWN__.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Kind of product sold.
 */
enum class ProductType(val rawValue: String) {
  PASS("PASS"),
  REGULAR("REGULAR"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "ProductType",
      values = listOf(
          "PASS",
          "REGULAR"
      )
    )

    fun safeValueOf(rawValue: String): ProductType = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Returns PASS and REGULAR, never UNKNOWN__.
     */
    fun knownValues(): Array<ProductType> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
