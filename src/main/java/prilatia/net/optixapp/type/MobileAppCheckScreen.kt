/*
 * Converts raw server strings to screen constants; safeValueOf returns UNKNOWN__ for any string
 * other than the three schema names, so that case must be handled too.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Screen the app status check asks the client to show.
 */
enum class MobileAppCheckScreen(val rawValue: String) {
  ORG_GENERIC("ORG_GENERIC"),
  UPDATE_APP("UPDATE_APP"),
  WEBPAGE("WEBPAGE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "MobileAppCheckScreen",
      values = listOf(
          "ORG_GENERIC",
          "UPDATE_APP",
          "WEBPAGE"
      )
    )

    fun safeValueOf(rawValue: String): MobileAppCheckScreen = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Returns ORG_GENERIC, UPDATE_APP and WEBPAGE in declaration order.
     */
    fun knownValues(): Array<MobileAppCheckScreen> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
