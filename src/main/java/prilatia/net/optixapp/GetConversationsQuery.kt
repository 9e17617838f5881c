package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetConversationsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetConversationsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ConversationFragment
import prilatia.net.optixapp.selections.GetConversationsQuerySelections

/**
 * Lists the user's chat conversations. organization_id is Absent when conversations of every
 * organization are wanted; limit is Absent when only the counters are needed.
 */
data class GetConversationsQuery(
  val organization_id: Optional<String?> = Optional.Absent,
  val conversation_sequence_from: Optional<String?> = Optional.Absent,
  val limit: Optional<Int?> = Optional.Absent,
) : Query<GetConversationsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Each Optional left Absent is omitted from the request. For example, leaving out limit while
    // sending organization_id still returns the counters.
    GetConversationsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetConversationsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetConversationsQuerySelections.__root)
  .build()

  /**
   * conversations is nullable, so a response without it parses to null. The counters and the
   * sequence are then unavailable.
   */
  data class Data(
    val conversations: Conversations?,
  ) : Query.Data

  /**
   * conversation_sequence_up_to is stored and sent back as conversation_sequence_from on the next
   * call, so only newer conversations come back.
   */
  data class Conversations(
    val conversation_sequence_up_to: String,
    val unread_conversations: Int,
    val unread_messages: Int,
    val total: Int,
    val has_more: Boolean,
    val data: List<Data1>,
  )

  /**
   * Named Data1 because the root class already takes the name Data.
   */
  data class Data1(
    val __typename: String,
    val conversationFragment: ConversationFragment,
  )

  /**
   * ConversationFragment selects the user's name, surname and image.large inline. Only that one
   * definition is appended to the document.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "c7e9d1637ffc733892691e649336c91557d44a8d1ca224bc2a034da01f234776"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query getConversations(${'$'}organization_id: ID, ${'$'}conversation_sequence_from: String, ${'$'}limit: Int) { conversations(organization_id: ${'$'}organization_id, conversation_sequence_from: ${'$'}conversation_sequence_from, limit: ${'$'}limit) { conversation_sequence_up_to unread_conversations unread_messages total has_more data { __typename ...ConversationFragment } } }  fragment ConversationFragment on Conversation { conversation_id user { user_id name surname image { large } } unread_messages last_message_timestamp last_message }"

    /**
     * This has to match "getConversations" in the document. The plural keeps it apart from
     * getConversation, which loads messages.
     */
    const val OPERATION_NAME: String = "getConversations"
  }
}
