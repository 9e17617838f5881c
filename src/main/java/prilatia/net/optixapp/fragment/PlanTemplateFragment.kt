package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.PlanEndDate
import prilatia.net.optixapp.type.PlanFrequency

/**
 * Apollo fragment data for a plan template that can be sold or subscribed to. price is charged
 * every price_frequency; free_trial_days is null or 0 when there is no trial. default_end_date
 * tells whether the member may choose an end date when signing up.
 */
data class PlanTemplateFragment(
  val plan_template_id: String,
  val name: String,
  val description: String?,
  val terms: String?,
  val price: Double,
  val price_frequency: PlanFrequency,
  val deposit: Double?,
  val set_up_fee: Double?,
  val free_trial_days: Int?,
  val start_billing_on: String?,
  val initial_invoice_due: String?,
  val default_end_date: PlanEndDate,
  val default_end_date_days: Int?,
  val onboarding_enabled: Boolean,
  val non_onboarding_enabled: Boolean,
  val accesses: List<Access>,
  val locations: List<Location>,
  val image: Image?,
  val appearance: String?
) : Fragment.Data {
  /**
   * One entry of accesses. __typename sits beside the AccessFragment data, and both come from the
   * same JSON object.
   */
  data class Access(
    val __typename: String,
    val accessFragment: AccessFragment
  )

  /**
   * An empty locations list means the template is offered at every location.
   */
  data class Location(
    val __typename: String,
    val locationFragment: LocationFragment
  )

  /**
   * Null when the template has no image. The adapter reads this field through nullable(), so a
   * JSON null never reaches ImageFragment.
   */
  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )
}
