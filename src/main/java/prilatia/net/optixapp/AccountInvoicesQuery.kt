/*
 * Holds the variables of one paged invoice request and links them to the document, the variable
 * writer and the reply parser that Apollo calls when the query runs. Apollo writes the five
 * constructor properties through AccountInvoicesQuery_VariablesAdapter and sends the document text
 * or its id. It then decodes the reply through AccountInvoicesQuery_ResponseAdapter into Data,
 * which nests AccountInvoices, its Data1 rows and their member, team, organization and from
 * objects. The document fixes admin_mode to false and the order to INVOICE_DUE_TIMESTAMP_DESC, so
 * callers cannot choose either from here.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.AccountInvoicesQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.AccountInvoicesQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.MemberFragment
import prilatia.net.optixapp.fragment.OrganizationFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.selections.AccountInvoicesQuerySelections
import prilatia.net.optixapp.type.InvoiceStatus

/**
 * One page of the organization's invoices with the given statuses, due on or before
 * invoice_due_timestamp_to, newest due date first. All five variables are required and passed
 * positionally.
 */
data class AccountInvoicesQuery(
  val organization_id: String,
  val status: List<InvoiceStatus>,
  val invoice_due_timestamp_to: Int,
  val limit: Int,
  val page: Int,
) : Query<AccountInvoicesQuery.Data> {
  /**
   * Returns the fixed hash. Apollo can send it instead of the full text when persisted queries are
   * in use, so it must stay paired with OPERATION_DOCUMENT.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Returns the operation text together with every fragment it spreads.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes this instance's five properties as the variables declared in the document. A renamed
   * property has to be renamed in the document and the adapter as well.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    AccountInvoicesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the generated field reader so that it consumes a whole JSON object and builds Data
   * from it.
   */
  override fun adapter(): Adapter<Data> = AccountInvoicesQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the root "data" object through AccountInvoicesQuerySelections. If the document
   * changes without those selections being regenerated, the parsed and cached shapes no longer
   * agree.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(AccountInvoicesQuerySelections.__root)
  .build()

  /**
   * accountInvoices is non-null, so a reply that lacks it cannot become a Data.
   */
  data class Data(
    val accountInvoices: AccountInvoices,
  ) : Query.Data

  /**
   * data is non-null as a list, but its rows are nullable Data1 values.
   */
  data class AccountInvoices(
    val total: Int,
    val data: List<Data1?>,
  )

  /**
   * One invoice row. Entries of data may be null; callers drop them with filterNotNull().
   */
  data class Data1(
    val invoice_id: String,
    val number: String?,
    val member: Member?,
    val team: Team?,
    val organization: Organization,
    val from: From,
    val created_timestamp: Int,
    val due_timestamp: Int,
    val expected_invoicing_timestamp: Int?,
    val paid_timestamp: Int?,
    val is_payable: Boolean,
    val status: InvoiceStatus,
    val total: Double?,
  )

  /**
   * member_id (MemberFragment) and the nested user (UserFragment) name the invoiced member.
   */
  data class Member(
    val __typename: String,
    val user: User,
    val memberFragment: MemberFragment,
  )

  /**
   * The __typename the document asks for sits beside the spread UserFragment fields.
   */
  data class User(
    val __typename: String,
    val userFragment: UserFragment,
  )

  /**
   * Selected inline without a fragment. Data1.team itself is nullable.
   */
  data class Team(
    val team_id: String,
    val name: String,
  )

  /**
   * Non-null on every row. Its fragment selects organization_id, currency and currency_symbol.
   */
  data class Organization(
    val __typename: String,
    val organizationFragment: OrganizationFragment,
  )

  /**
   * Both fields are nullable and are selected directly on the invoice's from object.
   */
  data class From(
    val tax_number: String?,
    val payment_instructions: String?,
  )

  /**
   * Holds the constants that id(), document() and name() return. All three must change together
   * when the query changes.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "bee957ac2ff250d9f96f890d0d2dc28de7b39d787fdc41648e35c5a69506db1d"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query AccountInvoicesQuery(${'$'}organization_id: ID!, ${'$'}status: [InvoiceStatus!]!, ${'$'}invoice_due_timestamp_to: Int!, ${'$'}limit: Int!, ${'$'}page: Int!) { accountInvoices(organization_id: ${'$'}organization_id, admin_mode: false, status: ${'$'}status, invoice_due_timestamp_to: ${'$'}invoice_due_timestamp_to, order: INVOICE_DUE_TIMESTAMP_DESC, limit: ${'$'}limit, page: ${'$'}page) { total data { invoice_id number member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } organization { __typename ...OrganizationFragment } from { tax_number payment_instructions } created_timestamp due_timestamp expected_invoicing_timestamp paid_timestamp is_payable status total } } }  fragment MemberFragment on Member { member_id }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment OrganizationFragment on Organization { organization_id currency currency_symbol }"

    /**
     * Must equal the name written after "query" in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "AccountInvoicesQuery"
  }
}
