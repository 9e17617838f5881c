package prilatia.net.optixapp.utilities.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * An app-wide event bus: whatever is sent reaches the observers subscribed at that moment, on the
 * sender's thread.
 */
class RxBus private constructor() {

    /**
     * toSerialized lets send be called from several threads at once. A PublishSubject replays
     * nothing, so events sent before a subscription are lost to it.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) {
        bus.onNext(event)
    }

    fun observe(): Observable<Any> = bus

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun instance(): RxBus = INSTANCE
    }
}
