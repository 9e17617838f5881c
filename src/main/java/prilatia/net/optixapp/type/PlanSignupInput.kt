package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.Optional

/**
 * Plan subscription request for the user signup draft/commit operations. plan_template_id and
 * start_timestamp are required; the rest are left out of the variables JSON while Optional.Absent.
 */
data class PlanSignupInput(
  val account: Optional<AccountInput?> = Optional.Absent,
  val contact_id: Optional<String?> = Optional.Absent,
  val plan_template_id: String,
  val start_timestamp: Int,
  val end_timestamp: Optional<Int?> = Optional.Absent,
  val renewable: Optional<Boolean?> = Optional.Absent
)
