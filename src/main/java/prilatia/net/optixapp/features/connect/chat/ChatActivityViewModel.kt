/*
 * Runs a one-to-one chat screen. restoreState reads the other person's id, name, image, host flag
 * and prefilled text from a Bundle, and it must run before onViewAttached, which throws otherwise.
 * On attach the model shows the name, fetching it first when it is missing. It then lists locally
 * stored messages and listens for chat events on the bus. Each successful local load starts a
 * server sync that repeats while the server reports more pages, then starts a ten-second polling
 * loop that reloads the local messages. All subscriptions share one CompositeDisposable, which is
 * recreated on attach and disposed on detach.
 */
package prilatia.net.optixapp.features.connect.chat

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.connect.data.ChatMessage
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class ChatActivityViewModel(
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val connectRepository: ConnectRepository,
    private val userRepository: UserRepository
) : ChatLifecycle.ViewModel {

    companion object {
        /**
         * Seconds between polling reloads, which begin after the first server sync finishes.
         */
        private const val REFRESH_INTERVAL_IN_SECONDS = 10
    }

    private var view: ChatLifecycle.View? = null

    private var conversationId = ""

    /**
     * Int.MIN_VALUE marks the person as not restored; onViewAttached and assertConversationSet
     * both check for it.
     */
    private var personUserId = Int.MIN_VALUE

    private var personName: String? = null

    private var personImage: String? = null

    /**
     * When true, each list shown gets a greeting attributed to the other person at index 0, built
     * on each load and not stored.
     */
    private var contactHost = false

    private var prefilledMessage: String? = null

    /**
     * A new instance is made on each attach because a disposed CompositeDisposable disposes
     * anything added to it afterwards at once.
     */
    private var disposable = CompositeDisposable()

    /**
     * Stops a second polling loop from starting; only stopRefreshing resets it.
     */
    private var refreshStarted = false

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast needs the attached view to implement ChatLifecycle.View.
        view = callback as ChatLifecycle.View
        disposable = CompositeDisposable()

        if (personUserId == Int.MIN_VALUE) {
            throw IllegalStateException(
                "Cannot find userId and name from Bundle. " +
                        "Have you called restoreState() before attaching this view?"
            )
        }

        val userName = this.personName
        val iconUrl = this.personImage
        // The network lookup is skipped only when both name and image were restored; a missing
        // image alone still calls getUserInfo.
        if (userName != null && iconUrl != null) {
            updateName()
        } else {
            getUserInfo(personUserId)
        }

        // Starts the chain of local load, then server sync, then polling.
        loadMessages()
        subscribeOnDataChanges()
    }

    override fun onViewDetached() {
        // view is cleared so that callbacks still in flight reach nothing through the safe calls.
        stopRefreshing()
        view = null
    }

    override fun restoreState(savedState: Bundle?) {
        if (savedState == null) {
            throw IllegalArgumentException(
                "You must start this activity with it's starter methods so it has ChatConversation object to start with."
            )
        }

        // Keys match those written in storeState, so a saved bundle restores the same
        // conversation.
        conversationId = savedState.getString("extra:conversation_id", "")
        // A missing key yields Int.MIN_VALUE, so the next onViewAttached throws.
        personUserId = savedState.getInt("extra:member_user_id", Int.MIN_VALUE)
        personName = savedState.getString("extra:member_name")
        personImage = savedState.getString("extra:member_image")
        contactHost = savedState.getBoolean("extra:contact_host", false)
        prefilledMessage = savedState.getString("extra:message")
    }

    override fun storeState(outState: Bundle) {
        outState.putString("extra:conversation_id", conversationId)
        outState.putInt("extra:member_user_id", personUserId)
        outState.putString("extra:member_name", personName)
        outState.putString("extra:member_image", personImage)
        outState.putBoolean("extra:contact_host", contactHost)
        outState.putString("extra:message", prefilledMessage)
    }

    override fun getUserId(): Int {
        return personUserId
    }

    private fun getUserInfo(userId: Int) {
        disposable.add(userRepository.getUserDetail(userId)
            .withDefaultThreading()
            .subscribe({ response ->
                personUserId = userId
                // Keeping name and image means a later storeState and restore can skip this
                // lookup.
                personName = response.getFullName()
                personImage = response.image
                updateName()
            }, { error ->
                view?.showError(ErrorHandling.parseError(error))
            }))
    }

    override fun updateName() {
        // Blocked status is read on every call, so calling updateName again shows any change.
        val isBlocked = BlockedUsers.isBlocked(personUserId)
        view?.showPersonName(personUserId, personName ?: "", personImage, isBlocked)
    }

    override fun getPrefilledMessage(): String? {
        return prefilledMessage
    }

    override fun sendMessage(message: String) {
        // Messages made only of whitespace or control characters are not sent
        if (TextUtils.isEmpty(message.trim { it <= ' ' })) return
        assertConversationSet()
        // The sender's own id is fetched first and then fed into the network send.
        disposable.add(userRepository.getUserId()
            .flatMap { userId ->
                return@flatMap connectRepository.sendChatMessageNetwork(
                    conversationId,
                    userId,
                    personUserId,
                    message
                )
            }
            .withDefaultThreading()
            .subscribe({ chatMessage ->
                view?.addNewMessage(chatMessage)
                // Reloads the local list, which also starts another server sync.
                loadMessages()
            }, { error ->
                view?.showError(ErrorHandling.parseError(error))
            }))
    }

    override fun loadMessages() {
        assertConversationSet()
        disposable.add(connectRepository.listLocalChatMessages(conversationId)
            .withDefaultThreading()
            .subscribe({ messages ->
                val list = ArrayList(messages)
                // When contacting the host, a greeting from the host is shown first
                if (contactHost) {
                    // Without an authenticated user, no greeting is added and only the stored
                    // messages are shown.
                    APIAuthService.getAuthenticatedUser(app)?.let { user ->
                        list.add(
                            0,
                            ChatMessage(
                                null,
                                conversationId,
                                personUserId,
                                String.format("Hi %s, how can I help you?", user.firstname),
                                0,
                                0,
                                0,
                                0
                            )
                        )
                    }
                }
                view?.showMessages(list)

                // An empty local list shows the loading indicator, which refreshChatConversations
                // turns off when its sync finishes or fails.
                if (list.isEmpty()) {
                    view?.showLoading(true)
                }

                // Each successful local load, including each polling tick and bus event, runs a
                // server sync.
                refreshChatConversations()
            }, { error ->
                view?.showLoading(false)
                view?.showError(ErrorHandling.parseError(error))
            })
        )
    }

    private fun refreshChatConversations() {
        // The first local conversation's sequenceId is the fetch cursor, and an empty string is
        // used when none is stored. The cursor is read again on every round.
        disposable.add(connectRepository.getLocalConversation(conversationId).flatMap { conversations ->
            return@flatMap connectRepository.listServerChatMessages(
                conversationId,
                if (conversations.isEmpty()) "" else conversations[0].sequenceId
            )
        }.withDefaultThreading().subscribe({ messagesListHolder ->
            if (messagesListHolder.hasMore) {
                view?.showLoading(true)
                // Recurses for the next page while hasMore is true. The list is shown only after
                // the last page.
                refreshChatConversations()
            } else {
                // The last server page replaces the displayed list, with the same host greeting as
                // in loadMessages.
                val list = ArrayList(messagesListHolder.chatMessageList)
                if (contactHost) {
                    APIAuthService.getAuthenticatedUser(app)?.let { user ->
                        list.add(
                            0, ChatMessage(
                                null,
                                conversationId,
                                personUserId,
                                String.format("Hi %s, how can I help you?", user.firstname),
                                0,
                                0,
                                0,
                                0
                            )
                        )
                    }
                }
                view?.showMessages(list)
                view?.showLoading(false)
                // Reached after every completed sync, but the refreshStarted flag lets only the
                // first call start the loop.
                startRefreshing()
            }
        }, { error ->
            view?.showLoading(false)
            view?.showError(ErrorHandling.parseError(error))
        }))
    }

    private fun startRefreshing() {
        if (!refreshStarted) {
            // delay followed by repeat emits about once every ten seconds without end, and each
            // emission calls loadMessages. RxJava's delay runs on the computation scheduler by
            // default, and loadMessages then subscribes with the default threading.
            disposable.add(
                Observable.just(Any())
                    .delay(REFRESH_INTERVAL_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                    .repeat()
                    .subscribe { loadMessages() }
            )
        }
        refreshStarted = true
    }

    private fun stopRefreshing() {
        // Disposal ends polling, the bus subscription and any pending requests together. When
        // nothing was ever added, the flag is left as it is.
        if (disposable.size() > 0) {
            if (!disposable.isDisposed) {
                disposable.dispose()
                refreshStarted = false
            }
        }
    }

    private fun assertConversationSet() {
        // Only the person id is checked, so an empty conversationId passes this check.
        if (personUserId == Int.MIN_VALUE) {
            throw IllegalStateException(
                "UserID of opposite person not found. " +
                        "Cannot send message. " +
                        "Have you started chat with opposite person user ID?"
            )
        }
    }

    private fun subscribeOnDataChanges() {
        // Only Events.ChatMessage triggers a reload; any other bus event is ignored.
        disposable.add(RxBus.instance()
            .observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event is Events.ChatMessage) {
                    loadMessages()
                }
            }
        )
    }

    override fun reportUser(context: Activity) {
        disposable.add(venueRepository.selectedVenueLocation()
            .withDefaultThreading()
            .subscribe({ location ->
                val prefilledMessage =
                    "I would like to report a member:\n - Name: $personName\n - Reasons: "
                // Opens a new chat with the venue host, passing true for the host flag and the
                // report text as the prefilled message. A failure to get the location leaves the
                // screen unchanged.
                OptixNavUtils.Connect.openChat(
                    context,
                    location.host.userId,
                    AppUtil.formatUserName(
                        location.host.name,
                        location.host.surname
                    ),
                    location.host.roundImage,
                    true,
                    prefilledMessage
                )
            }, {

            })
        )
    }
}
