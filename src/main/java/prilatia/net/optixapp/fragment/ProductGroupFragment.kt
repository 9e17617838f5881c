package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one titled group of products inside a product collection. A blank name
 * means the group has no section title.
 */
data class ProductGroupFragment(
  val product_group_id: String,
  val name: String,
  val products: List<Product>
) : Fragment.Data {
  /**
   * __typename is kept next to the ProductFragment spread, and both come from the same product
   * JSON object.
   */
  data class Product(
    val __typename: String,
    val productFragment: ProductFragment
  )
}
