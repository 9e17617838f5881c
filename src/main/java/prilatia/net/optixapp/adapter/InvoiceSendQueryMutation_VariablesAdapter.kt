package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.InvoiceSendQueryMutation

/**
 * Writes the variables of InvoiceSendQueryMutation. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object InvoiceSendQueryMutation_VariablesAdapter : Adapter<InvoiceSendQueryMutation> {
  /**
   * Variables are never read back from JSON, so this always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceSendQueryMutation {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * invoice_id and email are both written as JSON strings, in this order, into the object that the
   * caller opens.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceSendQueryMutation) {
    writer.name("invoice_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
    writer.name("email")
    StringAdapter.toJson(writer, customScalarAdapters, value.email)
  }
}
