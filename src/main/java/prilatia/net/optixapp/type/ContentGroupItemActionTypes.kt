/*
 * Converts raw GraphQL strings to constants: safeValueOf returns the matching constant or
 * UNKNOWN__, and knownValues returns every constant except UNKNOWN__, matching the seven names in
 * type.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.EnumType

/**
 * Action a home screen action item triggers.
 */
enum class ContentGroupItemActionTypes(val rawValue: String) {
  BOOK_DESK("BOOK_DESK"),
  BOOK_ROOM("BOOK_ROOM"),
  CANVAS("CANVAS"),
  CHECK_IN("CHECK_IN"),
  PRODUCTS("PRODUCTS"),
  RESOURCE_LIST("RESOURCE_LIST"),
  RESOURCE_TYPE_LIST("RESOURCE_TYPE_LIST"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type = EnumType(
      name = "ContentGroupItemActionTypes",
      values = listOf(
          "BOOK_DESK",
          "BOOK_ROOM",
          "CANVAS",
          "CHECK_IN",
          "PRODUCTS",
          "RESOURCE_LIST",
          "RESOURCE_TYPE_LIST"
      )
    )

    /**
     * Linear, case-sensitive match on rawValue, so "book_desk" yields UNKNOWN__; the string
     * "UNKNOWN__" itself matches UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): ContentGroupItemActionTypes = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    fun knownValues(): Array<ContentGroupItemActionTypes> = values().filter { it != UNKNOWN__ }.toTypedArray()
  }
}
