/*
 * Describes, as data, which fields an invoice payment option carries. __root lists the option's
 * own scalars and sends the optional stored payment method to __stored_pm, which then defers to
 * PaymentMethodFragmentSelections.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.InvoicePaymentOptionType
import prilatia.net.optixapp.type.PaymentMethod

/**
 * Selection tree of InvoicePaymentOptionFragment, used by Apollo to write and read the normalized
 * cache; field names and notNull markers follow the fragment definition and the schema.
 */
object InvoicePaymentOptionFragmentSelections {
  /**
   * Nested selection for stored_pm: __typename first, then the PaymentMethod fragment fields,
   * which apply only when that typename is the single possible type "PaymentMethod". It sits above
   * __root because __root's initializer reads it.
   */
  private val __stored_pm = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "PaymentMethod", 
      possibleTypes = listOf("PaymentMethod")
    ).selections(PaymentMethodFragmentSelections.__root)
        .build()
  )

  /**
   * type, name and is_default are notNull and always present; url, is_verified and stored_pm may
   * be null, and a null stored_pm leaves __stored_pm unused for that option.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type", 
      type = InvoicePaymentOptionType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "url", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "is_default", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_verified", 
      type = GraphQLBoolean.type
    ).build(), 
    CompiledField.Builder(
      name = "stored_pm", 
      type = PaymentMethod.type
    ).selections(__stored_pm)
        .build()
  )
}
