/*
 * Describes the signup-draft query for the Apollo client, sent with the same three variables as
 * the commit mutation. The response adapter reads the reply into Data, then UserSignupDraft, then
 * invoices, each with a due timestamp, line items, an optional tax summary, a subtotal and a
 * total. The tax summary entries come from a fragment spread, so the document carries the
 * TaxSummaryItemFragment definition after the query, and each entry keeps its __typename beside
 * the fragment's data. The response adapter and the selections must match the query text exactly.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.UserSignupDraftQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.UserSignupDraftQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.TaxSummaryItemFragment
import prilatia.net.optixapp.selections.UserSignupDraftQuerySelections
import prilatia.net.optixapp.type.PlanSignupInput
import prilatia.net.optixapp.type.ProductSaleInput

/**
 * Dry run of a plan or product signup: returns the invoices the signup would create, without
 * creating anything. Takes the same variables as UserSignupCommitQueryMutation.
 */
data class UserSignupDraftQuery(
  val accountId: String,
  val planInput: Optional<PlanSignupInput?> = Optional.Absent,
  val productInput: Optional<ProductSaleInput?> = Optional.Absent,
) : Query<UserSignupDraftQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UserSignupDraftQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Parses only the data object of the reply; an entry missing a non-null field fails the whole
   * parse.
   */
  override fun adapter(): Adapter<Data> = UserSignupDraftQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(UserSignupDraftQuerySelections.__root)
  .build()

  /**
   * Null when the server returns no draft; callers must check it before reading invoices.
   */
  data class Data(
    val userSignupDraft: UserSignupDraft?,
  ) : Query.Data

  data class UserSignupDraft(
    val invoices: List<Invoice>,
  )

  /**
   * GraphQL Int is a 32-bit signed value, so the timestamp is read as a Kotlin Int. tax_summary
   * may be null, and so may each of its entries, so both levels need a check.
   */
  data class Invoice(
    val invoice_due_timestamp: Int,
    val items: List<Item>,
    val tax_summary: List<Tax_summary?>?,
    val subtotal: Double,
    val total: Double,
  )

  data class Item(
    val name: String,
    val description: String,
    val price: Double,
  )

  /**
   * __typename is selected because the entry's fields come through a fragment spread.
   * taxSummaryItemFragment holds tax_rate, tax_mode, total_amount and total_tax, and it is
   * non-null because the spread is on the entry's own type.
   */
  data class Tax_summary(
    val __typename: String,
    val taxSummaryItemFragment: TaxSummaryItemFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "b78a901e535260775c7c10c46f895b6abc7b750d7fbd04d0cd250d59e0544796"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query UserSignupDraftQuery(${'$'}accountId: ID!, ${'$'}planInput: PlanSignupInput, ${'$'}productInput: ProductSaleInput) { userSignupDraft(organization_id: ${'$'}accountId, plan: ${'$'}planInput, product: ${'$'}productInput) { invoices { invoice_due_timestamp items { name description price } tax_summary { __typename ...TaxSummaryItemFragment } subtotal total } } }  fragment TaxSummaryItemFragment on TaxSummaryItem { tax_rate tax_mode total_amount total_tax }"

    /**
     * Must equal the operation name written in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "UserSignupDraftQuery"
  }
}
