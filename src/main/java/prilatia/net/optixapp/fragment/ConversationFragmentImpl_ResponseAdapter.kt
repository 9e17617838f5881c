/*
 * Converts the JSON of one conversation to and from ConversationFragment, its User and that user's
 * Image. Each fromJson matches keys against its RESPONSE_NAMES, fills nullable locals and builds
 * the data class once selectName finds no more keys it knows. None of these classes spreads a
 * fragment, so no adapter rewinds and the nested objects go through plain obj(). Each toJson
 * writes the keys back in RESPONSE_NAMES order with the same adapters used for reading.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes ConversationFragment field by field; nested objects that carry a fragment spread
 * are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ConversationFragmentImpl_ResponseAdapter {
  /**
   * The when branch numbers are positions in RESPONSE_NAMES, so adding or reordering a name means
   * renumbering the branches.
   */
  object ConversationFragment : Adapter<prilatia.net.optixapp.fragment.ConversationFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "conversation_id",
      "user",
      "unread_messages",
      "last_message_timestamp",
      "last_message"
    )

    /**
     * Keys may arrive in any order; selectName skips unknown keys, and a repeated key keeps its
     * last value.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ConversationFragment {
      var conversation_id: String? = null
      var user: prilatia.net.optixapp.fragment.ConversationFragment.User? = null
      var unread_messages: Int? = null
      var last_message_timestamp: Int? = null
      var last_message: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> conversation_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj() opens and closes the user object around User.fromJson. It has no nullable(),
          // matching the non-null user property.
          1 -> user = User.obj().fromJson(reader, customScalarAdapters)
          2 -> unread_messages = IntAdapter.fromJson(reader, customScalarAdapters)
          // A conversation with no messages may send null or omit the key; both leave
          // last_message_timestamp null without an error.
          3 -> last_message_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          4 -> last_message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ConversationFragment(
        conversation_id = conversation_id!!,
        user = user!!,
        unread_messages = unread_messages!!,
        last_message_timestamp = last_message_timestamp,
        last_message = last_message
      )
    }

    /**
     * Nullable fields are written as JSON null rather than skipped, so every key in RESPONSE_NAMES
     * appears in the output.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ConversationFragment
    ) {
      writer.name("conversation_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.conversation_id)
      writer.name("user")
      User.obj().toJson(writer, customScalarAdapters, value.user)
      writer.name("unread_messages")
      IntAdapter.toJson(writer, customScalarAdapters, value.unread_messages)
      writer.name("last_message_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.last_message_timestamp)
      writer.name("last_message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.last_message)
    }
  }

  /**
   * Reads the other participant from its own fields, with no shared fragment adapter involved.
   */
  object User : Adapter<prilatia.net.optixapp.fragment.ConversationFragment.User> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "user_id",
      "name",
      "surname",
      "image"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ConversationFragment.User {
      var user_id: String? = null
      var name: String? = null
      var surname: String? = null
      var image: prilatia.net.optixapp.fragment.ConversationFragment.Image? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> user_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> surname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // image is required even though its only field may be null: {"large": null} is accepted,
          // but a missing image key makes construction throw.
          3 -> image = Image.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // user_id and image carry !! because the data class declares them non-null; name and surname
      // pass through as read.
      return prilatia.net.optixapp.fragment.ConversationFragment.User(
        user_id = user_id!!,
        name = name,
        surname = surname,
        image = image!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ConversationFragment.User
    ) {
      writer.name("user_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("surname")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.surname)
      writer.name("image")
      Image.obj().toJson(writer, customScalarAdapters, value.image)
    }
  }

  object Image : Adapter<prilatia.net.optixapp.fragment.ConversationFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "large"
    )

    /**
     * Has no required field, so an empty object {} yields Image(large = null) instead of throwing.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ConversationFragment.Image {
      var large: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> large = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.ConversationFragment.Image(
        large = large
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ConversationFragment.Image
    ) {
      writer.name("large")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.large)
    }
  }
}
