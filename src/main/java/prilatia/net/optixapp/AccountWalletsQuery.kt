/*
 * Carries the variables for the wallet request and gives Apollo the document, the variable writer
 * and the reply parser. accountId feeds the organization_id argument and accountMemberId feeds
 * member_id. Leaving accountMemberId as Optional.Absent drops it from the variables, while
 * Optional.Present(null) sends null. The reply becomes Data with a nullable list of AccountWallet
 * rows. Each row holds an AccountWalletFragment, with its accesses, their allowances per unit, and
 * the usage user.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.AccountWalletsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.AccountWalletsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.AccountWalletFragment
import prilatia.net.optixapp.selections.AccountWalletsQuerySelections

/**
 * Allowance wallets (user and team) of the member in the organization given by accountId.
 */
data class AccountWalletsQuery(
  val accountId: String,
  val accountMemberId: Optional<String?> = Optional.Absent,
) : Query<AccountWalletsQuery.Data> {
  /**
   * Returns the fixed hash that Apollo can send instead of the document text.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Returns the text including the eight fragment definitions the wallet fragment depends on.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * accountId is always written. accountMemberId is written only when Present.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    AccountWalletsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Parses the reply into Data through the generated response adapter.
   */
  override fun adapter(): Adapter<Data> = AccountWalletsQuery_ResponseAdapter.Data.obj()

  /**
   * Root selections used when parsing and caching. They must match the fields in
   * OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(AccountWalletsQuerySelections.__root)
  .build()

  /**
   * The list itself is nullable, so a null list and an empty list are separate outcomes for
   * callers.
   */
  data class Data(
    val accountWallets: List<AccountWallet>?,
  ) : Query.Data

  /**
   * __typename is kept beside the fragment because the document selects it with the
   * AccountWalletFragment spread.
   */
  data class AccountWallet(
    val __typename: String,
    val accountWalletFragment: AccountWalletFragment,
  )

  /**
   * Holds the constants that id(), document() and name() return.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "231d942d653b9a1fc70edbec8f5c1072aebbd1bf174642d731ce5266b78b60f9"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query AccountWalletsQuery(${'$'}accountId: ID!, ${'$'}accountMemberId: ID) { accountWallets(organization_id: ${'$'}accountId, member_id: ${'$'}accountMemberId) { __typename ...AccountWalletFragment } }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment AccountAvailableAllowanceFragment on AccountAvailableAllowance { unit { __typename ...PriceUnitFragment } available }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment AccountAvailableWalletAccessFragment on AccountAvailableWalletAccess { access_template { __typename ...AccessTemplateFragment } allowances { __typename ...AccountAvailableAllowanceFragment } unlimited_allowance discount_pct access_usage_user { __typename ...UserFragment } }  fragment AccountWalletFragment on AccountWallet { type name image accesses { __typename ...AccountAvailableWalletAccessFragment } }"

    /**
     * Must equal the name after "query" in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "AccountWalletsQuery"
  }
}
