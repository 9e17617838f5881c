/*
 * Carries the variables for the account-plans request and gives Apollo the document, the variable
 * writer and the parser for the reply. accountId is required and feeds the document's
 * organization_id argument. limit, order and statuses default to Optional.Absent, which leaves
 * them out of the variables. Optional.Present(null) instead sends an explicit null. The reply is
 * decoded into Data, whose accountPlans may be null. Each row of its data list carries the full
 * AccountPlanFragment, which itself spreads the account, user, access, location and plan-template
 * fragments listed in the document.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.AccountPlansQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.AccountPlansQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.AccountPlanFragment
import prilatia.net.optixapp.selections.AccountPlansQuerySelections
import prilatia.net.optixapp.type.AccountPlanOrder
import prilatia.net.optixapp.type.AccountPlanStatus

/**
 * Plans of the signed-in user's accounts in the organization (accountId is the organization id),
 * filtered by status.
 */
data class AccountPlansQuery(
  val accountId: String,
  val limit: Optional<Int?> = Optional.Absent,
  val order: Optional<AccountPlanOrder?> = Optional.Absent,
  val statuses: Optional<List<AccountPlanStatus?>?> = Optional.Absent,
) : Query<AccountPlansQuery.Data> {
  /**
   * Returns the fixed hash that Apollo can send in place of the text. It is only valid for the
   * current OPERATION_DOCUMENT.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Returns the operation text followed by the ten fragment definitions it uses directly or
   * through other fragments.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Apollo writes accountId always. limit, order and statuses are written only when they are
   * Optional.Present, so {accountId} alone is a valid request.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    AccountPlansQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Parses the reply into Data through the generated response adapter.
   */
  override fun adapter(): Adapter<Data> = AccountPlansQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the root selections used when parsing and caching. They must describe the same
   * fields as OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(AccountPlansQuerySelections.__root)
  .build()

  /**
   * accountPlans is nullable, so callers must treat a null result separately from an empty data
   * list.
   */
  data class Data(
    val accountPlans: AccountPlans?,
  ) : Query.Data

  /**
   * Unlike the invoice rows, this list and its entries are both non-null.
   */
  data class AccountPlans(
    val data: List<Data1>,
  )

  /**
   * __typename is stored beside the fragment because the document selects it next to the
   * AccountPlanFragment spread.
   */
  data class Data1(
    val __typename: String,
    val accountPlanFragment: AccountPlanFragment,
  )

  /**
   * Holds the constants returned by id(), document() and name(). They have to change together.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "42f11f3f794ad30ae98525b76c1e1b46af1e3e9d4fe185ea72e7d0aff4cb061f"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query AccountPlansQuery(${'$'}accountId: ID!, ${'$'}limit: Int, ${'$'}order: AccountPlanOrder, ${'$'}statuses: [AccountPlanStatus]) { accountPlans(organization_id: ${'$'}accountId, limit: ${'$'}limit, order: ${'$'}order, statuses: ${'$'}statuses) { data { __typename ...AccountPlanFragment } } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment AccessFragment on Access { access_id description access_template { __typename ...AccessTemplateFragment } discount_pct allowance unlimited_allowance unit { __typename ...PriceUnitFragment } }  fragment LocationFragment on Location { location_id }  fragment ImageFragment on FileData { url }  fragment PlanTemplateFragment on PlanTemplate { plan_template_id name description terms price price_frequency deposit set_up_fee free_trial_days start_billing_on initial_invoice_due default_end_date default_end_date_days onboarding_enabled non_onboarding_enabled accesses { __typename ...AccessFragment } locations { __typename ...LocationFragment } image { __typename ...ImageFragment } appearance }  fragment AccountPlanFragment on AccountPlan { account_plan_id name description price price_frequency status start_timestamp end_timestamp anchor_start_timestamp free_trial_days payer_account { __typename ...AccountFragment } access_usage_user { __typename ...UserFragment } accesses { __typename ...AccessFragment } locations { __typename ...LocationFragment } plan_template { __typename ...PlanTemplateFragment } }"

    /**
     * Must equal the name after "query" in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "AccountPlansQuery"
  }
}
