/*
 * Describes one wallet access: the template it grants, its per-unit allowances, an unlimited flag,
 * a discount and an optional access_usage_user. Three private lists wrap the nested object fields,
 * and each pairs __typename with a fragment that reuses another selection object's __root.
 * Building __root therefore first initializes AccessTemplateFragmentSelections,
 * AccountAvailableAllowanceFragmentSelections and UserFragmentSelections. The three lists must
 * stay above __root because of Kotlin's top-down object initialization.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.AccessTemplate
import prilatia.net.optixapp.type.AccountAvailableAllowance
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.User

/**
 * Selection tree of AccountAvailableWalletAccessFragment, used by Apollo to write and read the
 * normalized cache; field names and notNull markers follow the fragment definition and the schema.
 */
object AccountAvailableWalletAccessFragmentSelections {
  /**
   * Same shape as the access_template sub-selection in AccessFragmentSelections, but a separate
   * value built from the same template selection.
   */
  private val __access_template = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "AccessTemplate", 
      possibleTypes = listOf("AccessTemplate")
    ).selections(AccessTemplateFragmentSelections.__root)
        .build()
  )

  /**
   * Applied to each element of allowances. possibleTypes holds a single type, so the fragment
   * applies only when __typename is AccountAvailableAllowance.
   */
  private val __allowances = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "AccountAvailableAllowance", 
      possibleTypes = listOf("AccountAvailableAllowance")
    ).selections(AccountAvailableAllowanceFragmentSelections.__root)
        .build()
  )

  /**
   * Sub-selection for the nullable access_usage_user field. When the field is null, nothing under
   * it is read.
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
   * discount_pct is notNull here, while AccessFragmentSelections leaves it nullable, so the same
   * field name has different nullability depending on which fragment is read. allowances is
   * [AccountAvailableAllowance!]!, so it may be empty but holds no nulls.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "access_template", 
      type = AccessTemplate.type.notNull()
    ).selections(__access_template)
        .build(), 
    CompiledField.Builder(
      name = "allowances", 
      type = AccountAvailableAllowance.type.notNull().list().notNull()
    ).selections(__allowances)
        .build(), 
    CompiledField.Builder(
      name = "unlimited_allowance", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "discount_pct", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "access_usage_user", 
      type = User.type
    ).selections(__access_usage_user)
        .build()
  )
}
