/*
 * Converts BookingAsType between JSON strings and constants, reading through safeValueOf and
 * writing the constant's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.BookingAsType

/**
 * Reads and writes BookingAsType as its raw string; unknown strings become BookingAsType.UNKNOWN__.
 */
object BookingAsType_ResponseAdapter : Adapter<BookingAsType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingAsType {
    // The !! throws NullPointerException if nextString() returns null, so null is not mapped to
    // any constant.
    val rawValue = reader.nextString()!!
    return BookingAsType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BookingAsType
  ) {
    // The constant's rawValue is written as a single string value.
    writer.value(value.rawValue)
  }
}
