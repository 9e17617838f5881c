/*
 * Converts a price object into a PriceFragment and back. The PriceFragment adapter reads
 * __typename, price and price_max directly and gives the unit object to the Unit adapter. That
 * adapter reads __typename, rewinds, and lets PriceUnitFragmentImpl_ResponseAdapter parse the same
 * object into a PriceUnitFragment. toJson retraces this, nesting the unit object inside the price.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The unit object is buffered with obj(true) so that Unit.fromJson can rewind and hand the same
 * object to the PriceUnit fragment adapter.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PriceFragmentImpl_ResponseAdapter {
  object PriceFragment : Adapter<prilatia.net.optixapp.fragment.PriceFragment> {
    /**
     * Branch numbers in fromJson are positions here: "unit" is 1, so it goes to the Unit adapter.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "unit",
      "price",
      "price_max"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PriceFragment {
      var __typename: String? = null
      var unit: prilatia.net.optixapp.fragment.PriceFragment.Unit? = null
      var price: Double? = null
      var price_max: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // Unit here is the sibling adapter object below, not kotlin.Unit; the obj(true) wrapper
          // buffers the unit object so that adapter can rewind it.
          1 -> unit = Unit.obj(true).fromJson(reader, customScalarAdapters)
          2 -> price = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> price_max = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // __typename, unit and price must each have been read or the !! throws; price_max stays null
      // when absent.
      return prilatia.net.optixapp.fragment.PriceFragment(
        __typename = __typename!!,
        unit = unit!!,
        price = price!!,
        price_max = price_max
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PriceFragment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("unit")
      // The unit is written with the same obj(true) wrapper used to read it, so it gets its own
      // braces.
      Unit.obj(true).toJson(writer, customScalarAdapters, value.unit)
      writer.name("price")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.price)
      writer.name("price_max")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price_max)
    }
  }

  /**
   * Two-pass read: __typename first, then the PriceUnit fragment over the rewound object.
   */
  object Unit : Adapter<prilatia.net.optixapp.fragment.PriceFragment.Unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PriceFragment.Unit {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // rewind only works because PriceFragment read this object through obj(true); without it
      // PriceUnitFragment would start at the end of the object and find no fields.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PriceFragment.Unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    /**
     * Puts __typename and the PriceUnitFragment fields into one JSON object, the same shape
     * fromJson reads.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PriceFragment.Unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }
}
