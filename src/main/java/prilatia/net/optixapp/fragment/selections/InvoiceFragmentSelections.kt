/*
 * Describes an invoice: identity and status, the billed member or team, the issuing organization
 * and its billing details, timestamps, totals, and four lists for items, tax, transactions and
 * payment options. Some nested objects use inline field lists, and others pair __typename with a
 * fragment taken from another selection object. __user is nested inside __member. All private
 * lists sit above __root in dependency order because Kotlin object properties initialize top to
 * bottom, and a list referenced before its declaration would still be null.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.InvoiceBillingDetails
import prilatia.net.optixapp.type.InvoiceItem
import prilatia.net.optixapp.type.InvoicePaymentOption
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.type.Member
import prilatia.net.optixapp.type.Organization
import prilatia.net.optixapp.type.TaxSummaryItem
import prilatia.net.optixapp.type.Team
import prilatia.net.optixapp.type.TransactionSummaryItem
import prilatia.net.optixapp.type.User

/**
 * Selection tree of InvoiceFragment, used by Apollo to write and read the normalized cache; field
 * names and notNull markers follow the fragment definition and the schema.
 */
object InvoiceFragmentSelections {
  /**
   * Used only inside __member, so it must be declared before __member.
   */
  private val __user = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "User", 
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
        .build()
  )

  /**
   * Mixes both styles: the Member fragment is applied, and the required user field is selected at
   * the same level, read through __user.
   */
  private val __member = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Member", 
      possibleTypes = listOf("Member")
    ).selections(MemberFragmentSelections.__root)
        .build(), 
    CompiledField.Builder(
      name = "user", 
      type = User.type.notNull()
    ).selections(__user)
        .build()
  )

  /**
   * Inline team selection with only the required team_id and name.
   * AccountContractFragmentSelections, by contrast, reads team through TeamFragmentSelections.
   */
  private val __team = listOf(
    CompiledField.Builder(
      name = "team_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * Organization selection. organization is required on the invoice.
   */
  private val __organization = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Organization", 
      possibleTypes = listOf("Organization")
    ).selections(OrganizationFragmentSelections.__root)
        .build()
  )

  /**
   * Both billing detail fields are nullable, while from itself is required.
   */
  private val __from = listOf(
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
   * Inline item fields, all notNull. quantity and price are floats.
   */
  private val __items = listOf(
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "quantity", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "price", 
      type = GraphQLFloat.type.notNull()
    ).build()
  )

  /**
   * Applied to each tax summary entry through TaxSummaryItemFragmentSelections.
   */
  private val __tax_summary = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "TaxSummaryItem", 
      possibleTypes = listOf("TaxSummaryItem")
    ).selections(TaxSummaryItemFragmentSelections.__root)
        .build()
  )

  /**
   * Inline transaction summary fields, both nullable.
   */
  private val __transaction_summary = listOf(
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "total", 
      type = GraphQLFloat.type
    ).build()
  )

  /**
   * Applied to each payment option through InvoicePaymentOptionFragmentSelections.
   */
  private val __payment_options = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "InvoicePaymentOption", 
      possibleTypes = listOf("InvoicePaymentOption")
    ).selections(InvoicePaymentOptionFragmentSelections.__root)
        .build()
  )

  /**
   * The four list fields differ in nullability. items is [InvoiceItem]!: the list is required but
   * entries may be null. tax_summary and transaction_summary are [T]: the list and its entries may
   * both be null. payment_options is [InvoicePaymentOption!]: the list may be null but its entries
   * may not. member and team are both nullable. subtotal, total and balance are nullable floats,
   * while is_payable, created_timestamp and due_timestamp are required.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "number", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "status", 
      type = InvoiceStatus.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "member", 
      type = Member.type
    ).selections(__member)
        .build(), 
    CompiledField.Builder(
      name = "team", 
      type = Team.type
    ).selections(__team)
        .build(), 
    CompiledField.Builder(
      name = "organization", 
      type = Organization.type.notNull()
    ).selections(__organization)
        .build(), 
    CompiledField.Builder(
      name = "from", 
      type = InvoiceBillingDetails.type.notNull()
    ).selections(__from)
        .build(), 
    CompiledField.Builder(
      name = "created_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "due_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "paid_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "expected_invoicing_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "is_payable", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "subtotal", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "total", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "balance", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "notes", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "items", 
      type = InvoiceItem.type.list().notNull()
    ).selections(__items)
        .build(), 
    CompiledField.Builder(
      name = "tax_summary", 
      type = TaxSummaryItem.type.list()
    ).selections(__tax_summary)
        .build(), 
    CompiledField.Builder(
      name = "transaction_summary", 
      type = TransactionSummaryItem.type.list()
    ).selections(__transaction_summary)
        .build(), 
    CompiledField.Builder(
      name = "payment_options", 
      type = InvoicePaymentOption.type.notNull().list()
    ).selections(__payment_options)
        .build()
  )
}
