/*
 * Converts TimeSelectionType to and from a single JSON string: fromJson relies on
 * TimeSelectionType.safeValueOf, and toJson writes rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.TimeSelectionType

/**
 * Reads and writes TimeSelectionType as its raw string; unknown strings become TimeSelectionType.UNKNOWN__.
 */
object TimeSelectionType_ResponseAdapter : Adapter<TimeSelectionType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TimeSelectionType {
    // The !! means a JSON null here throws a NullPointerException instead of producing a value.
    val rawValue = reader.nextString()!!
    return TimeSelectionType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TimeSelectionType
  ) {
    writer.value(value.rawValue)
  }
}
