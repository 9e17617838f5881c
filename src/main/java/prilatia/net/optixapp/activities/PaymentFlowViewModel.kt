/*
 * Listens on the app-wide RxBus while a view is attached and hands each account list event to the
 * view on the main thread, ignoring other event types. Detaching clears the subscription and drops
 * the view.
 */
package prilatia.net.optixapp.activities

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxBus

class PaymentFlowViewModel : PaymentFlowLifecycle.ViewModel {
    private var view: PaymentFlowLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException for any other view type; the bus is subscribed again on each
        // attach, and that subscription is cleared on detach.
        view = callback as PaymentFlowLifecycle.View
        subscribeOnDataChanges()
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    private fun subscribeOnDataChanges() {
        disposable.add(RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { o ->
                    if (o is Events.AccountListEvent) {
                        if (view != null) {
                            val accountList = o.accountList
                            view?.showAccountList(accountList)
                        }
                    }
                })
    }
}
