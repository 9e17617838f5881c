/*
 * Converts the image-size fragment between JSON and ImageSetFragment. fromJson walks the object's
 * keys in any order, matches each one by its index in RESPONSE_NAMES and fills one local per
 * field. When the keys run out, it builds the data class and requires only __typename and
 * has_image. toJson writes all ten fields back in list order as name/value pairs into an object
 * the caller opens, so the two methods mirror each other field for field.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the image set in one pass; the fragment selects __typename itself, so it is read like any
 * other field.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ImageSetFragmentImpl_ResponseAdapter {
  object ImageSetFragment : Adapter<prilatia.net.optixapp.fragment.ImageSetFragment> {
    /**
     * A name's position is the index selectName returns, so reordering or extending this list
     * means renumbering the when branches in fromJson to match.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "has_image",
      "thumb",
      "thumb_2x",
      "large",
      "large_2x",
      "xlarge",
      "xlarge_2x",
      "round",
      "round_2x"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ImageSetFragment {
      // All locals start null. A key absent from the response leaves its local null, and a key
      // sent twice keeps the later value.
      var __typename: String? = null
      var has_image: Boolean? = null
      var thumb: String? = null
      var thumb_2x: String? = null
      var large: String? = null
      var large_2x: String? = null
      var xlarge: String? = null
      var xlarge_2x: String? = null
      var round: String? = null
      var round_2x: String? = null

      // The loop ends at the first selectName result outside 0..9, which the else branch turns
      // into a break.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> has_image = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> thumb = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> thumb_2x = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> large = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> large_2x = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> xlarge = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> xlarge_2x = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> round = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> round_2x = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Only __typename and has_image are asserted with !!, so a response lacking either one
      // throws a NullPointerException. The eight size URLs pass through unchanged, null included.
      return prilatia.net.optixapp.fragment.ImageSetFragment(
        __typename = __typename!!,
        has_image = has_image!!,
        thumb = thumb,
        thumb_2x = thumb_2x,
        large = large,
        large_2x = large_2x,
        xlarge = xlarge,
        xlarge_2x = xlarge_2x,
        round = round,
        round_2x = round_2x
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ImageSetFragment
    ) {
      // Every field is written even when it is null, so the output always carries all ten keys and
      // can be read back by fromJson without tripping the !! checks.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("has_image")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.has_image)
      writer.name("thumb")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumb)
      writer.name("thumb_2x")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumb_2x)
      writer.name("large")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.large)
      writer.name("large_2x")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.large_2x)
      writer.name("xlarge")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.xlarge)
      writer.name("xlarge_2x")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.xlarge_2x)
      writer.name("round")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.round)
      writer.name("round_2x")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.round_2x)
    }
  }
}
