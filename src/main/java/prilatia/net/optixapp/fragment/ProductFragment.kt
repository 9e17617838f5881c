package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.ProductType

/**
 * Apollo fragment data for a product or pass on sale. unit_amount is the base price; prices lists
 * the price per unit (currency or allowance unit). accesses are only set for passes.
 */
data class ProductFragment(
  val __typename: String,
  val product_id: String,
  val name: String,
  val description: String,
  val terms: String?,
  val image: Image?,
  val appearance: String?,
  val is_deleted: Boolean,
  val unit_amount: Double,
  val prices: List<Price>,
  val created_timestamp: Int,
  val tags: List<String>?,
  val onboarding_enabled: Boolean,
  val non_onboarding_enabled: Boolean,
  val type: ProductType,
  val accesses: List<Access>,
  val allowance_expire_days: Int?,
  val locations: List<Location>
) : Fragment.Data {
  /**
   * Null when the product has no image, because the adapter wraps it in nullable().
   */
  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )

  /**
   * Callers show only the first listed price of a pass.
   */
  data class Price(
    val __typename: String,
    val priceFragment: PriceFragment
  )

  /**
   * One entry of accesses, which is a non-null list that may be empty.
   */
  data class Access(
    val __typename: String,
    val accessFragment: AccessFragment
  )

  /**
   * One entry of locations, holding __typename beside the LocationFragment data read from the same
   * object.
   */
  data class Location(
    val __typename: String,
    val locationFragment: LocationFragment
  )
}
