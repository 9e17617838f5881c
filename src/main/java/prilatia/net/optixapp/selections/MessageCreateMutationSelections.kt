package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.ConversationMessage
import prilatia.net.optixapp.type.GraphQLID

/**
 * Compiled selection sets of MessageCreate. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object MessageCreateMutationSelections {
  /**
   * Only message_id is selected, so the response holds just the new message's id and no content.
   */
  private val __messageCreate: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * messageCreate is nullable, so a null result carries no message_id. organization_id, target and
   * message all come from variables of the same name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "messageCreate",
      type = ConversationMessage.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "target",
        value = CompiledVariable("target")
      ).build(),
      CompiledArgument.Builder(
        name = "message",
        value = CompiledVariable("message")
      ).build()
    )).selections(__messageCreate)
    .build()
  )
}
