/*
 * Describes the field tree and arguments of the accountInvoices query as nested lists of compiled
 * selections. Each private list is the selection set of one nested field and is referenced by its
 * parent further down, ending in the public root. Properties of an object initialize in
 * declaration order, so every list must be declared before the list that uses it. The
 * CompiledGraphQL helper at the end wraps types as non-null or list.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledType
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.MemberFragmentSelections
import prilatia.net.optixapp.fragment.selections.OrganizationFragmentSelections
import prilatia.net.optixapp.fragment.selections.UserFragmentSelections
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Invoice
import prilatia.net.optixapp.type.InvoiceBillingDetails
import prilatia.net.optixapp.type.InvoicePagination
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.type.Member
import prilatia.net.optixapp.type.Organization
import prilatia.net.optixapp.type.Team
import prilatia.net.optixapp.type.User

/**
 * Compiled selection sets of the accountInvoices query and its nested fields.
 */
public object AccountInvoicesQuerySelections {
  /**
   * Pairs __typename with a fragment on User, so the User fragment's fields apply to objects whose
   * type name is User.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = CompiledGraphQL._notNull(GraphQLString.type)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf(
        "User"
      )
    ).selections(
      selections = UserFragmentSelections.__root
    ).build()
  )

  /**
   * Adds a non-null nested user field, built from the user selection declared above, alongside the
   * Member fragment.
   */
  private val __member: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = CompiledGraphQL._notNull(GraphQLString.type)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Member",
      possibleTypes = listOf(
        "Member"
      )
    ).selections(
      selections = MemberFragmentSelections.__root
    ).build(),
    CompiledField.Builder(
      name = "user",
      type = CompiledGraphQL._notNull(User.type)
    ).selections(
      selections = __user
    ).build()
  )

  /**
   * Plain scalar fields only, with no type name or fragment. The member field itself is nullable
   * in the invoice selection.
   */
  private val __team: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "team_id",
      type = CompiledGraphQL._notNull(GraphQLID.type)
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = CompiledGraphQL._notNull(GraphQLString.type)
    ).build()
  )

  /**
   * Follows the same pattern as user and member. The organization field that uses it is non-null.
   */
  private val __organization: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = CompiledGraphQL._notNull(GraphQLString.type)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Organization",
      possibleTypes = listOf(
        "Organization"
      )
    ).selections(
      selections = OrganizationFragmentSelections.__root
    ).build()
  )

  /**
   * Both fields are nullable strings, although the from field that holds them is non-null.
   */
  private val __from: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "tax_number",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "payment_instructions",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Fields of each invoice. Fields wrapped in _notNull are required in the response, while number,
   * member, team, expected_invoicing_timestamp, paid_timestamp and total may be null.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice_id",
      type = CompiledGraphQL._notNull(GraphQLID.type)
    ).build(),
    CompiledField.Builder(
      name = "number",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "member",
      type = Member.type
    ).selections(
      selections = __member
    ).build(),
    CompiledField.Builder(
      name = "team",
      type = Team.type
    ).selections(
      selections = __team
    ).build(),
    CompiledField.Builder(
      name = "organization",
      type = CompiledGraphQL._notNull(Organization.type)
    ).selections(
      selections = __organization
    ).build(),
    CompiledField.Builder(
      name = "from",
      type = CompiledGraphQL._notNull(InvoiceBillingDetails.type)
    ).selections(
      selections = __from
    ).build(),
    CompiledField.Builder(
      name = "created_timestamp",
      type = CompiledGraphQL._notNull(GraphQLInt.type)
    ).build(),
    CompiledField.Builder(
      name = "due_timestamp",
      type = CompiledGraphQL._notNull(GraphQLInt.type)
    ).build(),
    CompiledField.Builder(
      name = "expected_invoicing_timestamp",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "paid_timestamp",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "is_payable",
      type = CompiledGraphQL._notNull(GraphQLBoolean.type)
    ).build(),
    CompiledField.Builder(
      name = "status",
      type = CompiledGraphQL._notNull(InvoiceStatus.type)
    ).build(),
    CompiledField.Builder(
      name = "total",
      type = GraphQLFloat.type
    ).build()
  )

  /**
   * Holds one page of results: a required total and a data field typed as
   * _notNull(_list(Invoice)), which is [Invoice]!. The list itself is required, but its items may
   * be null.
   */
  private val __accountInvoices: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "total",
      type = CompiledGraphQL._notNull(GraphQLInt.type)
    ).build(),
    CompiledField.Builder(
      name = "data",
      type = CompiledGraphQL._notNull(CompiledGraphQL._list(Invoice.type))
    ).selections(
      selections = __data
    ).build()
  )

  /**
   * admin_mode and order are fixed literals. limit, page, organization_id, status and
   * invoice_due_timestamp_to are taken from query variables of the same names.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "accountInvoices",
      type = CompiledGraphQL._notNull(InvoicePagination.type)
    ).arguments(listOf(
        CompiledArgument.Builder(name="admin_mode", value=false).build(),
        CompiledArgument.Builder(name="invoice_due_timestamp_to",
              value=CompiledVariable("invoice_due_timestamp_to")).build(),
        CompiledArgument.Builder(name="limit", value=CompiledVariable("limit")).build(),
        CompiledArgument.Builder(name="order", value="INVOICE_DUE_TIMESTAMP_DESC").build(),
        CompiledArgument.Builder(name="organization_id",
              value=CompiledVariable("organization_id")).build(),
        CompiledArgument.Builder(name="page", value=CompiledVariable("page")).build(),
        CompiledArgument.Builder(name="status",
              value=CompiledVariable("status")).build(),
        )).selections(
      selections = __accountInvoices
    ).build()
  )
}

/**
 * Private to this file and used only to build the type wrappers above. Nesting order matters:
 * _notNull(_list(X)) is a required list, while _list(_notNull(X)) would be a list of required
 * items.
 */
private object CompiledGraphQL {
  /**
   * Marks the given type as non-null, as in X!.
   */
  fun _notNull(type: CompiledType): CompiledType = type.notNull()

  /**
   * Wraps the given type in a list, as in [X].
   */
  fun _list(type: CompiledType): CompiledType = type.list()
}
