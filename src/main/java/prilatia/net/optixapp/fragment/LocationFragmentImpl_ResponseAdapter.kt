/*
 * Maps an object holding location_id to LocationFragment and back, in a single pass over one
 * required string field.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Single-field adapter for the location id.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object LocationFragmentImpl_ResponseAdapter {
  object LocationFragment : Adapter<prilatia.net.optixapp.fragment.LocationFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "location_id"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.LocationFragment {
      var location_id: String? = null

      // Keys other than location_id do not end the loop. It stops only when selectName returns
      // something other than 0.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> location_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // If location_id never appears, the local stays null and !! throws NullPointerException
      // rather than returning a fragment.
      return prilatia.net.optixapp.fragment.LocationFragment(
        location_id = location_id!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.LocationFragment
    ) {
      // This writes only the one key. The enclosing object wrapper supplies the braces.
      writer.name("location_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
    }
  }
}
