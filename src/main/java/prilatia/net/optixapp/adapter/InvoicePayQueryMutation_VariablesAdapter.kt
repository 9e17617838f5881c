package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.InvoicePayQueryMutation

/**
 * Writes the variables of InvoicePayQueryMutation. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object InvoicePayQueryMutation_VariablesAdapter : Adapter<InvoicePayQueryMutation> {
  /**
   * This operation is only written as variables, so reading it from JSON always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoicePayQueryMutation {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Both ids are written as JSON strings inside the variables object that the caller opens.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoicePayQueryMutation) {
    writer.name("invoice_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
    writer.name("payment_method_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.payment_method_id)
  }
}
