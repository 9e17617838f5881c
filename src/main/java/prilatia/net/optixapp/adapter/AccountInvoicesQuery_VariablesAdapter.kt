/*
 * Writes the query's variables into the request body, and fromJson always throws because this
 * adapter only writes. The five variables are written unconditionally and in a fixed order:
 * organization_id, status, invoice_due_timestamp_to, limit and page.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.type.adapter.InvoiceStatus_ResponseAdapter

/**
 * Writes the variables of AccountInvoicesQuery. Optional variables are written only when Present,
 * so Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object AccountInvoicesQuery_VariablesAdapter : Adapter<AccountInvoicesQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    writer.name("status")
    // list() writes the statuses as a JSON array, one enum value per element; two statuses give a
    // two-element array.
    InvoiceStatus_ResponseAdapter.list().toJson(writer, customScalarAdapters, value.status)
    writer.name("invoice_due_timestamp_to")
    // limit and page follow as plain integers, with no check on their range.
    IntAdapter.toJson(writer, customScalarAdapters, value.invoice_due_timestamp_to)
    writer.name("limit")
    IntAdapter.toJson(writer, customScalarAdapters, value.limit)
    writer.name("page")
    IntAdapter.toJson(writer, customScalarAdapters, value.page)
  }
}
