/*
 * Reads BookingPlanUsageType by passing the next JSON string to safeValueOf. It writes the type
 * back as the constant's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.BookingPlanUsageType

/**
 * Reads and writes BookingPlanUsageType as its raw string; unknown strings become BookingPlanUsageType.UNKNOWN__.
 */
object BookingPlanUsageType_ResponseAdapter : Adapter<BookingPlanUsageType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingPlanUsageType {
    // The !! throws NullPointerException when nextString() returns null, so this adapter expects a
    // non-null string.
    val rawValue = reader.nextString()!!
    return BookingPlanUsageType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BookingPlanUsageType
  ) {
    // The value is emitted as its rawValue string, matching the form that fromJson reads.
    writer.value(value.rawValue)
  }
}
