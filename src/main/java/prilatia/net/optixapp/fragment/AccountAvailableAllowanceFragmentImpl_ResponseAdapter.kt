/*
 * Converts the AccountAvailableAllowanceFragment model to and from JSON. The outer adapter reads
 * unit and available in one pass over the stream. For unit it passes a buffered copy of the object
 * to the nested Unit adapter. That adapter reads __typename, rewinds and gives the same object to
 * the PriceUnitFragment adapter. Writing follows the same field order as reading.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Response adapter for AccountAvailableAllowanceFragment: the unit is buffered so its PriceUnit
 * fragment can be read after a rewind.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccountAvailableAllowanceFragmentImpl_ResponseAdapter {
  object AccountAvailableAllowanceFragment : Adapter<prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "unit",
      "available"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment {
      var unit: prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment.Unit? = null
      var available: Double? = null

      while(true) {
        // selectName returns the position of the next field within RESPONSE_NAMES, so each when
        // branch number must match the list order, e.g. "available" is 1; any other result ends
        // the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unit here resolves to the nested adapter object below, not to Kotlin's Unit; obj(true)
          // buffers the object so that adapter can rewind it.
          0 -> unit = Unit.obj(true).fromJson(reader, customScalarAdapters)
          1 -> available = DoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both fields are required: a response without unit or available leaves the variable null,
      // and !! throws a NullPointerException instead of building the object.
      return prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment(
        unit = unit!!,
        available = available!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment
    ) {
      writer.name("unit")
      Unit.obj(true).toJson(writer, customScalarAdapters, value.unit)
      writer.name("available")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.available)
    }
  }

  /**
   * Two-pass read: __typename first, then the PriceUnit fragment over the rewound object.
   */
  object Unit : Adapter<prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment.Unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment.Unit {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Rewinding needs the buffered reader that obj(true) supplies in the parent; the second pass
      // lets PriceUnitFragment read its own fields from the same object, not just the __typename
      // taken above.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment.Unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountAvailableAllowanceFragment.Unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }
}
