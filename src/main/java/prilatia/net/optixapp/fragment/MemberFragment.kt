package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a member. member_id is read as an Int because callers compare it with
 * numeric member ids and pass it to Int parameters.
 */
data class MemberFragment(
  val member_id: Int
) : Fragment.Data
