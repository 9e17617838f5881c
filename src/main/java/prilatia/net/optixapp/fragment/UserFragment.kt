package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a user. user_id is required (callers turn it into an Int); the name and
 * email fields may be null. image is always present and wraps the ImageSet fragment.
 */
data class UserFragment(
  val user_id: String,
  val name: String?,
  val surname: String?,
  val fullname: String?,
  val email: String?,
  val image: Image
) : Fragment.Data {
  /**
   * UserFragmentImage.fromUserFragmentImage takes this class; __typename is kept beside the
   * ImageSet fragment data.
   */
  data class Image(
    val __typename: String,
    val imageSetFragment: ImageSetFragment
  )
}
