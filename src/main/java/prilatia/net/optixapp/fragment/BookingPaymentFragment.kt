/*
 * Holds a booking's payment breakdown as an immutable value that implements Apollo's
 * Fragment.Data. Nested data classes model the account, wallet accesses and allowances, with
 * account and price units wrapping the reusable AccountFragment and PriceUnitFragment together
 * with a __typename string.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.PlanSubscriptionType
import prilatia.net.optixapp.type.WalletAccessType

data class BookingPaymentFragment(
  val account: Account,
  val quantity: Double,
  val unit_amount: Double,
  val unit_amount_without_discount: Double,
  val price_description: String,
  val tax_rate: Double,
  val inclusive_tax_rate: Double,
  val tax: Double,
  val included_tax: Double,
  val total: Double,
  val allowance_unit: Allowance_unit?,
  val allowance_available: Double?,
  val allowance_used: Double?,
  val unlimited_allowance: Boolean,
  val discount_pct: Double?,
  val accesses: List<Access>,
  /**
   * No longer supported
   */
  @Deprecated(message = "No longer supported")
  val allowance_usage: List<Allowance_usage>?
) : Fragment.Data {
  data class Allowance_unit(
    val __typename: String,
    val priceUnitFragment: PriceUnitFragment
  )

  /**
   * Describes one wallet access of a given WalletAccessType; its unit, allowance used and discount
   * percentage may each be null.
   */
  data class Access(
    val type: WalletAccessType,
    val unit: Unit?,
    val allowance_used: Double?,
    val discount_pct: Double?
  )

  /**
   * Entry of the deprecated allowance_usage list, pairing an Allowance with an amount.
   */
  data class Allowance_usage(
    val allowance: Allowance,
    val amount: Double
  )

  data class Account(
    val __typename: String,
    val accountFragment: AccountFragment
  )

  /**
   * Inside BookingPaymentFragment, the bare name Unit refers to this class rather than
   * kotlin.Unit, so a Kotlin Unit here must be written fully qualified.
   */
  data class Unit(
    val __typename: String,
    val priceUnitFragment: PriceUnitFragment
  )

  /**
   * Timestamps are Int values, and total and available are nullable, unlike the other amounts.
   */
  data class Allowance(
    val allowance_id: String,
    val name: String,
    val description: String,
    val origin: String,
    val discount: Double,
    val start_timestamp: Int,
    val end_timestamp: Int,
    val is_unlimited: Boolean,
    val total: Double?,
    val available: Double?,
    val unit: String,
    val plan_subscription: Plan_subscription?
  )

  data class Plan_subscription(
    val subscription_id: String,
    val subscription_type: PlanSubscriptionType,
    val description: String,
    val start_timestamp: Int,
    val end_timestamp: Int,
    val active: Boolean,
    val plan_id: String,
    val charged_plan_start_timestamp: Int?,
    val charged_plan_end_timestamp: Int?,
    val deposit: Double?,
    val deposit_pending_invoice_item_id: String?,
    val deposit_refund_pending_invoice_item_id: String?
  )
}
