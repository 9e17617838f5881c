package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one access granted by a plan template, account plan or product.
 * description is the display line for the access; allowance and discount_pct are null when the
 * access grants none, and unit is null when the allowance has no unit.
 */
data class AccessFragment(
  val access_id: String,
  val description: String,
  val access_template: Access_template,
  val discount_pct: Double?,
  val allowance: Double?,
  val unlimited_allowance: Boolean,
  val unit: Unit?
) : Fragment.Data {
  /**
   * __typename sits beside the template fragment's fields, and the adapter reads both from the
   * same JSON object.
   */
  data class Access_template(
    val __typename: String,
    val accessTemplateFragment: AccessTemplateFragment
  )

  /**
   * This nested Unit shadows kotlin.Unit inside AccessFragment, so code here that means the Kotlin
   * type must write kotlin.Unit.
   */
  data class Unit(
    val __typename: String,
    val priceUnitFragment: PriceUnitFragment
  )
}
