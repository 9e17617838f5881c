/*
 * Converts InvoiceItemOriginType between its JSON string and the enum. It uses safeValueOf for
 * input and rawValue for output.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.InvoiceItemOriginType

/**
 * Reads and writes InvoiceItemOriginType as its raw string; unknown strings become InvoiceItemOriginType.UNKNOWN__.
 */
object InvoiceItemOriginType_ResponseAdapter : Adapter<InvoiceItemOriginType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceItemOriginType {
    // If nextString() yields null, the !! throws NullPointerException and no constant is returned.
    val rawValue = reader.nextString()!!
    return InvoiceItemOriginType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: InvoiceItemOriginType
  ) {
    // Writes rawValue as a bare JSON string, so a string read in earlier goes out unchanged.
    writer.value(value.rawValue)
  }
}
