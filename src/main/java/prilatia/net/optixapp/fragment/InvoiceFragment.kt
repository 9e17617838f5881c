package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.InvoiceStatus

/**
 * Apollo fragment data for an invoice or a draft (pending) invoice. It is also serialised with Gson
 * into an intent extra for the payment screen, so it must stay a plain data class. A pending draft
 * has no number and carries expected_invoicing_timestamp instead; payment_options is null when the
 * invoice cannot be paid from the app.
 */
data class InvoiceFragment(
  val invoice_id: String,
  val number: String?,
  val status: InvoiceStatus,
  val member: Member?,
  val team: Team?,
  val organization: Organization,
  val from: From,
  val created_timestamp: Int,
  val due_timestamp: Int,
  val paid_timestamp: Int?,
  val expected_invoicing_timestamp: Int?,
  val is_payable: Boolean,
  val subtotal: Double?,
  val total: Double?,
  val balance: Double?,
  val notes: String?,
  val items: List<Item?>,
  val tax_summary: List<Tax_summary?>?,
  val transaction_summary: List<Transaction_summary?>?,
  val payment_options: List<Payment_option>?
) : Fragment.Data {
  /**
   * The billed member; user carries the name shown as the invoice title when there is no team.
   */
  data class Member(
    val __typename: String,
    val user: User,
    val memberFragment: MemberFragment
  )

  /**
   * Holds only __typename; the user's data is in userFragment, read from the same buffered object.
   */
  data class User(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Set when the invoice is billed to a team instead of a single member.
   */
  data class Team(
    val team_id: String,
    val name: String
  )

  /**
   * Always present on an invoice; its data sits in organizationFragment.
   */
  data class Organization(
    val __typename: String,
    val organizationFragment: OrganizationFragment
  )

  /**
   * The object itself is required, but both fields inside it may be null.
   */
  data class From(
    val tax_number: String?,
    val payment_instructions: String?
  )

  /**
   * One billed line; the amount shown is quantity times price.
   */
  data class Item(
    val name: String,
    val description: String,
    val quantity: Double,
    val price: Double
  )

  /**
   * The tax_summary list and each entry in it may be null.
   */
  data class Tax_summary(
    val __typename: String,
    val taxSummaryItemFragment: TaxSummaryItemFragment
  )

  /**
   * One payment or credit already applied to the invoice.
   */
  data class Transaction_summary(
    val description: String?,
    val total: Double?
  )

  /**
   * Entries are never null, though the whole payment_options list may be.
   */
  data class Payment_option(
    val __typename: String,
    val invoicePaymentOptionFragment: InvoicePaymentOptionFragment
  )
}
