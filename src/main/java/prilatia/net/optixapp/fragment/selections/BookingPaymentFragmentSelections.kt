/*
 * Describes, as a static tree of compiled selections, every field the booking payment fragment
 * selects, with the GraphQL type and nullability of each. The public __root list is the entry
 * point, and its object-valued fields point at private nested lists. Some of those lists hand off
 * to other fragments' __root lists through a __typename field plus a fragment limited to one type.
 * Kotlin initializes these properties in declaration order when the object is first touched, so
 * each nested list must appear above any list that refers to it.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.Allowance
import prilatia.net.optixapp.type.AllowanceUsage
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.PlanSubscription
import prilatia.net.optixapp.type.PlanSubscriptionType
import prilatia.net.optixapp.type.Unit
import prilatia.net.optixapp.type.WalletAccessType
import prilatia.net.optixapp.type.WalletAccessUsage

object BookingPaymentFragmentSelections {
  /**
   * Selection for the account field. __typename is requested alongside a fragment spread limited
   * to the Account type, so the actual fields come from AccountFragmentSelections.__root rather
   * than being listed here.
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
   * Identical in content to __unit below, spreading PriceUnitFragmentSelections.__root on Unit.
   * This one is used by the root allowance_unit field and __unit by accesses.unit, so editing one
   * list does not change the other.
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
   * Must stay above __accesses, whose unit field reads this list while the object initializes.
   * Declared after it, the reference would see null.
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
   * Per-item selection for the accesses list. Only type is non-null. unit is a nullable Unit
   * object resolved through __unit, and allowance_used and discount_pct are nullable floats, so
   * each of them may be absent.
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
   * Scalar-only selection for an allowance's plan_subscription. The seven fields from
   * subscription_id through plan_id are non-null, while the charged plan timestamps, deposit and
   * both pending invoice item IDs are nullable. Timestamps use GraphQLInt, which the GraphQL
   * standard limits to signed 32-bit values.
   */
  private val __plan_subscription = listOf(
    CompiledField.Builder(
      name = "subscription_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "subscription_type", 
      type = PlanSubscriptionType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "start_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "end_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "active", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "plan_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "charged_plan_start_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "charged_plan_end_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "deposit", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "deposit_pending_invoice_item_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "deposit_refund_pending_invoice_item_id", 
      type = GraphQLID.type
    ).build()
  )

  /**
   * Selection for the allowance inside each allowance_usage entry. Here unit is a non-null plain
   * string, unlike the Unit objects selected at the root and in accesses. total and available are
   * nullable floats, and plan_subscription is a nullable object expanded via __plan_subscription,
   * which therefore has to be declared first.
   */
  private val __allowance = listOf(
    CompiledField.Builder(
      name = "allowance_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "origin", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "discount", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "start_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "end_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_unlimited", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "total", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "available", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "unit", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "plan_subscription", 
      type = PlanSubscription.type
    ).selections(__plan_subscription)
        .build()
  )

  /**
   * One entry of allowance_usage: a non-null allowance object built from __allowance, plus a
   * non-null amount float.
   */
  private val __allowance_usage = listOf(
    CompiledField.Builder(
      name = "allowance", 
      type = Allowance.type.notNull()
    ).selections(__allowance)
        .build(), 
    CompiledField.Builder(
      name = "amount", 
      type = GraphQLFloat.type.notNull()
    ).build()
  )

  /**
   * Entry point, also spread by BookingSetFragmentSelections. Wrappers read inside out.
   * WalletAccessUsage.type.notNull().list().notNull() is a required list of required items, while
   * AllowanceUsage.type.notNull().list() lets the list itself be null but not its items.
   * unlimited_allowance is a required boolean, while allowance_available, allowance_used and
   * discount_pct are nullable, so a null there is distinct from zero.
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
        .build(), 
    CompiledField.Builder(
      name = "allowance_usage", 
      type = AllowanceUsage.type.notNull().list()
    ).selections(__allowance_usage)
        .build()
  )
}
