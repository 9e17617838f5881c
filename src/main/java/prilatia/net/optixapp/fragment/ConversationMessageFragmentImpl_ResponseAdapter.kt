package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes ConversationMessageFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ConversationMessageFragmentImpl_ResponseAdapter {
  /**
   * selectName returns a position in RESPONSE_NAMES, and the when branches below are numbered to
   * match. Reordering this list means renumbering those branches.
   */
  object ConversationMessageFragment : Adapter<prilatia.net.optixapp.fragment.ConversationMessageFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "message_id",
      "user_id",
      "message",
      "timestamp"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ConversationMessageFragment {
      var message_id: String? = null
      var user_id: String? = null
      var message: String? = null
      var timestamp: Int? = null

      // Keys not in RESPONSE_NAMES are skipped, and -1 at the end of the object stops the loop.
      // Fields may arrive in any order, and a repeated key keeps its last value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> message_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> user_id = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> message = StringAdapter.fromJson(reader, customScalarAdapters)
          // timestamp is read as a 32-bit Int, so the JSON number must lie within Int range.
          3 -> timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ConversationMessageFragment(
        message_id = message_id!!,
        user_id = user_id!!,
        message = message!!,
        timestamp = timestamp!!
      )
    }

    /**
     * No beginObject or endObject here, so the caller opens and closes the surrounding object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ConversationMessageFragment
    ) {
      writer.name("message_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.message_id)
      writer.name("user_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
      writer.name("message")
      StringAdapter.toJson(writer, customScalarAdapters, value.message)
      writer.name("timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.timestamp)
    }
  }
}
