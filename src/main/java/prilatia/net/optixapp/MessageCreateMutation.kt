package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.MessageCreateMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.MessageCreateMutation_VariablesAdapter
import prilatia.net.optixapp.selections.MessageCreateMutationSelections
import prilatia.net.optixapp.type.MessageTargetInput

/**
 * Sends a chat message to the users named in target.
 */
data class MessageCreateMutation(
  val organization_id: String,
  val target: MessageTargetInput,
  val message: String,
) : Mutation<MessageCreateMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // target is an input object (MessageTargetInput!), so it is written as a nested JSON object,
    // while organization_id and message are plain strings.
    MessageCreateMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = MessageCreateMutation_ResponseAdapter.Data.obj()

  /**
   * This root field has to list the same fields as OPERATION_DOCUMENT; the selections come from
   * MessageCreateMutationSelections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(MessageCreateMutationSelections.__root)
  .build()

  /**
   * Callers only look for errors; the locally stored copy of the message is what they emit.
   */
  data class Data(
    val messageCreate: MessageCreate?,
  ) : Mutation.Data

  /**
   * message_id is the only field selected; the server's copy of the message text is never fetched.
   */
  data class MessageCreate(
    val message_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "e2aa8fb590ae07875aefddeb4b903cb70c749116de732ae0f2d395a4a2690df1"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation MessageCreate(${'$'}organization_id: ID!, ${'$'}target: MessageTargetInput!, ${'$'}message: String!) { messageCreate(organization_id: ${'$'}organization_id, target: ${'$'}target, message: ${'$'}message) { message_id } }"

    /**
     * Differs from the root field messageCreate only by the first letter's case.
     */
    const val OPERATION_NAME: String = "MessageCreate"
  }
}
