/*
 * Converts an organization object to OrganizationFragment and back. The id and the two optional
 * currency strings are read in one pass into nullable locals. Only the id is checked when the data
 * class is built.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the three organization fields in one pass; only organization_id is required.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object OrganizationFragmentImpl_ResponseAdapter {
  object OrganizationFragment : Adapter<prilatia.net.optixapp.fragment.OrganizationFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "organization_id",
      "currency",
      "currency_symbol"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.OrganizationFragment {
      var organization_id: String? = null
      var currency: String? = null
      var currency_symbol: String? = null

      // Keys may arrive in any order. The loop stops when selectName no longer returns 0, 1 or 2.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> organization_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // The nullable adapter accepts JSON null here. An absent key also leaves the local null,
          // because it starts null and is passed through unchecked.
          1 -> currency = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> currency_symbol = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // organization_id is the only !!. Example: {"organization_id":"7"} with no currency keys
      // gives currency = null and currency_symbol = null.
      return prilatia.net.optixapp.fragment.OrganizationFragment(
        organization_id = organization_id!!,
        currency = currency,
        currency_symbol = currency_symbol
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.OrganizationFragment
    ) {
      // All three keys are always written. A null currency or currency_symbol comes out as JSON
      // null rather than being left out.
      writer.name("organization_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
      writer.name("currency")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
      writer.name("currency_symbol")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency_symbol)
    }
  }
}
