package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.CheckinCommitMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.CheckinCommitMutation_VariablesAdapter
import prilatia.net.optixapp.selections.CheckinCommitMutationSelections

/**
 * Checks the user in. payment_id carries the account chosen from the draft's first payment; when
 * Absent the server picks.
 */
data class CheckinCommitMutation(
  val organization_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val user_id: Optional<String?> = Optional.Absent,
  val payment_id: Optional<String?> = Optional.Absent,
) : Mutation<CheckinCommitMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // A variable left Optional.Absent is not written, so the server sees that argument as omitted.
    // Optional.Present(null) sends an explicit null instead.
    CheckinCommitMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CheckinCommitMutation_ResponseAdapter.Data.obj()

  /**
   * This is typed as the schema's Mutation, not Query, because the document is a mutation. The
   * cache records the result under that root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(CheckinCommitMutationSelections.__root)
  .build()

  /**
   * Callers only look for errors; the returned check-in is not read.
   */
  data class Data(
    val checkinCommit: CheckinCommit?,
  ) : Mutation.Data

  /**
   * checkin_id is the whole selection. A selection set cannot be empty, so one field is asked for
   * even though callers do not read it.
   */
  data class CheckinCommit(
    val checkin_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "25cad37041dcfc0c9caf584de7c112ab44ea9b7eafe6bcba91b2f52f833d2033"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation CheckinCommit(${'$'}organization_id: ID!, ${'$'}location_id: ID, ${'$'}user_id: ID, ${'$'}payment_id: ID) { checkinCommit(organization_id: ${'$'}organization_id, location_id: ${'$'}location_id, user_id: ${'$'}user_id, payment_id: ${'$'}payment_id) { checkin_id } }"

    /**
     * This differs from the class name. It has to equal "CheckinCommit" as written in the
     * document, since the server selects the operation by it.
     */
    const val OPERATION_NAME: String = "CheckinCommit"
  }
}
