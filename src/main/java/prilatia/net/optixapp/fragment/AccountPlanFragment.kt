package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.type.PlanFrequency

/**
 * Apollo fragment data for a plan an account holds (dataModels.MemberPlanV2 is built from it).
 * end_timestamp is null for an open-ended plan; anchor_start_timestamp is the end of the trial for
 * an IN_TRIAL plan.
 */
data class AccountPlanFragment(
  val account_plan_id: String,
  val name: String,
  val description: String?,
  val price: Double,
  val price_frequency: PlanFrequency,
  val status: AccountPlanStatus,
  val start_timestamp: Int,
  val end_timestamp: Int?,
  val anchor_start_timestamp: Int?,
  val free_trial_days: Int?,
  val payer_account: Payer_account?,
  val access_usage_user: Access_usage_user?,
  val accesses: List<Access>,
  val locations: List<Location>,
  val plan_template: Plan_template
) : Fragment.Data {
  /**
   * The account billed for the plan: the member's own account or a team.
   */
  data class Payer_account(
    val __typename: String,
    val accountFragment: AccountFragment
  )

  /**
   * For a team plan, the one member who may use it; null when the whole team may.
   */
  data class Access_usage_user(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * One entry per access the plan grants; the list is required but may be empty.
   */
  data class Access(
    val __typename: String,
    val accessFragment: AccessFragment
  )

  /**
   * One entry per location; like accesses, the list is required and may be empty.
   */
  data class Location(
    val __typename: String,
    val locationFragment: LocationFragment
  )

  /**
   * The template the plan was created from; it supplies plan_template_id, default_end_date and the
   * appearance.
   */
  data class Plan_template(
    val __typename: String,
    val planTemplateFragment: PlanTemplateFragment
  )
}
