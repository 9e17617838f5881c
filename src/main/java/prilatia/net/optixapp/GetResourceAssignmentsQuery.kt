/*
 * Describes the paged GraphQL query for resource assignments in one organization, optionally
 * filtered by status and ordered. venueId is passed to the assignments field as organization_id,
 * page and limit are required, and status and order are written only when present. The response
 * adapter builds Data with a total and a list of Data1 entries. Each entry holds the shorter
 * AssignmentShortFragment rather than the full assignment detail.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetResourceAssignmentsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetResourceAssignmentsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.AssignmentShortFragment
import prilatia.net.optixapp.selections.GetResourceAssignmentsQuerySelections
import prilatia.net.optixapp.type.AssignmentOrder
import prilatia.net.optixapp.type.AssignmentStatus

/**
 * The user's resource assignments in the organization (venueId), one page at a time. An empty
 * status list is sent as an empty list, not omitted.
 */
data class GetResourceAssignmentsQuery(
  val venueId: String,
  val page: Int,
  val limit: Int,
  val status: Optional<List<AssignmentStatus>?> = Optional.Absent,
  val order: Optional<AssignmentOrder?> = Optional.Absent,
) : Query<GetResourceAssignmentsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // page and limit are Int! in the document and plain Int here, so they are always written. An
    // Absent status or order leaves its key out of the variables entirely.
    GetResourceAssignmentsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetResourceAssignmentsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetResourceAssignmentsQuerySelections.__root)
  .build()

  data class Data(
    val assignments: Assignments?,
  ) : Query.Data

  /**
   * total is selected next to data, so a caller can compare it with the items loaded so far.
   * Unlike the product lists, data is declared with non-null entries.
   */
  data class Assignments(
    val total: Int,
    val data: List<Data1>,
  )

  /**
   * assignmentShortFragment holds the times, recurrence and resource, with the location timezone
   * and images. It is read from the same JSON object as __typename.
   */
  data class Data1(
    val __typename: String,
    val assignmentShortFragment: AssignmentShortFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "98bebda34894fee8f0741435e75ef9e6922c640927650f53a56f25e831ae9f91"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query getResourceAssignments(${'$'}venueId: ID!, ${'$'}page: Int!, ${'$'}limit: Int!, ${'$'}status: [AssignmentStatus!], ${'$'}order: AssignmentOrder) { assignments(organization_id: ${'$'}venueId, page: ${'$'}page, limit: ${'$'}limit, status: ${'$'}status, order: ${'$'}order) { total data { __typename ...AssignmentShortFragment } } }  fragment ImageFragment on FileData { url }  fragment AssignmentShortFragment on Assignment { assignment_id start_timestamp end_timestamp recurrence_days_of_week recurrence_time_of_day resource { resource_id name location { location_id timezone } images { __typename ...ImageFragment } } }"

    /**
     * Sent as the operation name, so it has to stay equal to the name after 'query' in the
     * document.
     */
    const val OPERATION_NAME: String = "getResourceAssignments"
  }
}
