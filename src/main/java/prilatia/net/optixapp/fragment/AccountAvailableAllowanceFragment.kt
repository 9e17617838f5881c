/*
 * Holds an account's available allowance amount with its unit, which wraps a price unit fragment,
 * as Apollo fragment data.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

data class AccountAvailableAllowanceFragment(
        val unit: Unit,
        val available: Double
) : Fragment.Data {
    data class Unit(
            val __typename: String,
            val priceUnitFragment: PriceUnitFragment
    )
}
