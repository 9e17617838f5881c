/*
 * Describes an account plan: name, price, status and schedule scalars, plus five nested object
 * fields. Each nested field is read through its own private sub-selection that pairs __typename
 * with another selection object's __root. Building __root therefore initializes the Account, User,
 * Access, Location and PlanTemplate selection objects first. The five private lists must stay
 * above __root because Kotlin object properties initialize in declaration order, so a list moved
 * below it would be null when __root captured it.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Access
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.PlanFrequency
import prilatia.net.optixapp.type.PlanTemplate
import prilatia.net.optixapp.type.User

/**
 * Selection tree of AccountPlanFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object AccountPlanFragmentSelections {
  /**
   * Selection for the nullable payer_account, reusing the Account leaf selection.
   */
  private val __payer_account = listOf(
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
   * Selection for the nullable access_usage_user, reusing the User selection.
   */
  private val __access_usage_user = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "User", 
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
        .build()
  )

  /**
   * Applied to each element of accesses. It pulls in AccessFragmentSelections, which in turn nests
   * the access-template and price-unit selections.
   */
  private val __accesses = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Access", 
      possibleTypes = listOf("Access")
    ).selections(AccessFragmentSelections.__root)
        .build()
  )

  /**
   * Applied to each element of locations, through LocationFragmentSelections.
   */
  private val __locations = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Location", 
      possibleTypes = listOf("Location")
    ).selections(LocationFragmentSelections.__root)
        .build()
  )

  /**
   * Selection for the required plan_template.
   */
  private val __plan_template = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "PlanTemplate", 
      possibleTypes = listOf("PlanTemplate")
    ).selections(PlanTemplateFragmentSelections.__root)
        .build()
  )

  /**
   * Timestamps are GraphQLInt. start_timestamp is required, while end_timestamp,
   * anchor_start_timestamp and free_trial_days may be null. accesses and locations are both [T!]!,
   * so they may be empty but never contain null. payer_account and access_usage_user are the only
   * nullable object fields.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "account_plan_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "price", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "price_frequency", 
      type = PlanFrequency.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "status", 
      type = AccountPlanStatus.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "start_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "end_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "anchor_start_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "free_trial_days", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "payer_account", 
      type = Account.type
    ).selections(__payer_account)
        .build(), 
    CompiledField.Builder(
      name = "access_usage_user", 
      type = User.type
    ).selections(__access_usage_user)
        .build(), 
    CompiledField.Builder(
      name = "accesses", 
      type = Access.type.notNull().list().notNull()
    ).selections(__accesses)
        .build(), 
    CompiledField.Builder(
      name = "locations", 
      type = Location.type.notNull().list().notNull()
    ).selections(__locations)
        .build(), 
    CompiledField.Builder(
      name = "plan_template", 
      type = PlanTemplate.type.notNull()
    ).selections(__plan_template)
        .build()
  )
}
