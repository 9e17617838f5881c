/*
 * Converts the url-only image fragment between JSON and ImageFragment. fromJson scans the object's
 * keys and keeps the url value, while toJson writes that one field into an object the caller has
 * already opened.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Single-field adapter: url is read with the nullable string adapter, so a JSON null gives a null
 * url.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ImageFragmentImpl_ResponseAdapter {
  object ImageFragment : Adapter<prilatia.net.optixapp.fragment.ImageFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "url"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ImageFragment {
      // Starts null, so an object with no url key gives the same ImageFragment(url = null) as an
      // explicit JSON null.
      var url: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.ImageFragment(
        url = url
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ImageFragment
    ) {
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }
}
