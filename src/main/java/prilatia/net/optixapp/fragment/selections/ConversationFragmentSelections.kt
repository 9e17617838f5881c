/*
 * Describes a conversation summary: its ID, a user's basic profile, the unread count and the
 * latest message. The user and image selections are inline field lists. They are built image
 * first, then user, then __root, an order that Kotlin's top-down object initialization requires.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ImageSet
import prilatia.net.optixapp.type.User

/**
 * Selection tree of ConversationFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object ConversationFragmentSelections {
  /**
   * Only the large image URL is selected, and it may be null even though image itself is required.
   */
  private val __image = listOf(
    CompiledField.Builder(
      name = "large", 
      type = GraphQLString.type
    ).build()
  )

  /**
   * user_id and image are required, while name and surname may be null.
   */
  private val __user = listOf(
    CompiledField.Builder(
      name = "user_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "surname", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = ImageSet.type.notNull()
    ).selections(__image)
        .build()
  )

  /**
   * unread_messages is a required Int. last_message_timestamp and last_message are nullable, so
   * either may be null regardless of unread_messages.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "conversation_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "user", 
      type = User.type.notNull()
    ).selections(__user)
        .build(), 
    CompiledField.Builder(
      name = "unread_messages", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "last_message_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "last_message", 
      type = GraphQLString.type
    ).build()
  )
}
