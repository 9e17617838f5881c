/*
 * Maps a JSON string to PlanEndDate with safeValueOf when reading. When writing, it emits the
 * constant's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.PlanEndDate

/**
 * Reads and writes PlanEndDate as its raw string; unknown strings become PlanEndDate.UNKNOWN__.
 */
object PlanEndDate_ResponseAdapter : Adapter<PlanEndDate> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanEndDate {
    // A null from nextString() makes the !! throw NullPointerException.
    val rawValue = reader.nextString()!!
    return PlanEndDate.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlanEndDate
  ) {
    // Writes rawValue as a plain JSON string, the same form that fromJson expects.
    writer.value(value.rawValue)
  }
}
