package prilatia.net.optixapp.features.connect.data

/**
 * One page of the member's conversations loaded from the server, whether more remain, and the
 * sequence id the next page is asked from.
 */
class ConversationListHolder(
    val conversationList: List<Conversation>,
    val hasMore: Boolean,
    val conversationSequenceFrom: String
)
