/*
 * Describes the GraphQL query that loads one issued invoice by id and turns the response into Data
 * holding an Invoice with InvoiceFragment fields. The invoice_id value is the only variable. The
 * Data adapter walks data, then invoice, then the fragment's fields in that same object. The
 * fragment definitions in its document are identical to those in InvoiceDetailDraftQuery, so both
 * describe invoices with the same fields.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.InvoiceDetailQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.InvoiceDetailQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.selections.InvoiceDetailQuerySelections

/**
 * Full invoice by id. Also used to parse the REST-over-GraphQL draft response (PaymentAPI), so that
 * body must carry data.invoice with __typename and every InvoiceFragment field.
 */
data class InvoiceDetailQuery(
  val invoice_id: String,
) : Query<InvoiceDetailQuery.Data> {
  /**
   * Lets persisted queries send the document's hash instead of its text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Only invoice_id is written, as the non-null ID! that the document declares.
    InvoiceDetailQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() makes the Data adapter read a JSON object. Parsing goes from invoice to the
   * InvoiceFragment fields held directly in it.
   */
  override fun adapter(): Adapter<Data> = InvoiceDetailQuery_ResponseAdapter.Data.obj()

  /**
   * The normalized cache walks this field tree, built from the generated selections, to store and
   * read the invoice.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(InvoiceDetailQuerySelections.__root)
  .build()

  /**
   * invoice is null when the id is unknown; callers wrap it in the app's Optional.
   */
  data class Data(
    val invoice: Invoice?,
  ) : Query.Data

  /**
   * invoiceFragment shares its JSON object with __typename, so the response contains no nested
   * invoiceFragment key.
   */
  data class Invoice(
    val __typename: String,
    val invoiceFragment: InvoiceFragment,
  )

  /**
   * The fragment list here matches the draft query's character for character. Any change to
   * InvoiceFragment changes both documents and both ids.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "f6079a3efba03c1b4a6a6b43f21b22dcea58769856a6b65b76aaf6dc2a74af44"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query InvoiceDetailQuery(${'$'}invoice_id: ID!) { invoice(invoice_id: ${'$'}invoice_id) { __typename ...InvoiceFragment } }  fragment MemberFragment on Member { member_id }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment OrganizationFragment on Organization { organization_id currency currency_symbol }  fragment TaxSummaryItemFragment on TaxSummaryItem { tax_rate tax_mode total_amount total_tax }  fragment PaymentMethodFragment on PaymentMethod { id type card_brand card_last_four_digits bank_account_display_digits }  fragment InvoicePaymentOptionFragment on InvoicePaymentOption { type name url is_default is_verified stored_pm { __typename ...PaymentMethodFragment } }  fragment InvoiceFragment on Invoice { invoice_id number status member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } organization { __typename ...OrganizationFragment } from { tax_number payment_instructions } created_timestamp due_timestamp paid_timestamp expected_invoicing_timestamp is_payable subtotal total balance notes items { name description quantity price } tax_summary { __typename ...TaxSummaryItemFragment } transaction_summary { description total } payment_options { __typename ...InvoicePaymentOptionFragment } }"

    /**
     * Matches the name after 'query' in the document, and is sent with the request as the
     * operation name.
     */
    const val OPERATION_NAME: String = "InvoiceDetailQuery"
  }
}
