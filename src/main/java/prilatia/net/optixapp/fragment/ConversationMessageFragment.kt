package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one chat message. user_id is the sender; timestamp is the server time in
 * seconds.
 */
data class ConversationMessageFragment(
  val message_id: String,
  val user_id: String,
  val message: String,
  val timestamp: Int
) : Fragment.Data {
}
