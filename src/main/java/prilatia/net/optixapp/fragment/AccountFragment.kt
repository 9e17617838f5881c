package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for the account a payment is charged to. type is a plain string (callers map
 * it with Account.AccountType.fromString); team_id may be null.
 */
data class AccountFragment(
  val __typename: String,
  val account_id: String,
  val name: String,
  val type: String,
  val team_id: String?
) : Fragment.Data
