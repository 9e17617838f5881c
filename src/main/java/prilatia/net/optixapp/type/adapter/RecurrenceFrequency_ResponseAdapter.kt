/*
 * Converts RecurrenceFrequency to and from one JSON string. RecurrenceInput_InputAdapter also
 * calls its toJson to write the freq field.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.RecurrenceFrequency

/**
 * Reads and writes RecurrenceFrequency as its raw string; unknown strings become RecurrenceFrequency.UNKNOWN__.
 */
object RecurrenceFrequency_ResponseAdapter : Adapter<RecurrenceFrequency> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecurrenceFrequency {
    // The !! means a JSON null throws a NullPointerException instead of yielding a
    // RecurrenceFrequency.
    val rawValue = reader.nextString()!!
    return RecurrenceFrequency.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RecurrenceFrequency
  ) {
    // The enum's rawValue is its whole JSON form, whether it is written as a response value or as
    // an input field.
    writer.value(value.rawValue)
  }
}
