/*
 * Holds one parsed result of a GraphQL payment fragment as immutable values, with nested wrappers
 * that pair reused account and price-unit fragments with their __typename.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.WalletAccessType

/**
 * The allowance fields and discount_pct are nullable, so callers must handle their absence, while
 * unlimited_allowance is always set.
 */
data class PaymentFragment(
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
  val allowance_used_description: String?,
  val unlimited_allowance: Boolean,
  val discount_pct: Double?,
  val accesses: List<Access>
) : Fragment.Data {
  data class Account(
    val __typename: String,
    val accountFragment: AccountFragment
  )

  data class Allowance_unit(
    val __typename: String,
    val priceUnitFragment: PriceUnitFragment
  )

  data class Access(
    val type: WalletAccessType,
    val unit: Unit?,
    val allowance_used: Double?,
    val discount_pct: Double?
  )

  /**
   * Inside PaymentFragment, the name Unit means this nested class and not kotlin.Unit.
   */
  data class Unit(
    val __typename: String,
    val priceUnitFragment: PriceUnitFragment
  )
}
