/*
 * Describes a query that previews a product sale before it is committed. __root selects
 * productSaleDraft with seven arguments bound to variables, __productSaleDraft keeps only
 * available_payments, and __available_payments applies the shared payment fragment to each entry.
 * Declaration order runs from the innermost list to __root, because object properties initialize
 * in that order.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.PaymentFragmentSelections
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Payment
import prilatia.net.optixapp.type.ProductSaleDraft

/**
 * Compiled selection sets of ProductSaleDraftQuery, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object ProductSaleDraftQuerySelections {
  /**
   * Each payment entry carries __typename so that PaymentFragmentSelections.__root is applied only
   * when the type is Payment.
   */
  private val __available_payments: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Payment",
      possibleTypes = listOf("Payment")
    ).selections(PaymentFragmentSelections.__root).build()
  )

  /**
   * available_payments is typed [Payment!], so the list itself may be null, but when present it
   * holds no null entries.
   */
  private val __productSaleDraft: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "available_payments",
      type = Payment.type.notNull().list()
    ).selections(__available_payments).build()
  )

  /**
   * productSaleDraft is nullable. Its seven arguments, all read from same-named variables, match
   * the commit mutation except for notes.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productSaleDraft",
      type = ProductSaleDraft.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "access_usage_user_id",
        value = CompiledVariable("access_usage_user_id")
      ).build(),
      CompiledArgument.Builder(
        name = "account_id",
        value = CompiledVariable("account_id")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "product_id",
        value = CompiledVariable("product_id")
      ).build(),
      CompiledArgument.Builder(
        name = "quantity",
        value = CompiledVariable("quantity")
      ).build(),
      CompiledArgument.Builder(
        name = "use_allowance",
        value = CompiledVariable("use_allowance")
      ).build()
    )).selections(__productSaleDraft).build()
  )
}
