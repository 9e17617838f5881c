/*
 * Converts TaxMode to and from one JSON string: reading goes through TaxMode.safeValueOf, and
 * writing emits rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.TaxMode

/**
 * Reads and writes TaxMode as its raw string; unknown strings become TaxMode.UNKNOWN__.
 */
object TaxMode_ResponseAdapter : Adapter<TaxMode> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxMode {
    // The !! means a JSON null here throws a NullPointerException.
    val rawValue = reader.nextString()!!
    return TaxMode.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TaxMode
  ) {
    writer.value(value.rawValue)
  }
}
