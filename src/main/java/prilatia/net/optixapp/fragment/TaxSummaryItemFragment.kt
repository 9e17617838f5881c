package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.TaxMode

/**
 * Apollo fragment data for one tax line of an invoice: the rate, whether it is included in the
 * price, the amount it applies to and the tax charged. The amounts may be null; callers treat null
 * as 0.
 */
data class TaxSummaryItemFragment(
  val tax_rate: Double?,
  val tax_mode: TaxMode,
  val total_amount: Double?,
  val total_tax: Double?
) : Fragment.Data {
}
