/*
 * Converts a member object to MemberFragment, with member_id read as an Int, and writes it back as
 * a single field.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Single-field adapter; member_id is required, so a missing or null value fails the parse.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object MemberFragmentImpl_ResponseAdapter {
  object MemberFragment : Adapter<prilatia.net.optixapp.fragment.MemberFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "member_id"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.MemberFragment {
      var member_id: Int? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // For example, "member_id": 42 is stored as 42 and becomes MemberFragment(member_id =
          // 42).
          0 -> member_id = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // If the member_id key is absent, the local stays null and !! throws NullPointerException,
      // so no fragment is built.
      return prilatia.net.optixapp.fragment.MemberFragment(
        member_id = member_id!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.MemberFragment
    ) {
      // The same key and Int adapter are used as for reading, so written output has the shape
      // fromJson expects.
      writer.name("member_id")
      IntAdapter.toJson(writer, customScalarAdapters, value.member_id)
    }
  }
}
