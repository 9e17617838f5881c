/*
 * Describes the query for one invoice by id. __root selects the nullable invoice field, and
 * __invoice hands its subselection to the shared invoice fragment, gated on __typename.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.InvoiceFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Invoice

/**
 * Compiled selection sets of InvoiceDetailQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object InvoiceDetailQuerySelections {
  /**
   * __typename is selected so the fragment applies only when the result's type is Invoice, the
   * single possible type listed.
   */
  private val __invoice: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Invoice",
      possibleTypes = listOf("Invoice")
    ).selections(InvoiceFragmentSelections.__root).build()
  )

  /**
   * The one argument, invoice_id, is read from the same-named variable, and its value
   * distinguishes cache entries for different invoices.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice",
      type = Invoice.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "invoice_id",
        value = CompiledVariable("invoice_id")
      ).build()
    )).selections(__invoice).build()
  )
}
