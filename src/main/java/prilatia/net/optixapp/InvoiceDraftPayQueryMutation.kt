package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.InvoiceDraftPayQueryMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.InvoiceDraftPayQueryMutation_VariablesAdapter
import prilatia.net.optixapp.selections.InvoiceDraftPayQueryMutationSelections
import prilatia.net.optixapp.type.AccountInput

/**
 * Issues and pays the pending invoice of an account (member or team) in one step; the server
 * answers with the id of the invoice it created.
 */
data class InvoiceDraftPayQueryMutation(
  val account: AccountInput,
  val payment_method_id: String,
  val expected_invoicing_timestamp: Int,
) : Mutation<InvoiceDraftPayQueryMutation.Data> {
  /**
   * Must change together with OPERATION_DOCUMENT.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // All three variables are non-null. account is an input object written through its own
    // generated adapter.
    InvoiceDraftPayQueryMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() makes the adapter read the enclosing data object.
   */
  override fun adapter(): Adapter<Data> = InvoiceDraftPayQueryMutation_ResponseAdapter.Data.obj()

  /**
   * The root type is Mutation, not Query, so the cache files these selections under the mutation
   * root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(InvoiceDraftPayQueryMutationSelections.__root)
  .build()

  /**
   * invoiceDraftPay is nullable; without it no invoice id is available.
   */
  data class Data(
    val invoiceDraftPay: InvoiceDraftPay?,
  ) : Mutation.Data

  /**
   * Only the new invoice's id comes back; any other invoice detail needs a separate query.
   */
  data class InvoiceDraftPay(
    val invoice_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "ea8b5726de5c6cbc258815a594e07f34d00aedaf518ef3a0039f985eae3fea5a"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation InvoiceDraftPayQuery(${'$'}account: AccountInput!, ${'$'}payment_method_id: ID!, ${'$'}expected_invoicing_timestamp: Int!) { invoiceDraftPay(account: ${'$'}account, payment_method_id: ${'$'}payment_method_id, expected_invoicing_timestamp: ${'$'}expected_invoicing_timestamp) { invoice_id } }"

    /**
     * Must equal the operation name written in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "InvoiceDraftPayQuery"
  }
}
