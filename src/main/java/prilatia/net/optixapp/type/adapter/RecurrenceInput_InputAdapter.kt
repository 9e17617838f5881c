/*
 * Writes a RecurrenceInput as name and value pairs into a JSON object that the caller has already
 * opened. freq is always written. interval, count, until, bymonthday and byday appear only when
 * they are Optional.Present, so Absent omits the key and Present(null) writes null.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.type.RecurrenceInput

/**
 * Writes RecurrenceInput into the variables JSON; an input type is never read back from a response.
 */
object RecurrenceInput_InputAdapter : Adapter<RecurrenceInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecurrenceInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RecurrenceInput
  ) {
    writer.name("freq")
    // This reuses the response adapter's toJson, so freq goes out as the enum's rawValue string.
    RecurrenceFrequency_ResponseAdapter.toJson(writer, customScalarAdapters, value.freq)
    if (value.interval is Optional.Present) {
      writer.name("interval")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.interval)
    }
    if (value.count is Optional.Present) {
      writer.name("count")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.count)
    }
    if (value.until is Optional.Present) {
      writer.name("until")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.until)
    }
    if (value.bymonthday is Optional.Present) {
      writer.name("bymonthday")
      // list() writes a JSON array using IntAdapter for each element. For example,
      // Present(listOf(1, 15)) writes "bymonthday": [1, 15], and Present(null) writes null.
      IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.bymonthday)
    }
    if (value.byday is Optional.Present) {
      writer.name("byday")
      // Each byday element is written as a plain string by StringAdapter, not through an enum
      // adapter.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.byday)
    }
  }
}
