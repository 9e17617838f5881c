/*
 * Holds the active bookings for an attached view, loads them from the repository and runs cancel
 * and extend requests. onViewAttached must come first: it stores the view, starts a load and
 * listens on the bus for booking events. All subscriptions share one CompositeDisposable that
 * onViewDetached clears. The last loaded ActiveBookings is kept in memory and moved through a
 * Bundle under "activeBookings".
 */
package prilatia.net.optixapp.features.bookings.active

import android.os.Bundle

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.features.bookings.model.BookingCancelledEvent
import prilatia.net.optixapp.features.bookings.model.BookingExtendedEvent
import prilatia.net.optixapp.features.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.observeOnMain

class ActiveBookingViewModel(
    private val app: PrilatiaApplication,
    private val bookingsRepository: BookingsRepository
) : ActiveBookingLifecycle.ViewModel {

    /**
     * clear() on detach disposes current subscriptions but leaves the container usable for the
     * next attach.
     */
    private val disposable = CompositeDisposable()
    /**
     * Null means no active booking is known; cancelActiveBooking uses it as a guard.
     */
    private var bookings: ActiveBookings? = null

    private var view: ActiveBookingLifecycle.View? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        // Any other view type makes this cast throw ClassCastException.
        this.view = callback as ActiveBookingLifecycle.View
        loadActiveBookings(false)
        subscribeToDataChanges()
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun loadActiveBookings(forceRefresh: Boolean) {
        // Tracked per load so the completion callback can tell that nothing was emitted.
        var emitted = false
        // Flattens the result, drops bookings the owner is not going to, and gathers the rest back
        // into one list. An empty list is filtered out, so it reaches completion without an
        // onNext.
        disposable.add(
            bookingsRepository.getActiveBookings(app, forceRefresh)
                .flatMapIterable { bookings -> bookings }
                .filter { bookingInfo -> bookingInfo.ownerStatus != Participant.INVITATION_STATUS_NOT_GOING }
                .toList()
                .toFlowable()
                .filter { bookings -> bookings.isNotEmpty() }
                .flatMap { bookings -> createActiveBooking(bookings) }
                .compose(RxUtils.withFlowableFastestDelay(LOADING_DELAY_IN_MILLIS))
                .doOnNext { activeBookings ->
                    bookings = activeBookings
                    emitted = true
                }
                .subscribe({ activeBookings ->
                    view?.showActiveBooking(activeBookings)
                }, { error ->
                    view?.showError(ErrorHandling.parseError(error))
                }, {
                    // For example, two bookings both marked not going leave an empty list, so
                    // emitted stays false and the view shows the no-booking state.
                    if (!emitted) {
                        bookings = null
                        view?.showNoActiveBooking()
                    }
                })
        )
    }

    private fun createActiveBooking(bookingInfos: List<BookingInfo>): Flowable<ActiveBookings> {
        return Flowable.just(ActiveBookings(bookingInfos))
    }

    override fun cancelActiveBooking(info: BookingInfo) {
        // The view is switched to the no-booking state before the request. When nothing was
        // loaded, no request is sent.
        view?.showNoActiveBooking()

        if (bookings == null) return

        disposable.add(
            bookingsRepository.cancelBooking(info, false)
                .observeOnMain()
                .subscribe({
                    view?.showBookingCanceled()
                    // A forced reload follows both success and failure, so the view reflects
                    // server state.
                    loadActiveBookings(true)
                }, { error ->
                    view?.showError(ErrorHandling.parseError(error))
                    loadActiveBookings(true)
                })
        )
    }

    override fun extendBooking(info: BookingInfo, extendedBookingCostInfo: ExtendedBookingCostInfo) {
        // For example, a 3600-second booking extended by 30 minutes is sent as 3600 + 1800 = 5400
        // seconds.
        val bookingDuration = info.durationAs(TimeUnit.SECONDS).toInt() + (extendedBookingCostInfo.extendedMinutes * 60)

        disposable.add(
            bookingsRepository.extendBooking(
                info.bookingId,
                info.organizationId,
                info.checkinTime,
                bookingDuration,
                info.recurrence
            )
                .observeOnMain()
                .subscribe({
                    // Only the view is told here; the active booking list is not reloaded.
                    view?.bookingExtended(info, extendedBookingCostInfo)
                }, { error ->
                    view?.showError(ErrorHandling.parseError(error))
                })
        )
    }

    override fun restoreState(savedState: Bundle?) {
        savedState?.let {
            // The key must match the one used in saveState.
            bookings = it.getParcelable("activeBookings")
        }
    }

    override fun saveState(outState: Bundle) {
        bookings?.let {
            // Nothing is written when no bookings are held, so a restore leaves the field
            // unchanged.
            outState.putParcelable("activeBookings", it)
        }
    }

    private fun subscribeToDataChanges() {
        disposable.add(
            RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { message ->
                    when (message) {
                        is BookingCancelledEvent -> {
                            // Both cancel and extend events make the same view call with null
                            // arguments.
                            view?.bookingExtended(null, null)
                        }
                        is BookingExtendedEvent -> {
                            view?.bookingExtended(null, null)
                        }
                    }
                }
        )
    }

    companion object {
        /**
         * Milliseconds passed to RxUtils.withFlowableFastestDelay for every load.
         */
        private const val LOADING_DELAY_IN_MILLIS = 700
    }
}
