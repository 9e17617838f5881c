/*
 * Loads the canvas list for the tab screen while a view is attached. onViewAttached stores the
 * view and adds an RxBus subscription and a getCanvasList subscription to a single
 * CompositeDisposable. onViewDetached clears that container and drops the view, so every later
 * attach starts a new load.
 */
package prilatia.net.optixapp.features.canvas.ui

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class CanvasTabViewModel (
    private val venueRepository: VenueRepository,
    disableInitialLoading: Boolean
    ) : CanvasTabLifecycle.ViewModel {
    private var screenInitialized = disableInitialLoading

    private var view: CanvasTabLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the caller does not implement
        // CanvasTabLifecycle.View.
        this.view = callback as CanvasTabLifecycle.View

        subscribeOnDataChanges()
        getTabCanvas()

        screenInitialized = true
    }

    override fun onViewDetached() {
        // clear rather than dispose, so that the same CompositeDisposable still accepts
        // subscriptions on the next attach.
        disposable.clear()
        view = null
    }

    private fun subscribeOnDataChanges() {
        disposable.add(
            RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
        )
    }

    private fun getTabCanvas() {
        disposable.add(venueRepository.getCanvasList().withDefaultThreading().subscribe({
            // Only canvases meant for the tab bar are shown here
            for(canvase in it) {
                // Each matching canvas goes to showCanvas in list order. With two matches the
                // fragment ends up showing the last one, and an empty list or no match calls
                // nothing on the view.
                if(canvase.type == "MOBILE_TAB_BAR_ITEM") {
                    view?.showCanvas(canvase)
                }
            }
        }, {
            // Load failures go to the view, and the view?. call skips them if the view has already
            // been detached.
            view?.showError(it)
        }))
    }
}
