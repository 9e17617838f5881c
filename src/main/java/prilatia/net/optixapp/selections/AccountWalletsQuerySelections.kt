/*
 * Apollo compiled selections of the accountWallets query: one root field with two variable-bound
 * arguments, returning wallets that are each read through AccountWalletFragment together with
 * their __typename. The inner list is declared first because __root reads it while the object is
 * initialized.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.AccountWalletFragmentSelections
import prilatia.net.optixapp.type.AccountWallet
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of AccountWalletsQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object AccountWalletsQuerySelections {
  /**
   * __typename lets the AccountWallet type condition of the fragment be matched.
   */
  private val __accountWallets: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "AccountWallet",
      possibleTypes = listOf("AccountWallet")
    ).selections(AccountWalletFragmentSelections.__root).build()
  )

  /**
   * The list may be null but none of its entries may; member_id takes accountMemberId and
   * organization_id takes accountId.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "accountWallets",
      type = AccountWallet.type.notNull().list()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "member_id",
        value = CompiledVariable("accountMemberId")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("accountId")
      ).build()
    )).selections(__accountWallets).build()
  )
}
