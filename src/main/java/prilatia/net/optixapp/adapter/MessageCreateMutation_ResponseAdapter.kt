package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.MessageCreateMutation

/**
 * Reads and writes the response of MessageCreate. Each RESPONSE_NAMES list fixes the index of every
 * when branch below it, so names and branches must move together.
 */
object MessageCreateMutation_ResponseAdapter {
  object Data : Adapter<MessageCreateMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("messageCreate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessageCreateMutation.Data {
      var messageCreate: MessageCreateMutation.MessageCreate? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // selectName gives the index of the next key it finds in RESPONSE_NAMES. Any other
          // result, as at the end of the object, breaks the loop. A repeated key overwrites the
          // value read before it.
          0 -> messageCreate = MessageCreateMutation_ResponseAdapter.MessageCreate.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return MessageCreateMutation.Data(
        messageCreate = messageCreate
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessageCreateMutation.Data) {
      writer.name("messageCreate")
      // A null messageCreate is still written under its name as an explicit null, never left out.
      MessageCreateMutation_ResponseAdapter.MessageCreate.obj().nullable().toJson(writer, customScalarAdapters, value.messageCreate)
    }
  }

  object MessageCreate : Adapter<MessageCreateMutation.MessageCreate> {
    val RESPONSE_NAMES: List<String> = listOf("message_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessageCreateMutation.MessageCreate {
      var message_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> message_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return MessageCreateMutation.MessageCreate(
        message_id = message_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessageCreateMutation.MessageCreate) {
      writer.name("message_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.message_id)
    }
  }
}
