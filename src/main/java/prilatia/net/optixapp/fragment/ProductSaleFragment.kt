package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one purchase of a product or pass. number is the purchase number shown
 * to the member; account is the account that paid. allowance_used is null or 0 when the sale was
 * paid without allowance.
 */
data class ProductSaleFragment(
  val product_sale_id: String,
  val number: String,
  val created_timestamp: Int,
  val quantity: Double,
  val discount_pct: Double?,
  val allowance_used: Double?,
  val allowance_used_description: String?,
  val total: Double,
  val notes: String?,
  val product: Product,
  val account: Account
) : Fragment.Data {
  /**
   * __typename sits beside the ProductFragment spread; both come from the single product JSON
   * object.
   */
  data class Product(
    val __typename: String,
    val productFragment: ProductFragment
  )

  /**
   * __typename sits beside the AccountFragment spread; both come from the single account JSON
   * object.
   */
  data class Account(
    val __typename: String,
    val accountFragment: AccountFragment
  )
}
