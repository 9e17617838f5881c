/*
 * Reads and writes the response of InvoiceDraftPayQueryMutation, whose only payload is the
 * invoice_id under invoiceDraftPay. Data finds the invoiceDraftPay key and, unless it is null,
 * passes its object to InvoiceDraftPay, which pulls out invoice_id as a string. toJson writes both
 * levels back in the same order.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.InvoiceDraftPayQueryMutation

object InvoiceDraftPayQueryMutation_ResponseAdapter {
  object Data: Adapter<InvoiceDraftPayQueryMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("invoiceDraftPay")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDraftPayQueryMutation.Data {
      var invoiceDraftPay: InvoiceDraftPayQueryMutation.InvoiceDraftPay? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() without buffering reads the nested object in one pass, which is enough because
          // InvoiceDraftPay never rewinds.
          0 -> invoiceDraftPay = InvoiceDraftPayQueryMutation_ResponseAdapter.InvoiceDraftPay.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return InvoiceDraftPayQueryMutation.Data(
        invoiceDraftPay = invoiceDraftPay
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDraftPayQueryMutation.Data) {
      writer.name("invoiceDraftPay")
      InvoiceDraftPayQueryMutation_ResponseAdapter.InvoiceDraftPay.obj().nullable().toJson(writer, customScalarAdapters, value.invoiceDraftPay)
    }
  }

  /**
   * selectName skips any key other than invoice_id in this object, so extra fields sent by the
   * server do not break parsing.
   */
  object InvoiceDraftPay: Adapter<InvoiceDraftPayQueryMutation.InvoiceDraftPay> {
    val RESPONSE_NAMES: List<String> = listOf("invoice_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDraftPayQueryMutation.InvoiceDraftPay {
      var invoice_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // {"invoiceDraftPay": null} gives Data(invoiceDraftPay = null), while {"invoiceDraftPay":
      // {}} reaches invoice_id!! with null and throws NullPointerException.
      return InvoiceDraftPayQueryMutation.InvoiceDraftPay(
        invoice_id = invoice_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDraftPayQueryMutation.InvoiceDraftPay) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
    }
  }
}
