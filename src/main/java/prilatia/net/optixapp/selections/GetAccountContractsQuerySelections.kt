/*
 * Compiled shape of GetAccountContractsQuery, walking me → user → account_contracts and filling
 * each contract from AccountContractFragmentSelections. The normalized cache reads and writes
 * results through these lists, so they must match the query document field for field.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.AccountContractFragmentSelections
import prilatia.net.optixapp.type.AccountContract
import prilatia.net.optixapp.type.AuthenticatedUser
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.User

/**
 * Holds the selection lists innermost first, because object properties initialize top to bottom
 * and each list is embedded by the one declared after it. Only __root is public.
 */
public object GetAccountContractsQuerySelections {
  /**
   * "__typename" sits next to the AccountContractFragment spread so the fragment can be matched.
   */
  private val __account_contracts: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "AccountContract",
      possibleTypes = listOf("AccountContract")
    ).selections(AccountContractFragmentSelections.__root)
    .build()
  )

  /**
   * The contracts are filtered by the organization_id variable. Neither the list nor its entries
   * may be null.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "account_contracts",
      type = AccountContract.type.notNull().list().notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build())
    ).selections(__account_contracts)
    .build()
  )

  /**
   * user is nullable, so the whole contract list can be missing even though account_contracts
   * itself is declared non-null.
   */
  private val __me: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type
    ).selections(__user)
    .build()
  )

  /**
   * me is non-null and takes no arguments; the organization_id variable is consumed only by
   * account_contracts.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "me",
      type = AuthenticatedUser.type.notNull()
    ).selections(__me)
    .build()
  )
}
