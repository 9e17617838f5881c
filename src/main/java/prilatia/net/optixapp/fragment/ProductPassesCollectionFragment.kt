package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a passes collection. product_count is 0 when there is no pass to buy;
 * product_groups only carries what is needed to tell whether any pass is sold outside onboarding.
 */
data class ProductPassesCollectionFragment(
  val product_collection_id: String,
  val name: String,
  val description: String,
  val image: Image?,
  val product_count: Int,
  val is_public: Boolean,
  val product_groups: List<Product_group>
) : Fragment.Data {
  /**
   * __typename and the ImageFragment spread are both read from the same image JSON object.
   */
  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )

  /**
   * Only non_onboarding_enabled is selected for the products, which is all the allowance screen
   * needs to decide whether a pass can be bought outside onboarding.
   */
  data class Product_group(
    val products: List<Product>
  )

  /**
   * non_onboarding_enabled is non-null, so a product without it fails to parse.
   */
  data class Product(
    val non_onboarding_enabled: Boolean
  )
}
