/*
 * Builds the selection tree for a Team: its id, name, optional image and two lists of User objects
 * selected differently. users spreads the full User fragment, while admins selects only user_id.
 * As a result, admin entries carry no name, email or image of their own here.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.User

/**
 * Selection for the Team fragment. users and admins are non-null lists of non-null entries.
 */
object TeamFragmentSelections {
  /**
   * Each user gets UserFragmentSelections.__root, which in turn spreads the ImageSet fragment.
   */
  private val __users = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "User", 
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
        .build()
  )

  /**
   * Admins are User objects too, but only their user_id is selected. There is no __typename,
   * because no fragment is spread.
   */
  private val __admins = listOf(
    CompiledField.Builder(
      name = "user_id", 
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * Only image may be null at this level.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "team_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "users", 
      type = User.type.notNull().list().notNull()
    ).selections(__users)
        .build(), 
    CompiledField.Builder(
      name = "admins", 
      type = User.type.notNull().list().notNull()
    ).selections(__admins)
        .build()
  )
}
