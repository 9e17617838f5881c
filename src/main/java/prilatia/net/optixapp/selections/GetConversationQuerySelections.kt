/*
 * Compiled shape of getConversation, which fetches one conversation and a slice of its messages.
 * __root passes five variables to conversation, and __conversation reads two paging fields and the
 * messages. Each message's fields come from ConversationMessageFragmentSelections through
 * __messages.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ConversationMessageFragmentSelections
import prilatia.net.optixapp.type.Conversation
import prilatia.net.optixapp.type.ConversationMessage
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of getConversation. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object GetConversationQuerySelections {
  /**
   * __typename lets each message be matched to the ConversationMessage fragment. Because
   * ConversationMessage is its only possible type, every returned message qualifies.
   */
  private val __messages: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ConversationMessage",
      possibleTypes = listOf("ConversationMessage")
    ).selections(ConversationMessageFragmentSelections.__root).build()
  )

  /**
   * message_sequence_up_to, has_more and messages are all non-null, and messages holds no null
   * entries. A slice with no messages therefore arrives as an empty list.
   */
  private val __conversation: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message_sequence_up_to",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "has_more",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "messages",
      type = ConversationMessage.type.notNull().list().notNull()
    ).selections(__messages)
    .build()
  )

  /**
   * conversation is nullable. Each of the five arguments is bound to a same-named variable, and
   * all five values go into the field's cache key. For example, fetching with limit 20 and then
   * with limit 50 stores two separate entries, even when conversation_id and message_sequence_from
   * are the same.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "conversation",
      type = Conversation.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "conversation_id",
        value = CompiledVariable("conversation_id")
      ).build(),
      CompiledArgument.Builder(
        name = "message_sequence_from",
        value = CompiledVariable("message_sequence_from")
      ).build(),
      CompiledArgument.Builder(
        name = "mark_as_read",
        value = CompiledVariable("mark_as_read")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build()
    )).selections(__conversation)
    .build()
  )
}
