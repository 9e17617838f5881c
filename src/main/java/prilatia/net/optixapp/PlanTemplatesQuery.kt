/*
 * Declares the plan-templates GraphQL query for Apollo. The constructor values become the request
 * variables, the companion supplies the document, id and name, and the nested Data, PlanTemplates
 * and Data1 classes hold the parsed reply. Some variable names differ from the server's argument
 * names: accountId is passed as organization_id, clientPerspective as client_perspective and
 * accessSearchInput as access_search. Each template's fields come from PlanTemplateFragment, which
 * spreads the access, access template, rules, price unit, location and image fragments, and the
 * document carries all of their definitions.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.PlanTemplatesQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.PlanTemplatesQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.PlanTemplateFragment
import prilatia.net.optixapp.selections.PlanTemplatesQuerySelections
import prilatia.net.optixapp.type.AccessSearchInput

/**
 * Plan templates the organization offers. Every variable but accountId is optional and may be
 * omitted by named callers (online and accessSearchInput are).
 */
data class PlanTemplatesQuery(
  val accountId: String,
  val limit: Optional<Int?> = Optional.Absent,
  val clientPerspective: Optional<Boolean?> = Optional.Absent,
  val sale: Optional<Boolean?> = Optional.Absent,
  val online: Optional<Boolean?> = Optional.Absent,
  val accessSearchInput: Optional<AccessSearchInput?> = Optional.Absent,
) : Query<PlanTemplatesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // An Optional.Absent variable is left out of the JSON, so the server applies its own default.
    // Optional.Present(null) sends an explicit null instead.
    PlanTemplatesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = PlanTemplatesQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the reply tree from the Query root down with the generated selection set, for Apollo
   * code that walks fields one by one rather than through the adapter.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(PlanTemplatesQuerySelections.__root)
  .build()

  /**
   * planTemplates is null when the server returns null for the field, so callers must handle a
   * missing list apart from an empty one.
   */
  data class Data(
    val planTemplates: PlanTemplates?,
  ) : Query.Data

  /**
   * Entries of data are nullable, so by GraphQL rules an error in one template nulls only that
   * entry rather than the whole list.
   */
  data class PlanTemplates(
    val data: List<Data1?>,
  )

  /**
   * __typename and planTemplateFragment are read from the same JSON object, and the fragment class
   * holds the template fields.
   */
  data class Data1(
    val __typename: String,
    val planTemplateFragment: PlanTemplateFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "f79961d688a3f5e6a05d18593e1a421603297faa90801345def8b4f81b1a8b74"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query PlanTemplatesQuery(${'$'}accountId: ID!, ${'$'}limit: Int, ${'$'}clientPerspective: Boolean, ${'$'}sale: Boolean, ${'$'}online: Boolean, ${'$'}accessSearchInput: AccessSearchInput) { planTemplates(organization_id: ${'$'}accountId, limit: ${'$'}limit, client_perspective: ${'$'}clientPerspective, sale: ${'$'}sale, online: ${'$'}online, access_search: ${'$'}accessSearchInput) { data { __typename ...PlanTemplateFragment } } }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment AccessFragment on Access { access_id description access_template { __typename ...AccessTemplateFragment } discount_pct allowance unlimited_allowance unit { __typename ...PriceUnitFragment } }  fragment LocationFragment on Location { location_id }  fragment ImageFragment on FileData { url }  fragment PlanTemplateFragment on PlanTemplate { plan_template_id name description terms price price_frequency deposit set_up_fee free_trial_days start_billing_on initial_invoice_due default_end_date default_end_date_days onboarding_enabled non_onboarding_enabled accesses { __typename ...AccessFragment } locations { __typename ...LocationFragment } image { __typename ...ImageFragment } appearance }"

    const val OPERATION_NAME: String = "PlanTemplatesQuery"
  }
}
