package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.UpdateUserAccountMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.UpdateUserAccountMutation_VariablesAdapter
import prilatia.net.optixapp.selections.UpdateUserAccountMutationSelections

/**
 * Sets the member's home (primary) location.
 */
data class UpdateUserAccountMutation(
  val organization_id: String,
  val member_id: String,
  val primary_location_id: String,
) : Mutation<UpdateUserAccountMutation.Data> {
  /**
   * The id lets a server that stores operations run this one without the document text; it has to
   * stay paired with OPERATION_DOCUMENT.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // All three ids are required ID! variables, so each is always written; none can be left out.
    UpdateUserAccountMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Reads the response through the same selection tree as rootField(); both have to list the
   * fields the document asks for.
   */
  override fun adapter(): Adapter<Data> = UpdateUserAccountMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(UpdateUserAccountMutationSelections.__root)
  .build()

  /**
   * The list is never null; an empty list still reaches callers as Data.
   */
  data class Data(
    val accountUpdate: List<AccountUpdate>,
  ) : Mutation.Data

  /**
   * Callers return the first updated account and treat an empty list as a failure.
   */
  data class AccountUpdate(
    val account_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "3ed5ee5ddcf0afe9b0188962bdaf61ccf0ce71e7fd5a349a12ba0d801aa70199"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation UpdateUserAccount(${'$'}organization_id: ID!, ${'$'}member_id: ID!, ${'$'}primary_location_id: ID!) { accountUpdate(organization_id: ${'$'}organization_id, member_id: ${'$'}member_id, primary_location_id: ${'$'}primary_location_id) { account_id } }"

    /**
     * Has to match the operation name written in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "UpdateUserAccount"
  }
}
