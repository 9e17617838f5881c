package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one conversation in the chat list: the other participant, the unread
 * count and a preview of the last message (both null for a conversation without messages).
 */
data class ConversationFragment(
  val conversation_id: String,
  val user: User,
  val unread_messages: Int,
  val last_message_timestamp: Int?,
  val last_message: String?
) : Fragment.Data {
  /**
   * The other participant of the conversation, read directly rather than through UserFragment.
   */
  data class User(
    val user_id: String,
    val name: String?,
    val surname: String?,
    val image: Image
  )

  /**
   * The image object is required in User; only its large value may be null.
   */
  data class Image(
    val large: String?
  )
}
