/*
 * Maps a JSON string to BookingExperience with safeValueOf when reading. When writing, it puts the
 * constant's rawValue back.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.BookingExperience

/**
 * Reads and writes BookingExperience as its raw string; unknown strings become BookingExperience.UNKNOWN__.
 */
object BookingExperience_ResponseAdapter : Adapter<BookingExperience> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingExperience {
    // A null string makes the !! fail with NullPointerException before any lookup.
    val rawValue = reader.nextString()!!
    return BookingExperience.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BookingExperience
  ) {
    // The output is rawValue, so a read followed by a write reproduces any string that matched a
    // constant.
    writer.value(value.rawValue)
  }
}
