/*
 * Parses the getConversation response: Data holds a nullable conversation, and Conversation reads
 * a sequence marker, a has_more flag and a list of messages. Each message is read twice, once for
 * __typename and once, after a rewind, by ConversationMessageFragmentImpl_ResponseAdapter.
 * Conversation passes obj(true) for the message list so that every entry is buffered whole before
 * Message sees it, which the rewind depends on. toJson writes the same tree back out, placing each
 * message's fragment fields in the message object after __typename.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetConversationQuery
import prilatia.net.optixapp.fragment.ConversationMessageFragmentImpl_ResponseAdapter

/**
 * Reads and writes the response of getConversation. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object GetConversationQuery_ResponseAdapter {
  object Data : Adapter<GetConversationQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("conversation")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery.Data {
      var conversation: GetConversationQuery.Conversation? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null, or no conversation field at all, leaves conversation null and Data is
          // still built; Conversation.fromJson runs only when an object is present.
          0 -> conversation = GetConversationQuery_ResponseAdapter.Conversation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetConversationQuery.Data(
        conversation = conversation
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationQuery.Data) {
      writer.name("conversation")
      GetConversationQuery_ResponseAdapter.Conversation.obj().nullable().toJson(writer, customScalarAdapters, value.conversation)
    }
  }

  object Conversation : Adapter<GetConversationQuery.Conversation> {
    val RESPONSE_NAMES: List<String> = listOf("message_sequence_up_to", "has_more", "messages")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery.Conversation {
      var message_sequence_up_to: String? = null
      var has_more: Boolean? = null
      var messages: List<GetConversationQuery.Message>? = null
      while (true) {
        // Fields may come in any order. For {"has_more": true, "message_sequence_up_to": "s",
        // "messages": []}, selectName returns 1, then 0, then 2, and finally -1 at the closing
        // brace, so all three locals are filled before the loop breaks.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> message_sequence_up_to = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> has_more = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // messages is not wrapped in nullable(), so a JSON null fails. An empty array yields an
          // empty list, which passes the !! check below.
          2 -> messages = GetConversationQuery_ResponseAdapter.Message.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return GetConversationQuery.Conversation(
        message_sequence_up_to = message_sequence_up_to!!,
        has_more = has_more!!,
        messages = messages!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationQuery.Conversation) {
      // Fields are written in RESPONSE_NAMES order, although fromJson accepts them in any order.
      writer.name("message_sequence_up_to")
      StringAdapter.toJson(writer, customScalarAdapters, value.message_sequence_up_to)
      writer.name("has_more")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.has_more)
      writer.name("messages")
      GetConversationQuery_ResponseAdapter.Message.obj(true).list().toJson(writer, customScalarAdapters, value.messages)
    }
  }

  object Message : Adapter<GetConversationQuery.Message> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery.Message {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The reader is rewound to the start of this object so the fragment adapter sees every field
      // again; this works only because the parent reads the object through obj(true), which buffers
      // it.
      reader.rewind()
      val conversationMessageFragment = ConversationMessageFragmentImpl_ResponseAdapter.ConversationMessageFragment.fromJson(reader, customScalarAdapters)
      return GetConversationQuery.Message(
        __typename = __typename!!,
        conversationMessageFragment = conversationMessageFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationQuery.Message) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes into this same message object, so the output holds __typename
      // followed by the fragment's fields, the single object fromJson reads both parts from.
      ConversationMessageFragmentImpl_ResponseAdapter.ConversationMessageFragment.toJson(writer, customScalarAdapters, value.conversationMessageFragment)
    }
  }
}
