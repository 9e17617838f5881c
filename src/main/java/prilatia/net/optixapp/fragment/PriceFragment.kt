package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one price: its unit (wrapping the PriceUnit fragment), the amount and an
 * optional upper bound.
 */
data class PriceFragment(
  val __typename: String,
  val unit: Unit,
  val price: Double,
  val price_max: Double?
) : Fragment.Data {
  /**
   * This nested Unit shadows kotlin.Unit inside PriceFragment, so code here that means the Kotlin
   * type must write kotlin.Unit.
   */
  data class Unit(
    val __typename: String,
    val priceUnitFragment: PriceUnitFragment
  )
}
