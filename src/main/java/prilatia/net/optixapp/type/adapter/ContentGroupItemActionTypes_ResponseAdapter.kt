/*
 * Converts ContentGroupItemActionTypes between JSON strings and constants. The incoming string
 * goes through safeValueOf, and outgoing constants are written as rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.ContentGroupItemActionTypes

/**
 * Reads and writes ContentGroupItemActionTypes as its raw string; unknown strings become ContentGroupItemActionTypes.UNKNOWN__.
 */
object ContentGroupItemActionTypes_ResponseAdapter : Adapter<ContentGroupItemActionTypes> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentGroupItemActionTypes {
    // A null from nextString() is not mapped to a constant: the !! throws NullPointerException
    // first.
    val rawValue = reader.nextString()!!
    return ContentGroupItemActionTypes.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ContentGroupItemActionTypes
  ) {
    // Writes rawValue, so the JSON holds the schema string for the action type rather than the
    // Kotlin name.
    writer.value(value.rawValue)
  }
}
