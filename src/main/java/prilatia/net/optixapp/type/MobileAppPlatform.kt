/*
 * Converts raw server platform strings to constants; "ANDROID" is the only schema value, so any
 * other string, such as "IOS", resolves to UNKNOWN__.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Platform reported by the app status check.
 */
enum class MobileAppPlatform(val rawValue: String) {
  ANDROID("ANDROID"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "MobileAppPlatform",
      values = listOf(
          "ANDROID"
      )
    )

    fun safeValueOf(rawValue: String): MobileAppPlatform = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Always a one-element array holding ANDROID.
     */
    fun knownValues(): Array<MobileAppPlatform> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
