/*
 * Builds the signup draft selection tree from the innermost level outward: item rows and tax rows,
 * then the invoices that hold them, then userSignupDraft with its three arguments. Those arguments
 * and their variable names (accountId, planInput, productInput) are the same as in the commit
 * mutation's selections. Each level must stay declared above the level that uses it, because the
 * object's vals are initialised in order.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.TaxSummaryItemFragmentSelections
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.InvoiceItem
import prilatia.net.optixapp.type.TaxSummaryItem
import prilatia.net.optixapp.type.UserSignupDraft
import prilatia.net.optixapp.type.UserSignupInvoice

/**
 * Compiled selection sets of UserSignupDraftQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object UserSignupDraftQuerySelections {
  /**
   * Each invoice item gives its name, description and price, and all three are non-null.
   */
  private val __items: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type.notNull()
    ).build()
  )

  /**
   * Tax rows are read through the shared TaxSummaryItem fragment, with __typename selected beside
   * it so the type condition can be matched.
   */
  private val __tax_summary: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "TaxSummaryItem",
      possibleTypes = listOf("TaxSummaryItem")
    ).selections(TaxSummaryItemFragmentSelections.__root).build()
  )

  /**
   * Every invoice field is non-null except tax_summary. That field is a nullable list of nullable
   * items, so code reading it must handle both a missing list and null entries.
   * invoice_due_timestamp is typed Int.
   */
  private val __invoices: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice_due_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "items",
      type = InvoiceItem.type.notNull().list().notNull()
    ).selections(__items).build(),
    CompiledField.Builder(
      name = "tax_summary",
      type = TaxSummaryItem.type.list()
    ).selections(__tax_summary).build(),
    CompiledField.Builder(
      name = "subtotal",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "total",
      type = GraphQLFloat.type.notNull()
    ).build()
  )

  /**
   * Both the invoices list and each invoice in it are non-null.
   */
  private val __userSignupDraft: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoices",
      type = UserSignupInvoice.type.notNull().list().notNull()
    ).selections(__invoices).build()
  )

  /**
   * userSignupDraft itself is nullable, unlike the invoices list inside it.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "userSignupDraft",
      type = UserSignupDraft.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("accountId")
      ).build(),
      CompiledArgument.Builder(
        name = "plan",
        value = CompiledVariable("planInput")
      ).build(),
      CompiledArgument.Builder(
        name = "product",
        value = CompiledVariable("productInput")
      ).build()
    )).selections(__userSignupDraft).build()
  )
}
