package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.TaxMode

/**
 * Selection tree of TaxSummaryItemFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object TaxSummaryItemFragmentSelections {
  /**
   * Only tax_mode is non-null. tax_rate, total_amount and total_tax are nullable Floats, so
   * readers must handle a summary item with no figures.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "tax_rate", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "tax_mode", 
      type = TaxMode.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "total_amount", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "total_tax", 
      type = GraphQLFloat.type
    ).build()
  )
}
