/*
 * Converts MobileAppCheckScreen between its JSON string and the enum. Reading goes through
 * safeValueOf, and writing emits the constant's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.MobileAppCheckScreen

/**
 * Reads and writes MobileAppCheckScreen as its raw string; unknown strings become MobileAppCheckScreen.UNKNOWN__.
 */
object MobileAppCheckScreen_ResponseAdapter : Adapter<MobileAppCheckScreen> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MobileAppCheckScreen {
    // When nextString() returns null, the !! throws NullPointerException before safeValueOf runs.
    val rawValue = reader.nextString()!!
    return MobileAppCheckScreen.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MobileAppCheckScreen
  ) {
    // Writes rawValue as a JSON string, the same form that fromJson accepts.
    writer.value(value.rawValue)
  }
}
