/*
 * Parses the getConversations response into a nullable Conversations object and writes the same
 * shape back. Conversations holds a String, three Int fields, a Boolean and a data list of
 * entries. It reads its six fields in one selectName loop and requires all six. Each entry in data
 * is buffered by obj(true), so Data1 can read __typename, rewind, and hand the whole entry to
 * ConversationFragmentImpl_ResponseAdapter. On output, each entry's fragment fields are written
 * into the entry's own object right after __typename.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetConversationsQuery
import prilatia.net.optixapp.fragment.ConversationFragmentImpl_ResponseAdapter

/**
 * Reads and writes the response of getConversations. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object GetConversationsQuery_ResponseAdapter {
  object Data : Adapter<GetConversationsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("conversations")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationsQuery.Data {
      var conversations: GetConversationsQuery.Conversations? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only conversations itself may be null; once it is an object, every field inside it is
          // required.
          0 -> conversations = GetConversationsQuery_ResponseAdapter.Conversations.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetConversationsQuery.Data(
        conversations = conversations
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationsQuery.Data) {
      writer.name("conversations")
      GetConversationsQuery_ResponseAdapter.Conversations.obj().nullable().toJson(writer, customScalarAdapters, value.conversations)
    }
  }

  object Conversations : Adapter<GetConversationsQuery.Conversations> {
    /**
     * Six names give branches 0 to 5. For example, "total" sits at index 3, so a "total" field
     * lands in branch 3 and is read by IntAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("conversation_sequence_up_to", "unread_conversations", "unread_messages", "total", "has_more", "data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationsQuery.Conversations {
      var conversation_sequence_up_to: String? = null
      var unread_conversations: Int? = null
      var unread_messages: Int? = null
      var total: Int? = null
      var has_more: Boolean? = null
      var data: List<GetConversationsQuery.Data1>? = null
      while (true) {
        // If a name appears twice in one object, its branch runs twice and the later value
        // overwrites the earlier one.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> conversation_sequence_up_to = StringAdapter.fromJson(reader, customScalarAdapters)
          // The Int and Boolean fields are not wrapped in nullable(), so a JSON null for any of
          // them fails the parse.
          1 -> unread_conversations = IntAdapter.fromJson(reader, customScalarAdapters)
          2 -> unread_messages = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> total = IntAdapter.fromJson(reader, customScalarAdapters)
          4 -> has_more = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // The data array must be present and non-null, and so must every entry. obj(true) reads
          // each entry fully into memory before Data1.fromJson runs on it.
          5 -> data = GetConversationsQuery_ResponseAdapter.Data1.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return GetConversationsQuery.Conversations(
        conversation_sequence_up_to = conversation_sequence_up_to!!,
        unread_conversations = unread_conversations!!,
        unread_messages = unread_messages!!,
        total = total!!,
        has_more = has_more!!,
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationsQuery.Conversations) {
      writer.name("conversation_sequence_up_to")
      StringAdapter.toJson(writer, customScalarAdapters, value.conversation_sequence_up_to)
      writer.name("unread_conversations")
      IntAdapter.toJson(writer, customScalarAdapters, value.unread_conversations)
      writer.name("unread_messages")
      IntAdapter.toJson(writer, customScalarAdapters, value.unread_messages)
      writer.name("total")
      IntAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("has_more")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.has_more)
      writer.name("data")
      // The data list is written last, with each entry passing through Data1.toJson.
      GetConversationsQuery_ResponseAdapter.Data1.obj(true).list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  object Data1 : Adapter<GetConversationsQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationsQuery.Data1 {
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
      val conversationFragment = ConversationFragmentImpl_ResponseAdapter.ConversationFragment.fromJson(reader, customScalarAdapters)
      // __typename!! fails the parse when an entry lacks __typename, even if the fragment read
      // succeeded.
      return GetConversationsQuery.Data1(
        __typename = __typename!!,
        conversationFragment = conversationFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationsQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ConversationFragment writes into the entry object that is already open, so its fields sit
      // beside __typename rather than in a nested object.
      ConversationFragmentImpl_ResponseAdapter.ConversationFragment.toJson(writer, customScalarAdapters, value.conversationFragment)
    }
  }
}
