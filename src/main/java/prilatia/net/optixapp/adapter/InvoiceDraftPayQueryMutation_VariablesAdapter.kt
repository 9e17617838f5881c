package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.InvoiceDraftPayQueryMutation
import prilatia.net.optixapp.type.adapter.AccountInput_InputAdapter

/**
 * Writes the variables of InvoiceDraftPayQueryMutation. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object InvoiceDraftPayQueryMutation_VariablesAdapter : Adapter<InvoiceDraftPayQueryMutation> {
  /**
   * These variables are never parsed from JSON, so reading them always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDraftPayQueryMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDraftPayQueryMutation) {
    writer.name("account")
    // obj() wraps AccountInput_InputAdapter, so account is written as a nested JSON object rather
    // than flat fields.
    AccountInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.account)
    writer.name("payment_method_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.payment_method_id)
    writer.name("expected_invoicing_timestamp")
    // IntAdapter limits the timestamp to the 32-bit Int range, at most 2147483647.
    IntAdapter.toJson(writer, customScalarAdapters, value.expected_invoicing_timestamp)
  }
}
