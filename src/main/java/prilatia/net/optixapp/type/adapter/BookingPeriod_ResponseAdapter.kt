/*
 * Converts BookingPeriod between JSON strings and constants, using safeValueOf to read and
 * rawValue to write.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.BookingPeriod

/**
 * Reads and writes BookingPeriod as its raw string; unknown strings become BookingPeriod.UNKNOWN__.
 */
object BookingPeriod_ResponseAdapter : Adapter<BookingPeriod> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingPeriod {
    // A null string fails at the !! with NullPointerException; it is never passed to safeValueOf.
    val rawValue = reader.nextString()!!
    return BookingPeriod.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BookingPeriod
  ) {
    // Writes the constant's rawValue as one string token.
    writer.value(value.rawValue)
  }
}
