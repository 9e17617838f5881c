package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.InvoicePaymentOptionType

/**
 * Apollo fragment data for one way to pay an invoice: a stored payment method (STORED, with
 * stored_pm) or a hosted checkout page (CHECKOUT, with url). is_verified may be null; callers treat
 * null as not verified.
 */
data class InvoicePaymentOptionFragment(
  val type: InvoicePaymentOptionType,
  val name: String,
  val url: String?,
  val is_default: Boolean,
  val is_verified: Boolean?,
  val stored_pm: Stored_pm?
) : Fragment.Data {
  /**
   * Set for STORED options only; a checkout option has a url instead.
   */
  data class Stored_pm(
    val __typename: String,
    val paymentMethodFragment: PaymentMethodFragment
  )
}
