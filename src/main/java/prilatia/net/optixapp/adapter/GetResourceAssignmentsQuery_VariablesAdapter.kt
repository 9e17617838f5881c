/*
 * Writes the query's variables into the request's JSON object. venueId, page and limit are written
 * on every call, while status and order depend on their Optional. fromJson throws because these
 * variables only go from client to server.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.GetResourceAssignmentsQuery
import prilatia.net.optixapp.type.adapter.AssignmentOrder_ResponseAdapter
import prilatia.net.optixapp.type.adapter.AssignmentStatus_ResponseAdapter

/**
 * Writes the variables of GetResourceAssignmentsQuery. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object GetResourceAssignmentsQuery_VariablesAdapter : Adapter<GetResourceAssignmentsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentsQuery) {
    writer.name("venueId")
    StringAdapter.toJson(writer, customScalarAdapters, value.venueId)
    writer.name("page")
    // page and limit go out as plain JSON integers, and nothing here checks their range.
    IntAdapter.toJson(writer, customScalarAdapters, value.page)
    writer.name("limit")
    IntAdapter.toJson(writer, customScalarAdapters, value.limit)
    // The is-check lets present() accept value.status; it unwraps the Present and writes the value
    // inside it. list().nullable() accepts a null list but not a null status inside the list.
    if (value.status is Optional.Present) {
      writer.name("status")
      AssignmentStatus_ResponseAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.status)
    }
    if (value.order is Optional.Present) {
      writer.name("order")
      AssignmentOrder_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.order)
    }
  }
}
