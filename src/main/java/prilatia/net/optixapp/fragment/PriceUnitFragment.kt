package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.UnitType

/**
 * Apollo fragment data for a price or allowance unit. name and name_plural are always present,
 * currency_symbol may be null, and type says which kind of unit this is.
 */
data class PriceUnitFragment(
  val __typename: String,
  val unit_id: String,
  val name: String,
  val name_plural: String,
  val type: UnitType,
  val currency_symbol: String?
) : Fragment.Data
