package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one image in its set of sizes. Only has_image is required; every size
 * URL may be null even when has_image is true, so readers fall back to another size or an empty
 * string.
 */
data class ImageSetFragment(
  val __typename: String,
  val has_image: Boolean,
  val thumb: String?,
  val thumb_2x: String?,
  val large: String?,
  val large_2x: String?,
  val xlarge: String?,
  val xlarge_2x: String?,
  val round: String?,
  val round_2x: String?
) : Fragment.Data
