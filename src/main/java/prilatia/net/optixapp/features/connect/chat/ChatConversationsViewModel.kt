/*
 * Feeds the chat conversation list screen from a repository. It first shows stored conversations,
 * then pages through the server with a sequence marker, and re-reads the stored lists once paging
 * ends. After that it repeats the whole cycle every REFRESH_INTERVAL_IN_SECONDS and whenever a
 * chat message event arrives on the bus. All Rx work shares one CompositeDisposable that is
 * replaced on each attach and disposed on detach, and results reach the view only while one is
 * attached.
 */
package prilatia.net.optixapp.features.connect.chat

import android.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class ChatConversationsViewModel @Inject constructor(private val connectRepository: ConnectRepository) : ChatConversationsLifecycle.ViewModel {

    private var view: ChatConversationsLifecycle.View? = null
    /**
     * Holds every load, timer and bus subscription. A disposed CompositeDisposable disposes
     * anything added to it later, so onViewAttached creates a new one before starting any work.
     */
    private var subscription = CompositeDisposable()
    /**
     * Paging marker sent to the server. It is seeded from the first stored screen info only when
     * both stored lists are non-empty, then advanced from each server page that reports more data.
     */
    private var conversationSequence: String? = null
    /**
     * Guards startRefreshing so only one repeating timer runs per attach. It is reset only when
     * stopRefreshing actually disposes the subscriptions.
     */
    private var refreshStarted = false

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ChatConversationsLifecycle.View
        subscription = CompositeDisposable()

        loadConversations()
        subscribeOnDataChanges()
    }

    override fun onViewDetached() {
        stopRefreshing()
        view = null
    }

    private fun loadConversations() {
        loadLocalConversations(isAfterServerLoaded = false)
    }

    private fun loadLocalConversations(isAfterServerLoaded: Boolean) {
        subscription.add(Flowable.zip(
            connectRepository.getLocalConversationScreenInfoList(),
            connectRepository.getLocalConversationList(),
            { screenInfoList, conversationList ->
                if (screenInfoList.isNotEmpty() && conversationList.isNotEmpty()) {
                    conversationSequence = screenInfoList[0].conversationSequence
                }

                conversationList
            })
            .withDefaultThreading()
            .subscribe({ conversationList ->
                if (!isAfterServerLoaded) {
                    loadServerConversations(conversationList)
                }

                // An empty stored list is not shown before the server answers. After the sync the
                // list is shown even when empty, and the loading indicator is cleared.
                if ((isAfterServerLoaded || conversationList.isNotEmpty()) && view != null) {
                    if (isAfterServerLoaded) {
                        view!!.showLoading(false)
                    }
                    view!!.showConversations(conversationList)
                }
            }, {
                view?.showLoading(false)
                Log.i("connectError", "error: $it")
            }))
    }

    private fun loadServerConversations(localConversationList: List<Conversation>) {
        subscription.add(connectRepository.getServerConversationList(localConversationList, conversationSequence)
            .withDefaultThreading()
            .subscribe({
                // Paging is recursive. Each page with more data advances the marker and requests
                // the next page, passing that page's list in place of the stored one.
                if (it.hasMore) {
                    conversationSequence = it.conversationSequenceFrom
                    loadServerConversations(it.conversationList)
                } else {
                    // Paging has ended, so the stored lists are re-read and shown, then the
                    // periodic refresh is started if it is not already running.
                    loadLocalConversations(true)

                    startRefreshing()
                }
            }, {
                view?.showLoading(false)
                Log.i("connectError", "error: $it")
            }))
    }

    private fun startRefreshing() {
        if (!refreshStarted) {
            // Delay then repeat re-subscribes after each completion, so loadConversations fires at
            // roughly 10 s, 20 s, 30 s and so on until the composite is disposed.
            subscription.add(Observable.just(Any())
                .delay(REFRESH_INTERVAL_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                .repeat()
                .subscribe { loadConversations() })
        }

        refreshStarted = true
    }

    private fun stopRefreshing() {
        // Disposes every subscription, the bus listener and any in-flight load included, not only
        // the timer. The size check skips an empty composite.
        if (subscription.size() > 0 && !subscription.isDisposed) {
            subscription.dispose()
            refreshStarted = false
        }
    }

    private fun subscribeOnDataChanges() {
        // Any Events.ChatMessage on the bus triggers a full local-then-server reload. Other event
        // types are ignored.
        subscription.add(RxBus.instance().observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { o ->
                if (o is Events.ChatMessage) {
                    loadConversations()
                }
            })
    }

    companion object {
        private const val REFRESH_INTERVAL_IN_SECONDS = 10
    }
}
