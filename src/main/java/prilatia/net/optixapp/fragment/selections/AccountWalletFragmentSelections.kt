/*
 * Describes a wallet: its required type, optional name and image, and a list of accesses. Each
 * access is read through AccountAvailableWalletAccessFragmentSelections, which nests the template,
 * allowance and user selections.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.AccountAvailableWalletAccess
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.WalletType

/**
 * Selection tree of AccountWalletFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object AccountWalletFragmentSelections {
  /**
   * Element selection for accesses. It must be declared above __root so it is non-null when __root
   * is built.
   */
  private val __accesses = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "AccountAvailableWalletAccess", 
      possibleTypes = listOf("AccountAvailableWalletAccess")
    ).selections(AccountAvailableWalletAccessFragmentSelections.__root)
        .build()
  )

  /**
   * type is the required WalletType enum. accesses is [AccountAvailableWalletAccess!]!, so a
   * wallet without accesses yields an empty list rather than null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type", 
      type = WalletType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "accesses", 
      type = AccountAvailableWalletAccess.type.notNull().list().notNull()
    ).selections(__accesses)
        .build()
  )
}
