package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.GetResourceAssignmentDetailQuery

/**
 * Writes the variables of GetResourceAssignmentDetailQuery. Optional variables are written only
 * when Present, so Absent ones are left out of the request while Present(null) is sent as an
 * explicit null.
 */
object GetResourceAssignmentDetailQuery_VariablesAdapter : Adapter<GetResourceAssignmentDetailQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentDetailQuery {
    // Variables are sent and never parsed, so reading them always throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentDetailQuery) {
    writer.name("assignmentId")
    // assignmentId is a required String with no Optional check, so it is written on every request.
    StringAdapter.toJson(writer, customScalarAdapters, value.assignmentId)
  }
}
