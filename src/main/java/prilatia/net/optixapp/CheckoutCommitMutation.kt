package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.CheckoutCommitMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.CheckoutCommitMutation_VariablesAdapter
import prilatia.net.optixapp.selections.CheckoutCommitMutationSelections

/**
 * Checks the user out of a location.
 */
data class CheckoutCommitMutation(
  val organization_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val user_id: Optional<String?> = Optional.Absent,
) : Mutation<CheckoutCommitMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Optional.Absent variables are not written, so the server sees location_id or user_id as
    // omitted. Optional.Present(null) sends an explicit null.
    CheckoutCommitMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CheckoutCommitMutation_ResponseAdapter.Data.obj()

  /**
   * This is typed as the schema's Mutation because the document is a mutation, and the cache
   * records the result under that root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(CheckoutCommitMutationSelections.__root)
  .build()

  /**
   * Callers only look for errors; the returned check-in is not read.
   */
  data class Data(
    val checkoutCommit: CheckoutCommit?,
  ) : Mutation.Data

  /**
   * checkin_id is selected only because a selection set cannot be empty. Callers do not read it.
   */
  data class CheckoutCommit(
    val checkin_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "d6ebf063c0819082eab6d42b50bd710741ce7dc34f639a2c75e57195c78983f2"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation CheckoutCommit(${'$'}organization_id: ID!, ${'$'}location_id: ID, ${'$'}user_id: ID) { checkoutCommit(organization_id: ${'$'}organization_id, location_id: ${'$'}location_id, user_id: ${'$'}user_id) { checkin_id } }"

    /**
     * This has to equal "CheckoutCommit" from the document, not the class name, since the server
     * selects the operation by it.
     */
    const val OPERATION_NAME: String = "CheckoutCommit"
  }
}
