package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetMeQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetMeQuery_VariablesAdapter
import prilatia.net.optixapp.selections.GetMeQuerySelections

/**
 * Asks whether the signed-in user holds any plan or access in the organization.
 */
data class GetMeQuery(
  val organization_id: String,
) : Query<GetMeQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // organization_id is always sent, because both has_plans and has_accesses depend on it.
    GetMeQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetMeQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetMeQuerySelections.__root)
  .build()

  data class Data(
    val me: Me,
  ) : Query.Data

  /**
   * me is non-null but user may be null. In that case neither flag is available and both read as
   * false.
   */
  data class Me(
    val user: User?,
  )

  /**
   * A null flag counts as false; a user can have accesses without a plan and the other way round.
   */
  data class User(
    val has_plans: Boolean?,
    val has_accesses: Boolean?,
  )

  /**
   * has_plans and has_accesses are both passed the same $organization_id, so the two flags always
   * describe the same organization.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "1c06239d575520492703a73cd1e75a2a6a8dbea7e1ae541513bbc0873aa0cc74"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query getMe(${'$'}organization_id: ID!) { me { user { has_plans(organization_id: ${'$'}organization_id) has_accesses(organization_id: ${'$'}organization_id) } } }"

    /**
     * This is spelled with a lower-case g to match "query getMe" in the document. The server picks
     * the operation by this name.
     */
    const val OPERATION_NAME: String = "getMe"
  }
}
