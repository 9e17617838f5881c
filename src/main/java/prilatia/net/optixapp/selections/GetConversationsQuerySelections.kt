/*
 * Compiled shape of getConversations, which reads a page of an organization's conversations
 * together with unread counts. __root calls conversations with three variables, and
 * __conversations selects the counters and the data list. Each conversation's fields come from
 * ConversationFragmentSelections through __data.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ConversationFragmentSelections
import prilatia.net.optixapp.type.Conversation
import prilatia.net.optixapp.type.ConversationPagination
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of getConversations. They mirror the document field for field, because
 * the normalized cache reads and writes through them rather than through the document text.
 */
public object GetConversationsQuerySelections {
  /**
   * __typename accompanies the Conversation fragment so each entry can be checked against its
   * single possible type.
   */
  private val __data: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Conversation",
      possibleTypes = listOf("Conversation")
    ).selections(ConversationFragmentSelections.__root).build()
  )

  /**
   * All six fields are non-null: the three counts are Ints, has_more is a Boolean and
   * conversation_sequence_up_to is a String. data is a list that may be empty but is declared to
   * hold no null entries.
   */
  private val __conversations: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "conversation_sequence_up_to",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "unread_conversations",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "unread_messages",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "total",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "has_more",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "data",
      type = Conversation.type.notNull().list().notNull()
    ).selections(__data)
    .build()
  )

  /**
   * The ConversationPagination result is nullable. organization_id, conversation_sequence_from and
   * limit come from same-named variables. Because argument values are part of the cache key, a
   * page requested from a different conversation_sequence_from is cached apart from the first page
   * instead of merged into it.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "conversations",
      type = ConversationPagination.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "conversation_sequence_from",
        value = CompiledVariable("conversation_sequence_from")
      ).build(),
      CompiledArgument.Builder(
        name = "limit",
        value = CompiledVariable("limit")
      ).build()
    )).selections(__conversations)
    .build()
  )
}
