package prilatia.net.optixapp.features.connect.data

/**
 * One page of a conversation's messages loaded from the server, and whether older ones remain.
 */
class ChatMessageListHolder(
    val chatMessageList: List<ChatMessage>,
    val hasMore: Boolean
)
