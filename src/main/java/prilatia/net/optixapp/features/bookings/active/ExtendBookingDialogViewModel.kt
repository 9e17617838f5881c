/*
 * Holds the view model behind the dialog that offers to extend an active booking by 15, 30 or 60
 * minutes. After restoreState has provided the booking, attaching a view checks each option in
 * turn, either locally against the booking's maximum length or through the repository. Each check
 * writes its cost and a loaded flag into the shared option list. The view then receives that same
 * list, as options or as an error. Detaching cancels any check still running.
 */
package prilatia.net.optixapp.features.bookings.active

import android.os.Bundle

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.notBeforeMillis
import prilatia.net.optixapp.utilities.rx.observeOnMain

class ExtendBookingDialogViewModel(private val repository: BookingsRepository) : ExtendBookingDialogLifecycle.ViewModel {

    private var view: ExtendBookingDialogLifecycle.View? = null
    override lateinit var activeBookingInfo: BookingInfo
        private set
    private var fragmentId: Int = 0
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * One entry per offered extension, looked up by extendedMinutes; the costs start null and are
     * filled in place by setBookingCost.
     */
    private val bookingCostInfoList: ArrayList<ExtendedBookingCostInfo> = arrayListOf(
            ExtendedBookingCostInfo(null, 15),
            ExtendedBookingCostInfo(null, 30),
            ExtendedBookingCostInfo(null, 60))

    /**
     * Throws when the bundle is null or has no "bookingInfo", so this must run before
     * onViewAttached, which reads activeBookingInfo.
     */
    override fun restoreState(savedState: Bundle?) {
        activeBookingInfo = savedState?.getParcelable("bookingInfo")
                ?: throw IllegalStateException("You must pass 'bookingInfo' as an Bundle argument")
        fragmentId = savedState.getInt("fragmentId")
    }

    /**
     * Only the booking is written back; fragmentId is not stored here.
     */
    override fun saveState(outState: Bundle?) {
        outState?.putParcelable("bookingInfo", activeBookingInfo)
    }

    /**
     * Validation runs again on every attach, replacing the costs in the list.
     */
    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ExtendBookingDialogLifecycle.View
        validateBookingList()
    }

    /**
     * clear() keeps the CompositeDisposable usable, so a later attach can add a new subscription.
     */
    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    /**
     * Marks the first entry with matching minutes as loaded; the return leaves the whole method
     * because forEach is inline. Minutes with no entry change nothing.
     */
    private fun setBookingCost(bookingCost: BookingCost?, extendedMinutes: Int) {
        bookingCostInfoList.forEach {
            if (it.extendedMinutes == extendedMinutes) {
                it.bookingCost = bookingCost
                it.loaded = true
                return
            }
        }
    }

    /**
     * Returns the live list, so later setBookingCost calls are seen by anyone holding it.
     */
    override fun getBookingCostInfoList(): List<ExtendedBookingCostInfo> {
        return bookingCostInfoList
    }

    /**
     * The checks run one after another, each starting when the previous one emits. Each check
     * turns its own failure into false, so every option is visited and marked loaded whatever the
     * earlier results were.
     */
    private fun validateBookingList() {
        val validateTwoBookingZip = validateBooking(15)
                .flatMap {
                    validateBooking(30)
                }
                .flatMap {
                    validateBooking(60)
                }
        val showDetail = validateTwoBookingZip.notBeforeMillis(1000L).observeOnMain()
                .subscribe({
                    view?.showExtendingBookingOptions(bookingCostInfoList)
                }, {
                    view?.showValidationError(it, bookingCostInfoList)
                })
        disposable.add(showDetail)
    }

    private fun validateBooking(extendedMinutes: Int): Flowable<Boolean> {
        // Example: a 3600 s booking extended by 30 minutes gives 1800 s, so newDuration is 5400 s.
        val extendedTime = TimeUnit.MINUTES.toSeconds(extendedMinutes.toLong()).toInt()
        val newDuration = activeBookingInfo.durationAs(TimeUnit.SECONDS).toInt() + extendedTime
        // A maximumBooking of 0 skips this limit. Otherwise an extension past the limit is
        // rejected without a network call and leaves that option with a null cost.
        if (activeBookingInfo.maximumBooking != 0 && newDuration > activeBookingInfo.maximumBooking) {
            setBookingCost(null, extendedMinutes)
            return Flowable.just(false)
        }

        return repository
                .validateBooking(activeBookingInfo.organizationId,
                        startInSeconds = activeBookingInfo.checkinTime,
                        bookingId = activeBookingInfo.bookingId,
                        durationInSecond = newDuration,
                        useBestPlan = false,
                        bookingRecurrence = activeBookingInfo.recurrence)
                .doOnNext {
                    // Keep the check-in time of the active booking on the returned cost
                    val firstBookingCost = it.first()!!
                    firstBookingCost.checkinTimestamp = activeBookingInfo.checkinTime
                    setBookingCost(firstBookingCost, extendedMinutes)
                }
                .map {
                    true
                }
                .doOnError {
                    setBookingCost(null, extendedMinutes)
                }
                .onErrorReturn {
                    false
                }
    }

}
