package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.CheckinStatusQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.CheckinStatusQuery_VariablesAdapter
import prilatia.net.optixapp.selections.CheckinStatusQuerySelections

/**
 * Asks whether the signed-in user has an active check-in in the given locations of the
 * organization.
 */
data class CheckinStatusQuery(
  val organization_id: String,
  val location_ids: Optional<List<String>?> = Optional.Absent,
) : Query<CheckinStatusQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // location_ids is left out while Absent and sent as null for Present(null). Its entries cannot
    // be null, because the variable is typed [ID!].
    CheckinStatusQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CheckinStatusQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(CheckinStatusQuerySelections.__root)
  .build()

  /**
   * me is always present; user and the check-in list may be null, which callers read as not checked
   * in.
   */
  data class Data(
    val me: Me,
  ) : Query.Data

  /**
   * me is non-null, but user inside it may be null. A missing user ends the lookup before
   * active_checkins is reached.
   */
  data class Me(
    val user: User?,
  )

  /**
   * active_checkins takes organization_id and location_ids as field arguments, so the server
   * narrows the list before it is returned.
   */
  data class User(
    val active_checkins: List<Active_checkin>?,
  )

  /**
   * Only whether the list is empty is read; checkin_id is selected because a selection set cannot
   * be empty.
   */
  data class Active_checkin(
    val checkin_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "f703b198e8e7e29bfa132d5d7034a7f41a3bdca48f09c31a825e4edc0e54bb38"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query CheckinStatusQuery(${'$'}organization_id: ID!, ${'$'}location_ids: [ID!]) { me { user { active_checkins(organization_id: ${'$'}organization_id, location_ids: ${'$'}location_ids) { checkin_id } } } }"

    /**
     * This has to equal "CheckinStatusQuery" as written in the document, since the server picks
     * the operation by this name.
     */
    const val OPERATION_NAME: String = "CheckinStatusQuery"
  }
}
