/*
 * Declares how a payment line is read. __root holds the amounts and tax figures and points three
 * nested objects at helper lists declared above it. account and both unit fields are resolved
 * through shared fragment selections (AccountFragmentSelections, PriceUnitFragmentSelections).
 * Each accesses entry is read field by field through __accesses, whose own unit again goes through
 * __unit. Every helper must be initialized before __root reads it, so declaration order matters.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Unit
import prilatia.net.optixapp.type.WalletAccessType
import prilatia.net.optixapp.type.WalletAccessUsage

/**
 * Selection tree for the Payment fragment. It matches BookingPaymentFragment apart from
 * allowance_used_description and the missing allowance_usage list.
 */
object PaymentFragmentSelections {
  /**
   * Account object selection: __typename plus the Account fragment fields, which apply only when
   * the returned typename is "Account".
   */
  private val __account = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Account", 
      possibleTypes = listOf("Account")
    ).selections(AccountFragmentSelections.__root)
        .build()
  )

  /**
   * Holds the same entries as __unit. This list serves the top-level allowance_unit field, while
   * __unit serves the unit inside each accesses entry.
   */
  private val __allowance_unit = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Unit", 
      possibleTypes = listOf("Unit")
    ).selections(PriceUnitFragmentSelections.__root)
        .build()
  )

  /**
   * Unit selection used by __accesses, so it has to be declared before __accesses as well as
   * before __root. PriceUnitFragmentSelections also selects __typename, so that key appears both
   * here and inside the fragment.
   */
  private val __unit = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Unit", 
      possibleTypes = listOf("Unit")
    ).selections(PriceUnitFragmentSelections.__root)
        .build()
  )

  /**
   * Fields of one WalletAccessUsage entry, selected directly with no __typename or type condition.
   * Only type is required; unit, allowance_used and discount_pct may each be null.
   */
  private val __accesses = listOf(
    CompiledField.Builder(
      name = "type", 
      type = WalletAccessType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "unit", 
      type = Unit.type
    ).selections(__unit)
        .build(), 
    CompiledField.Builder(
      name = "allowance_used", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "discount_pct", 
      type = GraphQLFloat.type
    ).build()
  )

  /**
   * Of the 17 fields, only five may be null: allowance_unit, allowance_available, allowance_used,
   * allowance_used_description and discount_pct. unlimited_allowance is always present. accesses
   * is [WalletAccessUsage!]!, so the list itself and every entry are non-null, though the list may
   * be empty.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "account", 
      type = Account.type.notNull()
    ).selections(__account)
        .build(), 
    CompiledField.Builder(
      name = "quantity", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "unit_amount", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "unit_amount_without_discount", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "price_description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "tax_rate", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "inclusive_tax_rate", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "tax", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "included_tax", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "total", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "allowance_unit", 
      type = Unit.type
    ).selections(__allowance_unit)
        .build(), 
    CompiledField.Builder(
      name = "allowance_available", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "allowance_used", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "allowance_used_description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "unlimited_allowance", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "discount_pct", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "accesses", 
      type = WalletAccessUsage.type.notNull().list().notNull()
    ).selections(__accesses)
        .build()
  )
}
