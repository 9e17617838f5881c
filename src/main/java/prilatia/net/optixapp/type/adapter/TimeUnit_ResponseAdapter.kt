/*
 * Converts the generated TimeUnit enum to and from one JSON string using TimeUnit.safeValueOf and
 * rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.TimeUnit

/**
 * Reads and writes TimeUnit as its raw string; unknown strings become TimeUnit.UNKNOWN__.
 */
object TimeUnit_ResponseAdapter : Adapter<TimeUnit> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TimeUnit {
    // The !! means a JSON null in this position throws a NullPointerException.
    val rawValue = reader.nextString()!!
    return TimeUnit.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TimeUnit
  ) {
    writer.value(value.rawValue)
  }
}
