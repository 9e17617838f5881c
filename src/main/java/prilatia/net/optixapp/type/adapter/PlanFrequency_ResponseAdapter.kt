/*
 * Converts PlanFrequency to and from one JSON string: fromJson passes the text to
 * PlanFrequency.safeValueOf, and toJson writes the enum's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.PlanFrequency

/**
 * Reads and writes PlanFrequency as its raw string; unknown strings become PlanFrequency.UNKNOWN__.
 */
object PlanFrequency_ResponseAdapter : Adapter<PlanFrequency> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanFrequency {
    // The !! means a JSON null here throws a NullPointerException instead of returning a value.
    val rawValue = reader.nextString()!!
    return PlanFrequency.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlanFrequency
  ) {
    writer.value(value.rawValue)
  }
}
