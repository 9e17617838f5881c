package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetConversationQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetConversationQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ConversationMessageFragment
import prilatia.net.optixapp.selections.GetConversationQuerySelections

/**
 * Loads the messages of one conversation after a sequence point. Callers send mark_as_read true,
 * since the messages are being shown.
 */
data class GetConversationQuery(
  val organization_id: Optional<String?> = Optional.Absent,
  val conversation_id: String,
  val message_sequence_from: Optional<String?> = Optional.Absent,
  val mark_as_read: Optional<Boolean?> = Optional.Absent,
  val limit: Optional<Int?> = Optional.Absent,
) : Query<GetConversationQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // conversation_id is the only required variable. Every Optional left Absent is dropped from
    // the request, so a first load can leave message_sequence_from out entirely.
    GetConversationQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetConversationQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetConversationQuerySelections.__root)
  .build()

  /**
   * conversation is nullable, so a response without it parses to null here rather than failing.
   * Callers have to handle that case.
   */
  data class Data(
    val conversation: Conversation?,
  ) : Query.Data

  /**
   * message_sequence_up_to is stored with the conversation and sent back as message_sequence_from,
   * so the next call returns only newer messages.
   */
  data class Conversation(
    val message_sequence_up_to: String,
    val has_more: Boolean,
    val messages: List<Message>,
  )

  /**
   * __typename is requested next to the fragment spread. The fragment's fields are read into
   * conversationMessageFragment, not onto Message itself.
   */
  data class Message(
    val __typename: String,
    val conversationMessageFragment: ConversationMessageFragment,
  )

  /**
   * ConversationMessageFragment is the only fragment spread, so it is the only definition appended
   * to the document.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "4817c11218cd0e30df1b754a033112e280821fc8e6afe37199c0a8e8c41d72cc"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query getConversation(${'$'}organization_id: ID, ${'$'}conversation_id: ID!, ${'$'}message_sequence_from: String, ${'$'}mark_as_read: Boolean, ${'$'}limit: Int) { conversation(organization_id: ${'$'}organization_id, conversation_id: ${'$'}conversation_id, message_sequence_from: ${'$'}message_sequence_from, mark_as_read: ${'$'}mark_as_read, limit: ${'$'}limit) { message_sequence_up_to has_more messages { __typename ...ConversationMessageFragment } } }  fragment ConversationMessageFragment on ConversationMessage { message_id user_id message timestamp }"

    /**
     * This is spelled with a lower-case g to match "query getConversation" in the document. It is
     * also distinct from "getConversations", which lists conversations.
     */
    const val OPERATION_NAME: String = "getConversation"
  }
}
