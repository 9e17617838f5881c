/*
 * Describes a GraphQL query that loads one assignment by id, with its status, times, recurrence,
 * pricing, resource, and owner and payer accounts. The single assignmentId value becomes the
 * $assignmentId variable, which the document passes to the assignment field as assignment_id. The
 * response adapter builds Data and an Assignment whose fields come from AssignmentFragment.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetResourceAssignmentDetailQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetResourceAssignmentDetailQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.AssignmentFragment
import prilatia.net.optixapp.selections.GetResourceAssignmentDetailQuerySelections

/**
 * One resource assignment with its full detail.
 */
data class GetResourceAssignmentDetailQuery(
  val assignmentId: String,
) : Query<GetResourceAssignmentDetailQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Only assignmentId is written. Its Kotlin name matches the $assignmentId variable, not the
    // assignment_id argument that the variable feeds.
    GetResourceAssignmentDetailQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetResourceAssignmentDetailQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetResourceAssignmentDetailQuerySelections.__root)
  .build()

  /**
   * assignment is null when the server answers with null for the field, so callers must handle a
   * missing assignment.
   */
  data class Data(
    val assignment: Assignment?,
  ) : Query.Data

  /**
   * AssignmentFragment spreads AccountFragment for both owner and payer, and ImageFragment for the
   * resource images. That is why those definitions follow it in the document.
   */
  data class Assignment(
    val __typename: String,
    val assignmentFragment: AssignmentFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "5237dd52eb7dd3b414aec1139a31683f24e306a1b984b8cd9f87f67a24273be4"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query getResourceAssignmentDetail(${'$'}assignmentId: ID!) { assignment(assignment_id: ${'$'}assignmentId) { __typename ...AssignmentFragment } }  fragment ImageFragment on FileData { url }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment AssignmentFragment on Assignment { assignment_id status start_timestamp end_timestamp recurrence_days_of_week recurrence_time_of_day price price_frequency price_interval deposit resource { resource_id name location { location_id name timezone } images { __typename ...ImageFragment } } owner { __typename ...AccountFragment } payer { __typename ...AccountFragment } }"

    /**
     * Matches the name after 'query' in the document, and is sent as the operation name.
     */
    const val OPERATION_NAME: String = "getResourceAssignmentDetail"
  }
}
