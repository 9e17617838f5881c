/*
 * Describes one GraphQL mutation to Apollo. The constructor values become the invoice_id and
 * payment_method_id variables, the companion constants give its text, id and name, and the nested
 * classes are what its response adapter builds. Apollo calls serializeVariables when it sends the
 * request and adapter() when it reads the reply, and both work only from the constructor values.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.InvoicePayQueryMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.InvoicePayQueryMutation_VariablesAdapter
import prilatia.net.optixapp.selections.InvoicePayQueryMutationSelections

/**
 * Pays an issued invoice with a stored payment method; only the paid invoice id is read back.
 */
data class InvoicePayQueryMutation(
  val invoice_id: String,
  val payment_method_id: String,
) : Mutation<InvoicePayQueryMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Delegates to the generated variables adapter, passing this instance as the source of both ID
    // variables.
    InvoicePayQueryMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the field adapter so that it also reads the enclosing JSON object.
   */
  override fun adapter(): Adapter<Data> = InvoicePayQueryMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(InvoicePayQueryMutationSelections.__root)
  .build()

  /**
   * invoicePay is null when the server returns null for the field.
   */
  data class Data(
    val invoicePay: InvoicePay?,
  ) : Mutation.Data

  data class InvoicePay(
    val invoice_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "113a87ff84a658f26a0eacb905d650d68f6e362b275a1a137b32f492f3df3f4c"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation InvoicePayQuery(${'$'}invoice_id: ID!, ${'$'}payment_method_id: ID!) { invoicePay(invoice_id: ${'$'}invoice_id, payment_method_id: ${'$'}payment_method_id) { invoice_id } }"

    /**
     * Must match the name after the mutation keyword in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "InvoicePayQuery"
  }
}
