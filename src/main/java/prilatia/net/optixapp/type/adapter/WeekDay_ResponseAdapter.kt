/*
 * Converts WeekDay to and from a single JSON string: fromJson uses WeekDay.safeValueOf, and toJson
 * writes rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.WeekDay

/**
 * Reads and writes WeekDay as its raw string; unknown strings become WeekDay.UNKNOWN__.
 */
object WeekDay_ResponseAdapter : Adapter<WeekDay> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WeekDay {
    // The !! means a JSON null here throws a NullPointerException.
    val rawValue = reader.nextString()!!
    return WeekDay.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: WeekDay
  ) {
    writer.value(value.rawValue)
  }
}
