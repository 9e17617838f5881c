package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.Invoice

/**
 * Compiled selection sets of InvoicePayQueryMutation, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object InvoicePayQueryMutationSelections {
  /**
   * Only invoice_id is selected, so the response brings no other field of the paid invoice.
   */
  private val __invoicePay: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * invoicePay is nullable. invoice_id and payment_method_id are both passed through from
   * variables of the same name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoicePay",
      type = Invoice.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "invoice_id",
        value = CompiledVariable("invoice_id")
      ).build(),
      CompiledArgument.Builder(
        name = "payment_method_id",
        value = CompiledVariable("payment_method_id")
      ).build()
    )).selections(__invoicePay).build()
  )
}
