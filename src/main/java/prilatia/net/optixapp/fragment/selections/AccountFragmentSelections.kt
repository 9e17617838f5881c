/*
 * Leaf selection of an Account's identity, name and type. It nests no other selection, so the many
 * objects that reuse it carry no further initialization dependency.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection for the Account fragment. __typename is part of the fragment itself.
 */
object AccountFragmentSelections {
  /**
   * Every field is notNull except team_id, so an account without a team shows as a null team_id.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "account_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "type", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "team_id", 
      type = GraphQLID.type
    ).build()
  )
}
