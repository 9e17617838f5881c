package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.WalletType

/**
 * Apollo fragment data for an allowance wallet: the member's own wallet (USER) or a team wallet
 * (TEAM), with the wallet image URL and the accesses it holds.
 */
data class AccountWalletFragment(
  val type: WalletType,
  val name: String?,
  val image: String?,
  val accesses: List<Access>
) : Fragment.Data {
  /**
   * One access held by the wallet. __typename is read from the response object, and the rest of
   * its fields are kept in AccountAvailableWalletAccessFragment.
   */
  data class Access(
    val __typename: String,
    val accountAvailableWalletAccessFragment: AccountAvailableWalletAccessFragment
  )
}
