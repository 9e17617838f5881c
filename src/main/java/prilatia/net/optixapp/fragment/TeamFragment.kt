package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a team: id, name, optional image URL, its users (User fragment) and the
 * ids of its admins.
 */
data class TeamFragment(
  val team_id: String,
  val name: String,
  val image: String?,
  val users: List<User>,
  val admins: List<Admin>
) : Fragment.Data {
  /**
   * Holds __typename beside the User fragment data, both read from one JSON object.
   */
  data class User(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Only the admin's user_id is selected.
   */
  data class Admin(
    val user_id: String
  )
}
