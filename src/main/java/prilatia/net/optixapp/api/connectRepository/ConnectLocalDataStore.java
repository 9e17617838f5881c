/*
 * Declares the local store for connect data. Reads of members, conversations, messages and screen
 * info are RxJava Flowable streams of lists. Writes are plain synchronous calls that return values
 * of the written types. Connect groups are read as a Maybe keyed by location id, which can
 * complete without a value, and are written under that same id.
 */
package prilatia.net.optixapp.api.connectRepository;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import prilatia.net.optixapp.features.connect.data.ChatMessage;
import prilatia.net.optixapp.features.connect.data.Conversation;
import prilatia.net.optixapp.features.connect.data.ConversationScreenInfo;
import prilatia.net.optixapp.features.connect.directory.Member;
import prilatia.net.optixapp.features.homepage.model.Group;

/**
 * A local store of the connect data: directory members, chat conversations and messages, the
 * unread count and the connect groups per location.
 */
public interface ConnectLocalDataStore {
    Flowable<List<Member>> listMembersObservable();

    Flowable<List<Conversation>> listChatConversationsObservable();

    /**
     * Takes one conversation id but still emits a list, so a caller gets the match as a list
     * element and handles the empty-list case itself.
     */
    Flowable<List<Conversation>> chatConversationObservable(String conversationId);

    Flowable<List<ChatMessage>> listChatMessagesObservable(String conversationId);

    Flowable<List<ConversationScreenInfo>> listConversationScreenInfoObservable();

    List<Member> insertMembers(List<Member> members);

    List<Conversation> insertChatConversations(List<Conversation> conversations);

    /**
     * Changes an existing conversation by id using only a sequence id, and returns a list of
     * conversations rather than a single one.
     */
    List<Conversation> updateChatConversation(String conversationId, String sequenceId);

    ConversationScreenInfo insertConversationScreenInfo(ConversationScreenInfo conversationScreenInfo);

    List<ChatMessage> insertChatMessages(List<ChatMessage> messages, String conversationId);

    ChatMessage insertChatMessage(ChatMessage chatMessage);

    void insertUnreadCount(int unreadCount);

    /**
     * Synchronous read paired with insertUnreadCount, not a stream like the other reads.
     */
    int getUnreadMessageCount();

    void release();

    void flush();

    /**
     * Returns a Maybe, so a location with nothing stored can complete empty instead of emitting a
     * list.
     */
    Maybe<List<Group>> getConnectGroups(int locationId);

    void insertConnectGroups(int locationId, List<Group> groups);
}
