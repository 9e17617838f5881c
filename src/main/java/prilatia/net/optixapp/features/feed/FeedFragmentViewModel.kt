/*
 * Drives the feed screen: shows placeholder rows, then loads the feed from the feed repository and
 * pushes it to the attached view. Every refresh zips an optional "create post" row with the feed
 * list and delays the subscription. It pre-caches images, and on success records the feed as seen
 * for the current venue and location. Subscriptions live in one CompositeDisposable that is
 * cleared on detach, so calls must come between onViewAttached and onViewDetached. The
 * initialRefreshShown flag decides whether attaching shows placeholders or refreshes in place.
 */
package prilatia.net.optixapp.features.feed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit
import javax.inject.Inject

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.bookings.model.BookingExtendedEvent
import prilatia.net.optixapp.features.feed.model.CreatePostFeedItem
import prilatia.net.optixapp.features.feed.model.EmptyFeedItem
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.LoadingFeedItem
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.features.feed.service.FeedListDownloaderService
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

import timber.log.Timber

class FeedFragmentViewModel @Inject constructor(
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val feedRepository: FeedRepository,
    private val app: PrilatiaApplication,
    disableInitialLoading: Boolean
) : FeedFragmentLifecycle.ViewModel {
    private var view: FeedFragmentLifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * Starts true when initial loading is disabled, so the first attach skips the placeholder
     * rows; it becomes true after any refresh finishes, success or error.
     */
    private var initialRefreshShown = disableInitialLoading
    /**
     * Each read blocks until selectedLocationId emits, so it always reflects the current location
     * rather than a cached value.
     */
    private val selectedVenueLocationId get() = venueRepository.selectedLocationId.blockingFirst()

    companion object {
        const val NUMBER_OF_LOADING_ITEMS = 3
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // Each attach subscribes to the bus again; onViewDetached clears the disposable, so
        // repeated attach/detach cycles do not stack bus handlers.
        this.view = callback as FeedFragmentLifecycle.View
        subscribeOnDataChanges()
        // After the first load, a re-attach only refreshes when the user is at the top (position
        // 0) or the post row is visible, so a scrolled feed is not reset.
        if (initialRefreshShown) {
            if (this.view?.currentFeedPosition.let {
                    it == 0 || (this.view?.checkIfPostFeedIsVisible() == true)
                }
            ) {
                refreshFeed(0)
            }
        } else {
            showLoadingFeeds()
        }
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    private fun subscribeOnDataChanges() {
        disposable.add(
            RxBus.instance().observe().observeOn(AndroidSchedulers.mainThread()).subscribe {
                when (it) {
                    is BookingExtendedEvent -> {
                        refreshFeed(0, false)
                    }
                }
            }
        )
    }

    override fun showLoadingFeeds() {
        initialRefreshShown = false
        disposable.add(
            getLoadingFeedItems()
                .withDefaultThreading()
                .logErrors()
                .subscribe({
                    // The real load is chained after the placeholders and delayed by one second,
                    // so they are visible before the feed replaces them.
                    view?.showLoadingFeedItems(it)
                    refreshFeed(1)
                }, {
                    view?.showLoadingFeedItems(arrayListOf())
                })
        )
    }

    override fun refreshFeed(delayTimeInSeconds: Long, hideLoadingScreen: Boolean) {
        disposable.add(
            // The feed is prefixed with the "post to feed" item when that feature is enabled
            constructFeed(feedItems(), getCreatePostFeedItem())
                .delaySubscription(delayTimeInSeconds, TimeUnit.SECONDS)
                .withPreCachedImages(app, 2)
                .withDefaultThreading()
                .logErrors()
                .subscribe({
                    if (hideLoadingScreen) {
                        view?.showFullScreenRefresh(false)
                    }
                    // The old flag value is passed first, so the view can tell the first fill from
                    // a later refresh; it is set only afterwards.
                    view?.showFeedItems(it, initialRefreshShown)
                    initialRefreshShown = true
                    // Stored in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
                    val timeNowSeconds = System.currentTimeMillis() / 1000
                    PersistenceUtil.setLastSeenFeedDateForLocation(
                        app,
                        timeNowSeconds,
                        venueRepository.venueId,
                        selectedVenueLocationId
                    )
                    PersistenceUtil.setHaveSeenLatestFeed(app, venueRepository.venueId, selectedVenueLocationId, true)
                    FeedListDownloaderService.sync(app)
                }, {
                    if (hideLoadingScreen) {
                        view?.showFullScreenRefresh(false)
                    }
                    view?.showError(it)
                    initialRefreshShown = true
                })
        )
    }

    override fun loadMoreFeedItems(lastShownItem: FeedItem?) {
        disposable.add(feedItems(lastShownItem)
            .withDefaultThreading()
            .subscribe({
                view?.addFeedItems(it)
            }) {
                Timber.e(it)
            })
    }

    /**
     * zip pairs the n-th emission of each stream. An EmptyFeedItem means no post row, and the list
     * passes through as is. Otherwise a new list is built with the post row first, e.g. 5 posts
     * become 6 items.
     */
    private fun constructFeed(feedObservable: Flowable<List<FeedItem>>, singleFeedItem: Flowable<FeedItem>): Flowable<List<FeedItem>> {
        return Flowable.zip(singleFeedItem, feedObservable, { createPost, list ->
            if (createPost is EmptyFeedItem) list else ArrayList<FeedItem>().also {
                it.add(createPost)
                it.addAll(list)
            }
        })
    }

    /**
     * A null lastItem asks for the first page; otherwise the page is keyed on the last item's
     * created value.
     */
    private fun feedItems(lastItem: FeedItem? = null): Flowable<List<FeedItem>> {
        return feedRepository.getFeeds(venueRepository.selectedLocationId.blockingFirst(), lastItem?.created).observeOnMain()
    }

    private fun getLoadingFeedItems(): Flowable<List<FeedItem>> {
        return Single.just(LoadingFeedItem.generateLoadingItems()).toFlowable()
    }

    private fun getCreatePostFeedItem(): Flowable<FeedItem> {
        return if (Features.with(app).hasFeature("feature.post_to_feed")) {
            userRepository.user
                    .map { user -> CreatePostFeedItem(user.getOrThrow().imageLgPath) as FeedItem }
                    .onErrorReturnItem(EmptyFeedItem())
        } else {
            Flowable.just(EmptyFeedItem())
        }
    }

    override fun likeFeed(position: Int, postId: Int) {
        disposable.add(
            feedRepository.likeFeed(postId)
                .withDefaultThreading()
                .logErrors()
                .subscribe({}, {})
        )
    }

    override fun unlikeFeed(position: Int, postId: Int) {
        disposable.add(
            feedRepository.unlikeFeed(postId)
                .withDefaultThreading()
                .logErrors()
                .subscribe({}, {})
        )
    }

    override fun deletePost(position: Int, item: MessageFeedItem) {
        // The indicator is hidden again on both success and error.
        view?.showFullScreenRefresh(true)
        disposable.add(
            feedRepository.deletePost(item)
                .withDefaultThreading()
                .subscribe({
                    view?.onPostDeleted(position)
                    view?.showFullScreenRefresh(false)
                }, {
                    view?.showError(it)
                    view?.showFullScreenRefresh(false)
                }))
    }

    override fun saveCachedFeed(feeds: List<FeedItem>) {
        // Saved under the location selected at call time.
        disposable.add(
            feedRepository.saveCachedFeeds(selectedVenueLocationId, feeds)
                .withDefaultThreading()
                .logErrors()
                .subscribe({}, {})
        )
    }
}
