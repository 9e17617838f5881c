/*
 * Moves BookingOrigin between its JSON string and the enum: safeValueOf on the way in, rawValue on
 * the way out.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.BookingOrigin

/**
 * Reads and writes BookingOrigin as its raw string; unknown strings become BookingOrigin.UNKNOWN__.
 */
object BookingOrigin_ResponseAdapter : Adapter<BookingOrigin> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingOrigin {
    // The !! turns a null from nextString() into a NullPointerException.
    val rawValue = reader.nextString()!!
    return BookingOrigin.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BookingOrigin
  ) {
    // Writes rawValue as a JSON string, which is the same form that fromJson accepts.
    writer.value(value.rawValue)
  }
}
