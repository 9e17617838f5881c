package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one access held in a wallet and what is left of it: the remaining
 * allowances, whether it is unlimited and the discount it gives (0 for none).
 */
data class AccountAvailableWalletAccessFragment(
  val access_template: Access_template,
  val allowances: List<Allowance>,
  val unlimited_allowance: Boolean,
  val discount_pct: Double,
  val access_usage_user: Access_usage_user?
) : Fragment.Data {
  /**
   * Wraps the template's AccessTemplateFragment spread; __typename sits beside it because both are
   * read from the same object.
   */
  data class Access_template(
    val __typename: String,
    val accessTemplateFragment: AccessTemplateFragment
  )

  /**
   * One remaining balance per unit; the list is empty for unlimited or discount-only accesses.
   */
  data class Allowance(
    val __typename: String,
    val accountAvailableAllowanceFragment: AccountAvailableAllowanceFragment
  )

  /**
   * Null when every member of a team wallet may use the access.
   */
  data class Access_usage_user(
    val __typename: String,
    val userFragment: UserFragment
  )
}
