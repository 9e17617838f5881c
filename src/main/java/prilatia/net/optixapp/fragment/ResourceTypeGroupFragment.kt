package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a group of resource types, with an optional main image and a list of
 * images, both through the Image fragment.
 */
data class ResourceTypeGroupFragment(
  val resource_type_group_id: String,
  val name: String,
  val description: String?,
  val resource_count: Int,
  val main_image: Main_image?,
  val images: List<Image>
) : Fragment.Data {
  /**
   * Optional at the use site: main_image may be null, while images is never null but may be empty.
   */
  data class Main_image(
    val __typename: String,
    val imageFragment: ImageFragment
  )

  /**
   * One entry per element of images.
   */
  data class Image(
    val __typename: String,
    val imageFragment: ImageFragment
  )
}
