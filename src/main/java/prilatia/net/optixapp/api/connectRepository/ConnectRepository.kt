/*
 * Serves the connect feature's data: the member directory, conversation lists, chat messages,
 * unread counts and connect groups. It draws on a REST-style ConnectApi, two Apollo GraphQL
 * clients, a local data store and an in-memory cache. Network results are written into the local
 * store inside each chain's map step, so Flowables that observe storage can emit again. The
 * conversation and message queries send a sequence value kept in storage from an earlier response.
 * GraphQL errors are thrown inside map and rewrapped by ErrorHandling in onErrorResumeNext.
 */
package prilatia.net.optixapp.api.connectRepository

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import prilatia.net.optixapp.GetConversationQuery
import prilatia.net.optixapp.GetConversationsQuery
import prilatia.net.optixapp.MessageCreateMutation
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.features.connect.data.ChatMessage
import prilatia.net.optixapp.features.connect.data.ChatMessageListHolder
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.connect.data.ConversationListHolder
import prilatia.net.optixapp.features.connect.data.ConversationScreenInfo
import prilatia.net.optixapp.features.connect.data.ConversationSummary
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.type.MessageTargetInput
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.injector.ApolloClientNoDebugWrapper

/**
 * The injected apollo client is used only for the send mutation. apolloClientNoDebug serves every
 * query.
 */
class ConnectRepository @Inject constructor(
        private val app: PrilatiaApplication,
        private val apiService: ConnectApi,
        private val storage: ConnectLocalDataStore,
        private val memoryCache: ConnectMemoryCache,
        private val venueManager: VenueManager,
        val apollo: ApolloClient,
    private val apolloClientNoDebug: ApolloClientNoDebugWrapper)
{
    /**
     * Reads the stored count only. It is refreshed when a conversation query calls
     * storage.insertUnreadCount.
     */
    fun getUnreadMessagesCount(): Int = storage.unreadMessageCount

    /**
     * Fetched again on every access, so each request carries the token current at call time.
     */
    private val token: String
        get() = APIAuthService.getAccessToken(app)

    fun listMembers(invalidate: Boolean = false,
                    saveCache: Boolean = true,
                    locationIds : List<Int> = ArrayList(),
                    skills : List<String> = ArrayList()
    ): Flowable<List<Member>>
    {
        // -1 stands in when no venue or no selected location exists, and it is passed to the API
        // unchanged.
        val venueId = APIVenueService.venue?.venueId ?: -1

        val locationId = VenueLocation.getSelectedVenueLocation(app)?.locationId ?: -1

        // Empty emissions are dropped, so an empty local table does not reach the caller before
        // the network result.
        val stFlowable = storage.listMembersObservable()
                .filter {
                    it.isNotEmpty()
                }

        // Results are saved to storage on the computation scheduler, off the main thread.
        val ntFlowable = apiService.listMembers(token, venueId, locationId, locationIds, skills)
                .observeOn(Schedulers.computation())
                .map(insertMembersToLocalStorage(saveCache))

        // With invalidate set, only the network result is returned. Otherwise mergeDelayError
        // holds an error from either source until both have terminated, so stored members still
        // arrive. The true flag on observeOn delivers queued items ahead of any error.
        return (if (invalidate) ntFlowable else Flowable.mergeDelayError(stFlowable, ntFlowable))
                .observeOn(AndroidSchedulers.mainThread(), true)
    }

    fun getLocalConversationList(): Flowable<List<Conversation>> {
        return storage.listChatConversationsObservable()
    }

    fun getLocalConversation(conversationId: String): Flowable<List<Conversation>> {
        return storage.chatConversationObservable(conversationId)
    }

    fun getLocalConversationScreenInfoList(): Flowable<List<ConversationScreenInfo>> {
        return storage.listConversationScreenInfoObservable()
    }

    fun getServerConversationList(localConversations: List<Conversation>,
                                  conversationSequenceFrom: String?
    ): Flowable<ConversationListHolder>
    {
        // The venue id is omitted inside the Optix container. A null or empty sequence is sent as
        // Absent. The third argument is fixed at 5000, while getServerConversationScreenInfo
        // leaves it Absent.
        val query = GetConversationsQuery(
            if (venueManager.isOptixContainer)
                Optional.Absent
            else Optional.Present(venueManager.venueId.toString()),
            if (!conversationSequenceFrom.isNullOrEmpty())
                Optional.Present(conversationSequenceFrom)
            else Optional.Absent,
            Optional.Present(5000)
        )

        return apolloClientNoDebug.getApolloClient()
            .query(query)
            .rxSingle().withDefaultThreading()
            .map {

                // The response is cast to the generic type that the shared error helper accepts.
                // It throws when the response carries GraphQL errors.
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)

                // Missing data becomes an ErrorInfo. onErrorResumeNext below passes it through
                // parseGraphQueryError like any other failure.
                val conversations = it.data?.conversations ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Response", "Unable to load conversation list")

                val conversationScreenInfo = ConversationScreenInfo(conversations.conversation_sequence_up_to, conversations.unread_conversations, conversations.unread_messages, conversations.total)

                val conversationList = arrayListOf<Conversation>()

                // The unread count and screen info are stored before the conversation list is
                // built. They persist even if a later step throws.
                storage.insertUnreadCount(conversationScreenInfo.unreadMessages)
                storage.insertConversationScreenInfo(conversationScreenInfo)

                conversations.data.forEach { conversationDataItem ->
                    val conversationFragment = conversationDataItem.conversationFragment
                    val userFragment = conversationFragment.user

                    var sequenceId = ""

                    // Each conversation keeps the non-empty sequenceId of a matching local
                    // conversation. The last match wins, and none leaves it empty. The server data
                    // here carries no per-conversation sequence.
                    localConversations.forEach { localConversation ->
                        if (localConversation.conversationId == conversationFragment.conversation_id && localConversation.sequenceId.isNotEmpty()) {
                            sequenceId = localConversation.sequenceId
                        }
                    }

                    // Null names from the server become empty strings.
                    val conversation = Conversation(conversationFragment.conversation_id, userFragment.name ?: "", userFragment.surname ?: "", sequenceId)
                    // A null last-message timestamp becomes -1, and a missing large image becomes
                    // an empty string.
                    val conversationSummary = ConversationSummary(conversationFragment.conversation_id, AppUtil.parseStringToInt(userFragment.user_id),
                            userFragment.name ?: "", userFragment.surname ?: "", userFragment.image?.large ?: "", conversationFragment.unread_messages,
                            conversationFragment.last_message_timestamp ?: -1, conversationFragment.last_message ?: "")
                    conversation.attachSummary(conversationSummary)

                    conversationList.add(conversation)
                }

                val conversationListToList = conversationList.toList()

                // Storing the list can make observers of getLocalConversationList emit.
                storage.insertChatConversations(conversationListToList)

                // The caller gets has_more and the sequence returned by the server to use for the
                // next request.
                ConversationListHolder(conversationListToList, conversations.has_more, conversationScreenInfo.conversationSequence)

        }.onErrorResumeNext {
                // Throwing inside this lambda turns the parsed error into the Single's error.
                throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
            }.toFlowable()
    }

    /**
     * Used only by refreshUnreadMessageCount. It stores the unread count but not the screen info.
     * Because of that, it does not make listConversationScreenInfoObservable emit again and
     * restart that chain.
     */
    private fun getServerConversationScreenInfo(conversationSequenceFrom: String?): Flowable<ConversationScreenInfo> {
        val query = GetConversationsQuery(
            if (venueManager.isOptixContainer)
                Optional.Absent
            else Optional.Present(venueManager.venueId.toString()),
            if (!conversationSequenceFrom.isNullOrEmpty())
                Optional.Present(conversationSequenceFrom)
            else Optional.Absent,
            Optional.Absent
        )

        return apolloClientNoDebug.getApolloClient()
            .query(query)
            .rxSingle().withDefaultThreading()
            .map {

                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)

                val conversations = it.data?.conversations ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Response", "Unable to load conversations")

                val conversationScreenInfo = ConversationScreenInfo(conversations.conversation_sequence_up_to, conversations.unread_conversations, conversations.unread_messages, conversations.total)

                storage.insertUnreadCount(conversationScreenInfo.unreadMessages)

                conversationScreenInfo
            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
            }.toFlowable()
    }

    fun listServerChatMessages(conversationId : String, sequenceId: String): Flowable<ChatMessageListHolder> {
        // The conversation id is always sent. An empty sequenceId becomes Absent. The last two
        // arguments are fixed at true and 1000.
        val query = GetConversationQuery(
            if (venueManager.isOptixContainer)
                Optional.Absent
            else Optional.Present(venueManager.venueId.toString()),
            conversationId,
            if (sequenceId.isNotEmpty())
                Optional.Present(sequenceId)
            else Optional.Absent,
            Optional.Present(true),
            Optional.Present(1000))

        return apolloClientNoDebug.getApolloClient()
            .query(query)
            .rxSingle().withDefaultThreading()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)

                val conversation = it.data?.conversation ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Response", "Unable to load conversation")

                val chatMessages = arrayListOf<ChatMessage>()

                // update the stored conversation with the new sequence id
                storage.updateChatConversation(conversationId, conversation.message_sequence_up_to)

                conversation.messages.forEach { it ->
                    val conversationMessageFragment = it.conversationMessageFragment

                    // The last argument is the local time in whole seconds. For example, 12345678
                    // ms becomes 12345. Every message is marked STATUS_SYNCED.
                    val chatMessage = ChatMessage(conversationMessageFragment.message_id, conversationId, AppUtil.parseStringToInt(conversationMessageFragment.user_id),
                        conversationMessageFragment.message, ChatMessage.TYPE, ChatMessage.STATUS_SYNCED, conversationMessageFragment.timestamp, (System.currentTimeMillis() / 1000).toInt())

                    chatMessages.add(chatMessage)
                }

                // The holder carries whatever insertChatMessages returns, not the raw chatMessages
                // list.
                val holder = ChatMessageListHolder(storage.insertChatMessages(chatMessages, conversationId), conversation.has_more)
                holder
            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
            }.toFlowable()
    }

    fun listLocalChatMessages(conversationId: String): Flowable<List<ChatMessage>> {
        return storage.listChatMessagesObservable(conversationId)
    }

    fun sendChatMessageNetwork(conversationId: String, userId: Int, toUserId: Int, message: String): Flowable<ChatMessage>
    {
        // The local message is built and inserted when this method is called, before subscription.
        // It therefore appears in storage before the server responds.
        val chatMessage = ChatMessage.createLocalMessage(conversationId, userId, message)

        // The recipient list holds exactly one user. Unlike the queries, the venue id is always
        // sent here, even inside the container.
        val mutation = MessageCreateMutation(
            venueManager.venueId.toString(),
            MessageTargetInput(users = Optional.Present(arrayListOf<String>().apply { add(toUserId.toString()) })),
            message
        )

        val storedChatMessage = storage.insertChatMessage(chatMessage)

        // On success the chain emits the locally stored message. Nothing from the mutation's
        // response data is read.
        return apollo.mutation(mutation)
            .rxSingle().withDefaultThreading()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)

                storedChatMessage
            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document())
            }.toFlowable()
    }

    /**
     * Each emission of the local screen info list starts one server fetch, using the first entry's
     * sequence. The list is wrapped in the app's Optional because RxJava cannot emit null. An
     * empty list yields a null sequence, which is sent as Absent.
     */
    fun refreshUnreadMessageCount(): Flowable<Int> {
        return getLocalConversationScreenInfoList()
            .map {
                prilatia.net.optixapp.utilities.Optional.of(if (it.isNotEmpty()) it[0] else null)
            }.flatMap {
                getServerConversationScreenInfo(it.get()?.conversationSequence)
            }.map {
                it.unreadMessages
            }
    }

    /**
     * Each server result is cached in memory under its locationId, so getCachedConnectContent can
     * return it later.
     */
    fun getConnectContent(locationId: Int): Flowable<List<Group>> =
            apiService.getConnectGroups(token, locationId)
                    .withDefaultThreading()
                    .toFlowable()
                    .doOnNext { memoryCache.insertConnectGroups(locationId, it) }

    fun getCachedConnectContent(locationId: Int): Flowable<List<Group>> =
            memoryCache.getConnectGroups(locationId)
                    .toFlowable()

    /**
     * With saveCache false the list passes through unchanged. Otherwise the chain emits whatever
     * storage.insertMembers returns.
     */
    private fun insertMembersToLocalStorage(saveCache: Boolean): Function<List<Member>, List<Member>> =
            Function {

                if (saveCache) storage.insertMembers(it) else it
            }
}
