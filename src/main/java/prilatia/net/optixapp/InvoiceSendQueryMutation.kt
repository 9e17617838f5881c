package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.InvoiceSendQueryMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.InvoiceSendQueryMutation_VariablesAdapter
import prilatia.net.optixapp.selections.InvoiceSendQueryMutationSelections

/**
 * Emails a copy of the invoice to the given address. A null invoiceSend is treated as a failure by
 * the caller.
 */
data class InvoiceSendQueryMutation(
  val invoice_id: String,
  val email: String,
) : Mutation<InvoiceSendQueryMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // email is a String! variable, not an ID, so it is written as a plain JSON string with no
    // format check here.
    InvoiceSendQueryMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = InvoiceSendQueryMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(InvoiceSendQueryMutationSelections.__root)
  .build()

  data class Data(
    val invoiceSend: InvoiceSend?,
  ) : Mutation.Data

  /**
   * invoice_id is the only field read back; it is the id the server returns, not the one that was
   * sent.
   */
  data class InvoiceSend(
    val invoice_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "c141d7770a32590ca7ea2651a4c2e59b76ca806ad15a8df9b5fd32fbc42e66c1"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation InvoiceSendQuery(${'$'}invoice_id: ID!, ${'$'}email: String!) { invoiceSend(invoice_id: ${'$'}invoice_id, email: ${'$'}email) { invoice_id } }"

    /**
     * Must equal the name after "mutation" in OPERATION_DOCUMENT; it differs from the root field
     * invoiceSend.
     */
    const val OPERATION_NAME: String = "InvoiceSendQuery"
  }
}
