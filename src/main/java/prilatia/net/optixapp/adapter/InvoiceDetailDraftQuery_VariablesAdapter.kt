package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.InvoiceDetailDraftQuery

/**
 * Writes the variables of InvoiceDetailDraftQuery. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object InvoiceDetailDraftQuery_VariablesAdapter : Adapter<InvoiceDetailDraftQuery> {
  /**
   * Variables are only ever written, so reading this operation back from JSON always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvoiceDetailDraftQuery {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Each variable is written as a name and value pair inside an object that the caller opens and
   * closes.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvoiceDetailDraftQuery) {
    writer.name("member_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.member_id)
    writer.name("team_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    writer.name("expected_invoicing_timestamp")
    // IntAdapter works on a 32-bit Int, so this timestamp is limited to at most 2147483647.
    IntAdapter.toJson(writer, customScalarAdapters, value.expected_invoicing_timestamp)
  }
}
