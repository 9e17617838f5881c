/*
 * Reads BookingOrder from a JSON string through safeValueOf and writes it back as rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.BookingOrder

/**
 * Reads and writes BookingOrder as its raw string; unknown strings become BookingOrder.UNKNOWN__.
 */
object BookingOrder_ResponseAdapter : Adapter<BookingOrder> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingOrder {
    // If nextString() gives null, the !! throws NullPointerException rather than returning a
    // constant.
    val rawValue = reader.nextString()!!
    return BookingOrder.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BookingOrder
  ) {
    // Emits the constant's rawValue as a JSON string.
    writer.value(value.rawValue)
  }
}
