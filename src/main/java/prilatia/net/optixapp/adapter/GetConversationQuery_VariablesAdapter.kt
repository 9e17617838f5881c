/*
 * Writes the getConversation variables in a fixed order: organization_id, conversation_id,
 * message_sequence_from, mark_as_read, then limit. Each Optional is checked before its name is
 * written.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.GetConversationQuery

/**
 * Writes the variables of getConversation. Required variables are always written; an Optional one
 * only when Present, so Absent leaves it out of the request and Present(null) sends an explicit
 * null.
 */
object GetConversationQuery_VariablesAdapter : Adapter<GetConversationQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationQuery) {
    if (value.organization_id is Optional.Present) {
      writer.name("organization_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.organization_id)
    }
    // conversation_id is the only variable written without a Present check. With every Optional
    // Absent, its name and value are all this adapter writes.
    writer.name("conversation_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.conversation_id)
    if (value.message_sequence_from is Optional.Present) {
      writer.name("message_sequence_from")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.message_sequence_from)
    }
    if (value.mark_as_read is Optional.Present) {
      writer.name("mark_as_read")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.mark_as_read)
    }
    // present() unwraps the Optional before NullableIntAdapter writes it, so Present(20) writes 20
    // and Present(null) writes null.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
  }
}
