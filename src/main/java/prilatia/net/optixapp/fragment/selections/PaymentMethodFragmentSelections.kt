package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection tree of PaymentMethodFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object PaymentMethodFragmentSelections {
  /**
   * id and type are required strings. card_brand, card_last_four_digits and
   * bank_account_display_digits are all nullable, so a method can carry card details, bank details
   * or neither.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "type", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "card_brand", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "card_last_four_digits", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "bank_account_display_digits", 
      type = GraphQLString.type
    ).build()
  )
}
