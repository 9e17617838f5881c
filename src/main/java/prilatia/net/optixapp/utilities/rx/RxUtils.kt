package prilatia.net.optixapp.utilities.rx

import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

object RxUtils {

    /**
     * Cancels what the container holds; it stays usable for later subscriptions.
     */
    @JvmStatic
    fun clear(disposable: CompositeDisposable) {
        // clear rather than dispose, because a disposed container would dispose everything added
        // to it later at once.
        disposable.clear()
    }

    @JvmStatic
    fun disposeIfNot(disposable: Disposable?) {
        // Takes null, so a subscription that was never made needs no check.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**
     * For Java callers, through compose.
     */
    @JvmStatic
    fun <T : Any> flowableWithDefaultThreading(): FlowableTransformer<T, T> =
        FlowableTransformer { upstream -> upstream.withDefaultThreading() }

    /**
     * Default threading, with no item delivered sooner than [delayInMillis] after subscription,
     * so a loading state shows for at least that long.
     */
    @JvmStatic
    fun <T : Any> withFlowableFastestDelay(delayInMillis: Int): FlowableTransformer<T, T> =
        FlowableTransformer { upstream -> upstream.notBeforeMillis(delayInMillis.toLong()).withDefaultThreading() }
}
