package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.ProductType

/**
 * Apollo fragment data for a product collection shown in the marketplace. type tells whether the
 * collection holds regular products or passes.
 */
data class ProductCollectionFragment(
  val product_collection_id: String,
  val name: String,
  val description: String,
  val image: Image?,
  val type: ProductType,
  val product_count: Int,
  val is_public: Boolean
) : Fragment.Data {
  /**
   * Null when the collection has no image; it is read through nullable().
   */
  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )
}
