/*
 * Maps the JSON string for an invoice payment option to InvoicePaymentOptionType through
 * safeValueOf. It writes the type back as the constant's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.InvoicePaymentOptionType

/**
 * Reads and writes InvoicePaymentOptionType as its raw string; unknown strings become InvoicePaymentOptionType.UNKNOWN__.
 */
object InvoicePaymentOptionType_ResponseAdapter : Adapter<InvoicePaymentOptionType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoicePaymentOptionType {
    // A null string from the reader fails at the !! with NullPointerException.
    val rawValue = reader.nextString()!!
    return InvoicePaymentOptionType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: InvoicePaymentOptionType
  ) {
    // Emits rawValue as one JSON string token, the same form that fromJson reads.
    writer.value(value.rawValue)
  }
}
