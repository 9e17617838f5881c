/*
 * Reads InvoiceStatus from the next JSON string through safeValueOf, and writes a status back as
 * its rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.InvoiceStatus

/**
 * Reads and writes InvoiceStatus as its raw string; unknown strings become InvoiceStatus.UNKNOWN__.
 */
object InvoiceStatus_ResponseAdapter : Adapter<InvoiceStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceStatus {
    // The !! throws NullPointerException on a null string instead of yielding a status.
    val rawValue = reader.nextString()!!
    return InvoiceStatus.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: InvoiceStatus
  ) {
    // The output is the constant's rawValue, written as a JSON string.
    writer.value(value.rawValue)
  }
}
