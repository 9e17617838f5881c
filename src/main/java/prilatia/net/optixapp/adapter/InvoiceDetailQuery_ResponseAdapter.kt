/*
 * Reads and writes the response of InvoiceDetailQuery, which has the same shape as the draft
 * query's adapter but uses invoice in place of invoiceDraft. Data selects invoice and hands its
 * buffered, nullable object to Invoice. Invoice reads __typename, rewinds, and then has the shared
 * invoice fragment adapter read the whole object again to build invoiceFragment.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.fragment.InvoiceFragmentImpl_ResponseAdapter

object InvoiceDetailQuery_ResponseAdapter {
  object Data: Adapter<InvoiceDetailQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("invoice")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDetailQuery.Data {
      var invoice: InvoiceDetailQuery.Invoice? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null for invoice gives Data(invoice = null); an absent invoice key leaves the
          // variable at its starting null, with the same result.
          0 -> invoice = InvoiceDetailQuery_ResponseAdapter.Invoice.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return InvoiceDetailQuery.Data(
        invoice = invoice
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDetailQuery.Data) {
      writer.name("invoice")
      InvoiceDetailQuery_ResponseAdapter.Invoice.obj(true).nullable().toJson(writer, customScalarAdapters, value.invoice)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Invoice: Adapter<InvoiceDetailQuery.Invoice> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDetailQuery.Invoice {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // After the loop the reader sits at the object's end, since selectName skipped every other
      // key, so the fragment adapter would get nothing to read without this rewind.
      reader.rewind()
      val invoiceFragment = InvoiceFragmentImpl_ResponseAdapter.InvoiceFragment.fromJson(reader, customScalarAdapters)
      return InvoiceDetailQuery.Invoice(
        __typename = __typename!!,
        invoiceFragment = invoiceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDetailQuery.Invoice) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment writes its own keys straight after __typename, inside the object opened by
      // the obj(true) wrapper in Data.toJson, so invoiceFragment gets no nested object of its own.
      InvoiceFragmentImpl_ResponseAdapter.InvoiceFragment.toJson(writer, customScalarAdapters, value.invoiceFragment)
    }
  }
}
