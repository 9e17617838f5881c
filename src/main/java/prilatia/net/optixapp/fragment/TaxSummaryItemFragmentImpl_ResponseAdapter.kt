package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.TaxMode
import prilatia.net.optixapp.type.adapter.TaxMode_ResponseAdapter

/**
 * Reads and writes TaxSummaryItemFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object TaxSummaryItemFragmentImpl_ResponseAdapter {
  object TaxSummaryItemFragment : Adapter<prilatia.net.optixapp.fragment.TaxSummaryItemFragment> {
    /**
     * Indices in fromJson follow this order: 0 tax_rate, 1 tax_mode, 2 total_amount, 3 total_tax.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "tax_rate",
      "tax_mode",
      "total_amount",
      "total_tax"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.TaxSummaryItemFragment {
      // Only tax_mode is required. The three Double fields stay null whether their key is missing
      // or holds JSON null, so a caller cannot tell the two apart.
      var tax_rate: Double? = null
      var tax_mode: TaxMode? = null
      var total_amount: Double? = null
      var total_tax: Double? = null

      while(true) {
        // Any result outside 0..3 ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> tax_rate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> tax_mode = TaxMode_ResponseAdapter.fromJson(reader, customScalarAdapters)
          2 -> total_amount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> total_tax = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.TaxSummaryItemFragment(
        tax_rate = tax_rate,
        tax_mode = tax_mode!!,
        total_amount = total_amount,
        total_tax = total_tax
      )
    }

    /**
     * Every key is written, nulls included, so output read back by fromJson rebuilds an equal
     * object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.TaxSummaryItemFragment
    ) {
      writer.name("tax_rate")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.tax_rate)
      writer.name("tax_mode")
      TaxMode_ResponseAdapter.toJson(writer, customScalarAdapters, value.tax_mode)
      writer.name("total_amount")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total_amount)
      writer.name("total_tax")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total_tax)
    }
  }
}
