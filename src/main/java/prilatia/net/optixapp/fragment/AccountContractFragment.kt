package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one account the user can act for: the account (Account fragment),
 * whether the user is its admin and the team (Team fragment), which may be null.
 */
data class AccountContractFragment(
  val __typename: String,
  val account: Account,
  val is_admin: Boolean,
  val team: Team?
) : Fragment.Data {
  data class Account(
    val __typename: String,
    val accountFragment: AccountFragment
  )

  /**
   * Wraps the Team fragment; the parent's team holds null when the response gives none.
   */
  data class Team(
    val __typename: String,
    val teamFragment: TeamFragment
  )
}
