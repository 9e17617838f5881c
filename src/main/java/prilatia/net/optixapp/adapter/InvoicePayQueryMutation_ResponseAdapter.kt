/*
 * Reads and writes the response of InvoicePayQueryMutation: Data looks up invoicePay and, when it
 * is not null, InvoicePay reads the invoice_id string inside it. toJson writes the invoicePay key
 * and then the nested object with its invoice_id, mirroring the read path.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.InvoicePayQueryMutation

object InvoicePayQueryMutation_ResponseAdapter {
  object Data: Adapter<InvoicePayQueryMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("invoicePay")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoicePayQueryMutation.Data {
      var invoicePay: InvoicePayQueryMutation.InvoicePay? = null
      // The loop ends once selectName reports the end of the object with -1; if invoicePay appears
      // twice, the later value replaces the earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoicePay = InvoicePayQueryMutation_ResponseAdapter.InvoicePay.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return InvoicePayQueryMutation.Data(
        invoicePay = invoicePay
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoicePayQueryMutation.Data) {
      writer.name("invoicePay")
      // nullable() writes a JSON null when invoicePay is null; otherwise obj() wraps
      // InvoicePay.toJson in beginObject and endObject.
      InvoicePayQueryMutation_ResponseAdapter.InvoicePay.obj().nullable().toJson(writer, customScalarAdapters, value.invoicePay)
    }
  }

  object InvoicePay: Adapter<InvoicePayQueryMutation.InvoicePay> {
    val RESPONSE_NAMES: List<String> = listOf("invoice_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoicePayQueryMutation.InvoicePay {
      var invoice_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // invoice_id!! rejects an invoicePay object that has no invoice_id, so {} throws
      // NullPointerException, whereas "invoicePay": null never reaches this line.
      return InvoicePayQueryMutation.InvoicePay(
        invoice_id = invoice_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoicePayQueryMutation.InvoicePay) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
    }
  }
}
