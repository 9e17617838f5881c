package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data holding only a location id.
 */
data class LocationFragment(
  val location_id: String
) : Fragment.Data
