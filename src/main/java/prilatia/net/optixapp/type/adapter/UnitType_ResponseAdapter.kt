/*
 * Converts UnitType to and from one JSON string: reading goes through UnitType.safeValueOf, and
 * writing emits rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.UnitType

/**
 * Reads and writes UnitType as its raw string; unknown strings become UnitType.UNKNOWN__.
 */
object UnitType_ResponseAdapter : Adapter<UnitType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnitType {
    // The !! means a JSON null here throws a NullPointerException.
    val rawValue = reader.nextString()!!
    return UnitType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UnitType
  ) {
    writer.value(value.rawValue)
  }
}
