package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for a stored payment method. type is the raw method kind ("card" or
 * "bank_account"); the digit fields are null when the method kind has none.
 */
data class PaymentMethodFragment(
  val id: String,
  val type: String,
  val card_brand: String?,
  val card_last_four_digits: String?,
  val bank_account_display_digits: String?
) : Fragment.Data {
}
