package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.CheckinDraftQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.CheckinDraftQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.selections.CheckinDraftQuerySelections

/**
 * Prices a check-in before it is committed; nothing is changed on the server.
 */
data class CheckinDraftQuery(
  val organization_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val user_id: Optional<String?> = Optional.Absent,
) : Query<CheckinDraftQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // organization_id is always sent. location_id and user_id stay out of the request while
    // Absent, and Present(null) sends them as explicit nulls.
    CheckinDraftQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CheckinDraftQuery_ResponseAdapter.Data.obj()

  /**
   * This is typed as Query because pricing a draft is a read. The selections feed the normalized
   * cache just as the other queries' selections do.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(CheckinDraftQuerySelections.__root)
  .build()

  /**
   * checkinDraft and its payment list are both non-null, so callers can index the list once it is
   * not empty.
   */
  data class Data(
    val checkinDraft: CheckinDraft,
  ) : Query.Data

  /**
   * The list and its entries are both non-null. A null from the server for either fails while
   * parsing the response instead of reaching callers.
   */
  data class CheckinDraft(
    val available_payments: List<Available_payment>,
  )

  /**
   * The first entry is the payment the check-in prompt describes; an empty list means nothing is
   * charged.
   */
  data class Available_payment(
    val __typename: String,
    val paymentFragment: PaymentFragment,
  )

  /**
   * PaymentFragment spreads AccountFragment and PriceUnitFragment, the latter twice. All three
   * definitions are appended, and dropping any of them makes the server reject the query.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "7106dc146816f7ad83d04102f5859349da41fd8a9226a117e986ee55bc7da607"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query CheckinDraftQuery(${'$'}organization_id: ID!, ${'$'}location_id: ID, ${'$'}user_id: ID) { checkinDraft(organization_id: ${'$'}organization_id, location_id: ${'$'}location_id, user_id: ${'$'}user_id) { available_payments { __typename ...PaymentFragment } } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PaymentFragment on Payment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used allowance_used_description unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } }"

    /**
     * Here the name equals the class name. It still has to follow the name written in the document
     * if that ever changes.
     */
    const val OPERATION_NAME: String = "CheckinDraftQuery"
  }
}
