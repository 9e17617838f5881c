/*
 * Holds the view model for the booking detail screen. It is built around the booking passed in the
 * intent and shows that copy at once, then shows a version fetched from the repository. Cancelling
 * a booking and answering an invitation also go through the repository; their results are sent to
 * the attached view, and failures are parsed and logged through ErrorHandling. Subscriptions live
 * in one CompositeDisposable that is cleared on detach.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class BookingDetailViewModel(intent: Intent?,
                             private val app: PrilatiaApplication,
                             private val timeSource: TimeSource,
                             private val bookingRepository: BookingsRepository) : BookingDetailLifecycle.ViewModel {

    private var view: BookingDetailLifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * Read once at construction and never replaced. Cancellation and its message always use this
     * intent copy, not bookings fetched later. A null intent or a missing "booking" extra throws
     * here.
     */
    private val bookingInfo: BookingInfo = intent?.getParcelableExtra("booking")
            ?: throw IllegalStateException("You must provide booking info to show its detail.")

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as BookingDetailLifecycle.View
        // Draws the intent copy first, so the screen has content before the repository answers.
        showParticipants(bookingInfo)
        view?.showSkypeMeetingLayout(bookingInfo)
        loadBookingDetails()
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    /**
     * When isLoading is true, a successful load also turns the refresh indicator off; with the
     * default false, the indicator is left as it is.
     */
    private fun loadBookingDetails(isLoading: Boolean = false) {
        AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_DETAIL_LOAD_BOOKING_DETAIL, hashMapOf())
        disposable.add(bookingRepository.getBooking(bookingInfo.bookingId)
                .withDefaultThreading()
                .subscribe({
                    if (isLoading) {
                        view?.showRefreshing(false, false)
                    }
                    view?.showSkypeMeetingLayout(it)
                    showParticipants(it)
                }, {
                    view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.BOOKING_DETAIL_LOAD_BOOKING_DETAIL_FAILED, it, null))
                }))
    }

    /**
     * changeMultipleBooking is passed through to the repository unchanged; logErrors runs before
     * the error callback shows the parsed error.
     */
    override fun cancelBooking(changeMultipleBooking: Boolean) {
        disposable.add(bookingRepository
                .cancelBooking(bookingInfo, changeMultipleBooking)
                .observeOnMain()
                .logErrors()
                .subscribe({
                    onBookingCancelled()
                }, {
                    view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.BOOKING_DETAIL_CANCEL_BOOKING_FAILED, it, null))
                }))
    }

    private fun onBookingCancelled() {
        // A check-in already in the past means the booking has started, so the "end" text is used.
        // For example, check-in 1000 with a current time of 1500 gives the end toast, and check-in
        // 2000 gives the cancel toast.
        val message = if (bookingInfo.checkinTime < timeSource.currentTimeSeconds()) app.getString(R.string.activityBookingDetailActivity_end_toast)
        else app.getString(R.string.activityBookingDetailActivity_cancel_toast)
        view?.onBookingCancelled(message)
    }

    /**
     * The refresh indicator is shown before the request and hidden only in the success branch.
     */
    override fun changeBookingInvitation(status: InviteeStatus) {
        AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_DETAIL_CHANGE_INVITATION_STATUS, hashMapOf("status" to status.toString()))
        view?.showRefreshing(true, false)
        disposable.add(bookingRepository
                .bookingInvitation(bookingInfo.bookingId, status)
                .withDefaultThreading()
                .subscribe({
                    // Calls invalidateMemory on the repository before showing the booking that the
                    // invitation call returned.
                    bookingRepository.invalidateMemory()
                    showParticipants(it)
                    view?.showRefreshing(false, false)
                }, {
                    view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.BOOKING_DETAIL_CHANGE_INVITATION_STATUS_FAILED, it, null))
                }))
    }

    private fun showParticipants(bookingInfo: BookingInfo) {
        view?.showParticipants(bookingInfo)
    }
}
