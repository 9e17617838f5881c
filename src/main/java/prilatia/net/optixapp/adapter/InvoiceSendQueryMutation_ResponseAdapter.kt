/*
 * Reads and writes the response of InvoiceSendQueryMutation. Data holds at most one invoiceSend
 * object, read through an unbuffered, nullable wrapper, and InvoiceSend pulls the invoice_id
 * string out of it. toJson writes the same two levels back in the same key order.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.InvoiceSendQueryMutation

object InvoiceSendQueryMutation_ResponseAdapter {
  object Data: Adapter<InvoiceSendQueryMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("invoiceSend")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceSendQueryMutation.Data {
      var invoiceSend: InvoiceSendQueryMutation.InvoiceSend? = null
      // selectName skips unknown keys around invoiceSend, and the loop stops at the end of the
      // response object when it returns -1.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoiceSend = InvoiceSendQueryMutation_ResponseAdapter.InvoiceSend.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A response without an invoiceSend key still builds Data, with invoiceSend left null just
      // as if the server had sent null.
      return InvoiceSendQueryMutation.Data(
        invoiceSend = invoiceSend
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceSendQueryMutation.Data) {
      writer.name("invoiceSend")
      InvoiceSendQueryMutation_ResponseAdapter.InvoiceSend.obj().nullable().toJson(writer, customScalarAdapters, value.invoiceSend)
    }
  }

  object InvoiceSend: Adapter<InvoiceSendQueryMutation.InvoiceSend> {
    val RESPONSE_NAMES: List<String> = listOf("invoice_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceSendQueryMutation.InvoiceSend {
      var invoice_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // invoice_id!! throws NullPointerException for an object with no invoice_id, such as {}.
      return InvoiceSendQueryMutation.InvoiceSend(
        invoice_id = invoice_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceSendQueryMutation.InvoiceSend) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
    }
  }
}
