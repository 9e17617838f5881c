/*
 * Implements the connect local data store on an in-memory cache, but supports only connect groups;
 * every member, conversation, message and unread-count operation delegates to unsupported. Groups
 * are stored per location, stamped with the insert time, and returned only while their isValid
 * check passes for a five-minute window. release and flush both call invalidate on the underlying
 * MemoryCache, so they behave the same here.
 */
package prilatia.net.optixapp.api.connectRepository

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.features.connect.data.ChatMessage
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.connect.data.ConversationScreenInfo
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.unsupported

class ConnectMemoryCache(
        private val cache: MemoryCache,
        private val timeSource: TimeSource
) : ConnectLocalDataStore {

    companion object {
        private val FIVE_MINUTES = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * Evaluated on every access, so inserts stamp the current time and reads check against the
     * current time.
     */
    private val now: Long
        get() = timeSource.currentTimeMillis()

    /**
     * These overrides return whatever unsupported produces instead of stored data, because this
     * store holds only connect groups.
     */
    override fun listMembersObservable(): Flowable<List<Member>> = unsupported("Not supported in mem cache")

    override fun listChatConversationsObservable(): Flowable<List<Conversation>> = unsupported("Not supported in mem cache")

    override fun chatConversationObservable(conversationId: String): Flowable<List<Conversation>> = unsupported("Not supported in mem cache")

    override fun listChatMessagesObservable(conversationId: String): Flowable<List<ChatMessage>> = unsupported("Not supported in mem cache")

    override fun listConversationScreenInfoObservable(): Flowable<List<ConversationScreenInfo>> = unsupported("Not supported in mem cache")

    override fun insertMembers(members: List<Member>): List<Member> = unsupported("Not supported in mem cache")

    override fun insertChatConversations(conversations: List<Conversation>): List<Conversation> = unsupported("Not supported in mem cache")

    override fun updateChatConversation(conversationId: String, sequenceId: String): List<Conversation> = unsupported("Not supported in mem cache")

    override fun insertConversationScreenInfo(conversationScreenInfo: ConversationScreenInfo): ConversationScreenInfo = unsupported("Not supported in mem cache")

    override fun insertChatMessages(messages: List<ChatMessage>, conversationId: String): List<ChatMessage> = unsupported("Not supported in mem cache")

    override fun insertChatMessage(chatMessage: ChatMessage): ChatMessage = unsupported("Not supported in mem cache")

    override fun insertUnreadCount(unreadCount: Int): Unit = unsupported("Not supported in mem cache")

    override fun getUnreadMessageCount(): Int = unsupported("Not supported in mem cache")

    /**
     * Both release and flush call invalidate, so they behave the same for this store.
     */
    override fun release() {
        cache.invalidate()
    }

    override fun flush() {
        cache.invalidate()
    }

    override fun getConnectGroups(locationId: Int): Maybe<List<Group>> {
        // Keys embed the location id, so location 12 gives connect_groups_12; insertConnectGroups
        // builds the same string, and the two must match.
        val key = "connect_groups_${locationId}"
        // The Maybe completes empty when the key is absent or the entry fails its five-minute
        // validity check.
        return cache.get<InMemoryConnectGroups>(key)
                .filter { it.isValid(now, FIVE_MINUTES) }
                .map { it.groups }
    }

    override fun insertConnectGroups(locationId: Int, groups: List<Group>) {
        val key = "connect_groups_${locationId}"
        // Each insert overwrites the entry for that location and restarts its validity window from
        // now.
        cache.put(key, InMemoryConnectGroups(groups ,now))
    }

    /**
     * The timestamp is also passed to TimelyObject's constructor, the base class whose isValid
     * getConnectGroups calls.
     */
    data class InMemoryConnectGroups(val groups: List<Group>, val timestamp: Long) : MemoryCache.TimelyObject(timestamp)

}
