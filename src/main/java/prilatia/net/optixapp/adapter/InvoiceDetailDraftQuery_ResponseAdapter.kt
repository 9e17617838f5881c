/*
 * Reads and writes the response of InvoiceDetailDraftQuery. Data picks out the invoiceDraft field
 * and passes its object, buffered and possibly null, to InvoiceDraft. InvoiceDraft takes
 * __typename, rewinds, and leaves all remaining fields to the shared invoice fragment adapter,
 * which reads the same object. Writing follows the same path: the invoiceDraft key, then
 * __typename, then the fragment's fields inside that one object.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.InvoiceDetailDraftQuery
import prilatia.net.optixapp.fragment.InvoiceFragmentImpl_ResponseAdapter

object InvoiceDetailDraftQuery_ResponseAdapter {
  object Data: Adapter<InvoiceDetailDraftQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("invoiceDraft")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDetailDraftQuery.Data {
      var invoiceDraft: InvoiceDetailDraftQuery.InvoiceDraft? = null
      while (true) {
        // selectName gives the index of a key listed in RESPONSE_NAMES and skips keys that are not
        // listed; at the end of the object it gives -1, and the else branch leaves the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the nested object, which the rewind in InvoiceDraft needs; a JSON
          // null yields null before InvoiceDraft is called.
          0 -> invoiceDraft = InvoiceDetailDraftQuery_ResponseAdapter.InvoiceDraft.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return InvoiceDetailDraftQuery.Data(
        invoiceDraft = invoiceDraft
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDetailDraftQuery.Data) {
      writer.name("invoiceDraft")
      InvoiceDetailDraftQuery_ResponseAdapter.InvoiceDraft.obj(true).nullable().toJson(writer, customScalarAdapters, value.invoiceDraft)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object InvoiceDraft: Adapter<InvoiceDetailDraftQuery.InvoiceDraft> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDetailDraftQuery.InvoiceDraft {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val invoiceFragment = InvoiceFragmentImpl_ResponseAdapter.InvoiceFragment.fromJson(reader, customScalarAdapters)
      // When no __typename key was read, __typename!! throws NullPointerException instead of
      // building an InvoiceDraft.
      return InvoiceDetailDraftQuery.InvoiceDraft(
        __typename = __typename!!,
        invoiceFragment = invoiceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDetailDraftQuery.InvoiceDraft) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      InvoiceFragmentImpl_ResponseAdapter.InvoiceFragment.toJson(writer, customScalarAdapters, value.invoiceFragment)
    }
  }
}
