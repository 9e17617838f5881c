/*
 * Describes the query that previews a draft invoice. __root selects invoiceDraft with four
 * arguments bound to variables, and __invoiceDraft applies the shared invoice fragment to the
 * result. Because this query reuses the same fragment selections as the invoice detail query, the
 * returned draft has the same field set as a finished invoice.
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
 * Compiled selection sets of InvoiceDetailDraftQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object InvoiceDetailDraftQuerySelections {
  /**
   * __typename lets the reader confirm the result is an Invoice before it applies
   * InvoiceFragmentSelections.__root. With no match, only __typename would be read.
   */
  private val __invoiceDraft: List<CompiledSelection> = listOf(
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
   * invoiceDraft is nullable. Its four arguments, expected_invoicing_timestamp, member_id,
   * organization_id and team_id, each read a variable of the same name and all four feed the
   * field's cache key.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoiceDraft",
      type = Invoice.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "expected_invoicing_timestamp",
        value = CompiledVariable("expected_invoicing_timestamp")
      ).build(),
      CompiledArgument.Builder(
        name = "member_id",
        value = CompiledVariable("member_id")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "team_id",
        value = CompiledVariable("team_id")
      ).build()
    )).selections(__invoiceDraft).build()
  )
}
