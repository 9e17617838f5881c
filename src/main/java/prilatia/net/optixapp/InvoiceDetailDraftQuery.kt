/*
 * Describes the GraphQL query that previews an invoice not yet issued, for a member or team of an
 * organization at an expected invoicing time. The four constructor values are all required
 * variables and are written as given. The response adapter builds Data and an InvoiceDraft whose
 * fields come from InvoiceFragment. InvoiceDetailQuery uses the same fragment, so draft and issued
 * invoices share one shape.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.InvoiceDetailDraftQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.InvoiceDetailDraftQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.selections.InvoiceDetailDraftQuerySelections

/**
 * Preview of a pending (not yet issued) invoice for a member or a team, identified by the expected
 * invoicing time. Variables are positional: member, team, organization, timestamp.
 */
data class InvoiceDetailDraftQuery(
  val member_id: String,
  val team_id: String,
  val organization_id: String,
  val expected_invoicing_timestamp: Int,
) : Query<InvoiceDetailDraftQuery.Data> {
  /**
   * Lets persisted queries send this hash in place of the document text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // All four values are non-null in the document, so each one is written.
    // expected_invoicing_timestamp is a GraphQL Int, a signed 32-bit value, which matches the
    // range of a Kotlin Int.
    InvoiceDetailDraftQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() makes the Data adapter read the JSON object under data, and from it the invoiceDraft
   * object.
   */
  override fun adapter(): Adapter<Data> = InvoiceDetailDraftQuery_ResponseAdapter.Data.obj()

  /**
   * The normalized cache walks this field tree, rooted at data of the schema's Query type, to
   * store the draft.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(InvoiceDetailDraftQuerySelections.__root)
  .build()

  /**
   * invoiceDraft is null when the server returns null for the field, which callers must handle
   * before reading the fragment.
   */
  data class Data(
    val invoiceDraft: InvoiceDraft?,
  ) : Query.Data

  /**
   * invoiceFragment is read from the same JSON object as __typename. It brings the member, user,
   * team, organization, totals, items, tax summary, transaction summary and payment options.
   */
  data class InvoiceDraft(
    val __typename: String,
    val invoiceFragment: InvoiceFragment,
  )

  /**
   * InvoiceFragment spreads MemberFragment, UserFragment (which spreads ImageSetFragment),
   * OrganizationFragment, TaxSummaryItemFragment and InvoicePaymentOptionFragment (which spreads
   * PaymentMethodFragment). All of them are therefore defined after the query in the document.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "d9cd818f2e3f5260ec8c69ae17a8501b8797b7f2e1459b217045f186125e928a"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query InvoiceDetailDraftQuery(${'$'}member_id: ID!, ${'$'}team_id: ID!, ${'$'}organization_id: ID!, ${'$'}expected_invoicing_timestamp: Int!) { invoiceDraft(member_id: ${'$'}member_id, team_id: ${'$'}team_id, organization_id: ${'$'}organization_id, expected_invoicing_timestamp: ${'$'}expected_invoicing_timestamp) { __typename ...InvoiceFragment } }  fragment MemberFragment on Member { member_id }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment OrganizationFragment on Organization { organization_id currency currency_symbol }  fragment TaxSummaryItemFragment on TaxSummaryItem { tax_rate tax_mode total_amount total_tax }  fragment PaymentMethodFragment on PaymentMethod { id type card_brand card_last_four_digits bank_account_display_digits }  fragment InvoicePaymentOptionFragment on InvoicePaymentOption { type name url is_default is_verified stored_pm { __typename ...PaymentMethodFragment } }  fragment InvoiceFragment on Invoice { invoice_id number status member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } organization { __typename ...OrganizationFragment } from { tax_number payment_instructions } created_timestamp due_timestamp paid_timestamp expected_invoicing_timestamp is_payable subtotal total balance notes items { name description quantity price } tax_summary { __typename ...TaxSummaryItemFragment } transaction_summary { description total } payment_options { __typename ...InvoicePaymentOptionFragment } }"

    /**
     * Unlike the product queries, this operation name starts with a capital letter. It must match
     * the document's 'query InvoiceDetailDraftQuery' exactly.
     */
    const val OPERATION_NAME: String = "InvoiceDetailDraftQuery"
  }
}
