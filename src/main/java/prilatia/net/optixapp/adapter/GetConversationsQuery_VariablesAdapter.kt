/*
 * Writes the getConversations variables, all three of which are Optional, checking each for
 * Present before writing its name and value.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.GetConversationsQuery

/**
 * Writes the variables of getConversations. Required variables are always written; an Optional one
 * only when Present, so Absent leaves it out of the request and Present(null) sends an explicit
 * null.
 */
object GetConversationsQuery_VariablesAdapter : Adapter<GetConversationsQuery> {
  /**
   * Reading variables back is not supported and always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetConversationsQuery) {
    // With every variable Absent, this adapter writes nothing at all.
    if (value.organization_id is Optional.Present) {
      writer.name("organization_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.organization_id)
    }
    if (value.conversation_sequence_from is Optional.Present) {
      writer.name("conversation_sequence_from")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.conversation_sequence_from)
    }
    // The order of the checks sets the order of names in the output: organization_id, then
    // conversation_sequence_from, then limit.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
  }
}
