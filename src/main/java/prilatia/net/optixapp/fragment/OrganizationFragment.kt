package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for an organization: its id plus the currency code and symbol, both of which
 * may be null.
 */
data class OrganizationFragment(
  val organization_id: String,
  val currency: String?,
  val currency_symbol: String?
) : Fragment.Data
