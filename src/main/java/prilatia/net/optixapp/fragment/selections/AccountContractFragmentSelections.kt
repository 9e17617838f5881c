/*
 * Describes an AccountContract: a required account, a required is_admin flag and an optional team.
 * The account and team are read through the Account and Team selections via two private lists,
 * which are declared before __root so they are set when it is built.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Team

/**
 * Selection for the AccountContract fragment. __typename is part of the fragment; team may be null.
 */
object AccountContractFragmentSelections {
  /**
   * Account sub-selection. AccountFragmentSelections.__root selects __typename too, so that field
   * is requested both here and inside the fragment.
   */
  private val __account = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Account", 
      possibleTypes = listOf("Account")
    ).selections(AccountFragmentSelections.__root)
        .build()
  )

  /**
   * Team sub-selection. It is read only when team is non-null.
   */
  private val __team = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Team", 
      possibleTypes = listOf("Team")
    ).selections(TeamFragmentSelections.__root)
        .build()
  )

  /**
   * __typename is selected at this root level as well, next to the required account and is_admin
   * and the nullable team.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "account", 
      type = Account.type.notNull()
    ).selections(__account)
        .build(), 
    CompiledField.Builder(
      name = "is_admin", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "team", 
      type = Team.type
    ).selections(__team)
        .build()
  )
}
