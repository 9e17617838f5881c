package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a stored file; only its url is selected, and that url may be null.
 */
data class ImageFragment(
  val url: String?
) : Fragment.Data
