/*
 * Builds the selection tree for committing a signup: userSignupCommit takes the account, plan and
 * product variables and returns invoices, of which only invoice_id is selected.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.Invoice
import prilatia.net.optixapp.type.UserSignupCommit

/**
 * Compiled selection sets of UserSignupCommitQueryMutation, mirroring its document field for field;
 * the normalized cache reads and writes through these rather than through the query text.
 */
public object UserSignupCommitQueryMutationSelections {
  /**
   * Each invoice contributes its non-null id and nothing else.
   */
  private val __invoices: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * Both the list and its invoices are non-null, so a commit with no invoices comes back as an
   * empty list rather than null.
   */
  private val __userSignupCommit: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoices",
      type = Invoice.type.notNull().list().notNull()
    ).selections(__invoices).build()
  )

  /**
   * organization_id is fed from the variable accountId, plan from planInput and product from
   * productInput; renaming a variable in the operation means changing these strings as well.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "userSignupCommit",
      type = UserSignupCommit.type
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
    )).selections(__userSignupCommit).build()
  )
}
