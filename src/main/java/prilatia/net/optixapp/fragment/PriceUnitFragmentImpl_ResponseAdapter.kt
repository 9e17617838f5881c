/*
 * Reads and writes a price unit's JSON object in a single pass, with no nested objects and so no
 * buffering or rewind. fromJson collects the six fields by name into locals and builds
 * PriceUnitFragment from them; toJson writes them back in RESPONSE_NAMES order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.UnitType
import prilatia.net.optixapp.type.adapter.UnitType_ResponseAdapter

/**
 * Reads the unit in one pass; type goes through the UnitType enum adapter, which maps values it
 * does not know to UNKNOWN__.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PriceUnitFragmentImpl_ResponseAdapter {
  object PriceUnitFragment : Adapter<prilatia.net.optixapp.fragment.PriceUnitFragment> {
    /**
     * Positions here are fromJson's branch numbers: "type" at 4 is routed to
     * UnitType_ResponseAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "unit_id",
      "name",
      "name_plural",
      "type",
      "currency_symbol"
    )

    /**
     * A repeated key overwrites its local, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PriceUnitFragment {
      var __typename: String? = null
      var unit_id: String? = null
      var name: String? = null
      var name_plural: String? = null
      var type: UnitType? = null
      var currency_symbol: String? = null

      // Fields may arrive in any order; any selectName result outside 0 to 5, such as -1 at the
      // end of the object, ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> unit_id = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> name_plural = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> type = UnitType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          5 -> currency_symbol = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Every field but currency_symbol is required, so a unit lacking, say, name_plural fails on
      // its !! rather than yielding a partial object.
      return prilatia.net.optixapp.fragment.PriceUnitFragment(
        __typename = __typename!!,
        unit_id = unit_id!!,
        name = name!!,
        name_plural = name_plural!!,
        type = type!!,
        currency_symbol = currency_symbol
      )
    }

    /**
     * A missing currency_symbol is written as an explicit JSON null, so all six keys are present
     * in the output.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PriceUnitFragment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("unit_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.unit_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("name_plural")
      StringAdapter.toJson(writer, customScalarAdapters, value.name_plural)
      writer.name("type")
      UnitType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("currency_symbol")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency_symbol)
    }
  }
}
