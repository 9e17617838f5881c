/*
 * Loads the users who liked a post for FeedLikeActivity and reports the result back through the
 * attached view.
 */
package prilatia.net.optixapp.features.feed.ui

import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.RxUtils

class FeedLikeViewModel(intent: Intent?, private val feedRepository: FeedRepository)
    : FeedLikeLifeCycle.ViewModel {

    private var view: FeedLikeLifeCycle.View? = null
    private var disposable = CompositeDisposable()

    /**
     * These extras are written by FeedLikeActivity.start; a null intent gives -1 and 0.
     */
    private val postId: Int = intent?.getIntExtra("post_id", -1) ?: -1
    override val numberOfLikes: Int = intent?.getIntExtra("number_of_likes", 0) ?: 0

    override fun onViewAttached(callback: Lifecycle.View) {
        // Any other Lifecycle.View throws ClassCastException here, and every attach starts a new
        // load.
        this.view = callback as FeedLikeLifeCycle.View
        loadLikes()
    }

    override fun onViewDetached() {
        // Subscriptions are passed to RxUtils.clear before view is nulled; the callbacks use
        // view?. so they do nothing once no view is attached.
        RxUtils.clear(disposable)
        view = null
    }

    private fun loadLikes(){
        view?.showRefreshing(true, false)
        disposable.add(
            feedRepository.getLikes(postId).withDefaultThreading().subscribe({ likedUsers ->
                view?.showRefreshing(false, false)
                view?.showLikedUsers(likedUsers)
            }, { e ->
                view?.showRefreshing(false, false)
                view?.showError(e)
            })
        )
    }
}
