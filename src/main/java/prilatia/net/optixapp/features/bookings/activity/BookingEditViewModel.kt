/*
 * Holds the editable copy of an existing booking taken from the starting Intent and sends the
 * user's changes to the repositories. A view attaches through onViewAttached. Title, notes,
 * participants and recurrence are then edited through properties, and new times are set through
 * setters. validateBooking, updateRoomBooking and cancelRoomBooking each send one request built
 * from that state and report the result back to the view on the main thread. Every subscription
 * goes into one CompositeDisposable, which is cleared on detach. After a successful save or
 * cancel, activityDismissionTriggeredBy records which of the two it was.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.utilities.getParcelableOrThrow
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.emptyAsNull
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class BookingEditViewModel(
    intent: Intent?,
    private val app: PrilatiaApplication,
    private val timeSource: TimeSource,
    private val bookingsRepository: BookingsRepository,
    private val venueRepository: VenueRepository
) : BookingEditLifecycle.ViewModel {
    private val disposable = CompositeDisposable()
    /**
     * Property initialisers run in order, and the title, notes, participants, recurrence, time
     * zone and planner spec below are all derived from this value, so it must be declared first.
     */
    override val bookingInfo: BookingInfo = intent.getParcelableOrThrow<BookingInfo>("bookingInfo")

    /**
     * A null Intent or a missing extra both give false; the value is passed to every update,
     * cancel and validate request.
     */
    override val changeMultipleBooking = intent?.getBooleanExtra("changeMultipleBooking", false) ?: false

    // Kept nullable so that an empty title or note is sent as null
    private var title: String? = bookingInfo.bookingTitle?.emptyAsNull()
    private var notes: String? = bookingInfo.notes?.emptyAsNull()
    /**
     * Copied into a new list so that edits to participants never change the list held by
     * bookingInfo.
     */
    private var participants: ArrayList<Participant>? = ArrayList(bookingInfo.participants)

    /**
     * The getter turns null into "" for the UI. The setter stores the value as given, so an empty
     * string set here is kept as "" rather than null.
     */
    override var bookingTitle: String
        get() = title ?: ""
        set(value) {
            title = value
        }
    override var bookingNotes: String
        get() = notes ?: ""
        set(value) {
            notes = value
        }
    override var currentParticipants: ArrayList<Participant>
        get() = participants ?: ArrayList()
        set(value) {
            // Copies the incoming list so later changes by the caller don't alter the participants
            // that will be sent.
            participants = ArrayList(value)
        }
    override var bookingRecurrence: BookingRecurrence? = bookingInfo.recurrence
    /**
     * Resolved once from the booking's location and passed to the calendar built in
     * onEditBookingTimeClicked.
     */
    override val timeZone: TimeZone = AppUtil.getVenueLocationTimezone(app, VenueLocation.getVenueLocation(bookingInfo.locationId))
    override var newValidatedCost: BookingCost? = null
        private set

    /**
     * Both times stay null until their setters are called; while either is null, the start and
     * duration sent to the repository are null too.
     */
    override var newSelectedStartTime: Int? = null
        private set
    override var newSelectedEndTime: Int? = null
        private set
    /**
     * Stays null until a save or cancel succeeds, then holds "save" or "cancel".
     */
    override var activityDismissionTriggeredBy: String? = null
        private set
    /** The booking as a planner spec (for the repeat screen), and with its resource once the time is edited. */
    override var bookingSpecId: Int = bookingsRepository.planner.editor(bookingsRepository.planner.createSpec()).edit {
        organizationId = bookingInfo.organizationId
        bookingId = bookingInfo.bookingId
        startTimeInSeconds = bookingInfo.checkinTime
        // For example, a check-in of 36000 and a check-out of 39600 give a duration of 3600
        // seconds.
        durationInSeconds = bookingInfo.checkoutTime - bookingInfo.checkinTime
    }
        private set

    private var view: BookingEditLifecycle.View? = null

    private val durationInSeconds: Int?
        get() {
            val start = newSelectedStartTime
            val end = newSelectedEndTime
            // For example, start 32400 and end 36000 give 3600; if either time is unset, the
            // result is null.
            return if (start != null && end != null) end - start else null
        }

    override fun setNewSelectedStartTime(newSelectedStartTime: Int) {
        this.newSelectedStartTime = newSelectedStartTime
    }

    override fun setNewSelectedEndTime(newSelectedEndTime: Int) {
        this.newSelectedEndTime = newSelectedEndTime
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the callback is not a BookingEditLifecycle.View. Participant editing
        // is enabled only when the booking allows invitees.
        view = callback as BookingEditLifecycle.View
        view?.enableTitleEditing(true)
        view?.enableParticipantsEditing(bookingInfo.allowInvitee)
        view?.enableNotesEditing(true)
    }

    override fun onViewDetached() {
        // clear disposes pending requests so their callbacks no longer reach a detached view, and
        // it leaves the composite usable if the view attaches again.
        disposable.clear()
        view = null
    }

    override fun getParticipantInParticipantArray(participantArrayList: ArrayList<Participant>, m_participant: Participant): Participant? {
        // Participants match by userId only, and the first match in list order is returned.
        for (participant: Participant in participantArrayList) {
            if (participant.userId == m_participant.userId) return participant
        }
        return null
    }

    override fun removeParticipantIfExistsInArrayList(participantArrayList: ArrayList<Participant>, m_participant: Participant) {
        // Every entry with a matching userId is removed. Removing through the iterator avoids a
        // ConcurrentModificationException while the list is being walked.
        val iterator = participantArrayList.iterator()
        while (iterator.hasNext()) {
            val participant = iterator.next()
            if (participant.userId == m_participant.userId) {
                iterator.remove()
            }
        }
    }

    private fun getEmailsFromParticipants(participantArrayList: ArrayList<Participant>): ArrayList<String> {
        return participantArrayList.mapTo(ArrayList()) { it.email }
    }

    override fun updateRoomBooking() {

        AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_EDIT_UPDATING)
        // The raw title and notes fields are sent instead of the string getters, so values that
        // are still null go out as null.
        disposable.add(bookingsRepository.updateBooking(
            bookingInfo.organizationId, newSelectedStartTime, bookingInfo.bookingId, durationInSeconds,
            title, notes, getEmailsFromParticipants(currentParticipants), bookingRecurrence, changeMultipleBooking)
            .observeOnMain()
            .subscribe({

                AmplitudeAnalytics.trackEvent(app, LogEvents.BOOKING_EDIT_UPDATE_SUCCESS)
                // Set only on success, so a failed update leaves the dismissal reason unchanged.
                activityDismissionTriggeredBy = "save"
                view?.showRefreshing(false, true)
                view?.enableButtons(true)
            }) { throwable ->

                view?.showRefreshing(false, false)
                view?.enableButtons(true)

                val info = ErrorHandling.parseErrorAndLog(app, LogEvents.BOOKING_EDIT_UPDATE_FAILED, throwable, null)
                view?.showError(info)
            })
    }

    override fun cancelRoomBooking() {
        // A booking whose check-out is at or before now cannot be cancelled. For example, a
        // check-out of 1000 with a current time of 1000 shows the dialog, and no request is made.
        if (bookingInfo.checkoutTime <= timeSource.currentTimeSeconds()) {
            view?.showBookingAlreadyEndedDialog()
            return
        }

        view?.showRefreshing(true, true)
        // Buttons stay disabled while the request runs and are re-enabled on both success and
        // failure.
        view?.enableButtons(false)
        disposable.add(bookingsRepository.cancelBooking(bookingInfo, changeMultipleBooking)
            .observeOnMain()
            .subscribe({
                activityDismissionTriggeredBy = "cancel"
                view?.showRefreshing(false, true)
                view?.enableButtons(true)
            }) { throwable ->
                view?.showRefreshing(false, false)
                view?.enableButtons(true)
                view?.showError(ErrorHandling.parseError(throwable))
            })
    }

    override fun validateBooking() {
        view?.showRefreshing(true, false)
        disposable.add(bookingsRepository.validateBooking(
            bookingInfo.organizationId,
            bookingId = bookingInfo.bookingId,
            startInSeconds = newSelectedStartTime,
            durationInSecond = durationInSeconds,
            bookingRecurrence = bookingRecurrence,
            changeMultipleBooking = changeMultipleBooking,
            useBestPlan = false)
            .observeOnMain()
            .logErrors()
            .subscribe({ validatedCosts ->
                view?.showRefreshing(false, false)
                // Only the first cost is kept. The recurrence and recurrence error from the same
                // result drive the recurring-booking row.
                newValidatedCost = validatedCosts.first()
                view?.setupRecurringBookingRow(bookingInfo.recurringBookingEnabled, validatedCosts.recurrence, validatedCosts.recurrenceError)
            }) { throwable ->
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.BOOKING_EDIT_VALIDATE_FAILED, throwable, null))
            }
        )
    }

    override fun onEditBookingTimeClicked() {
        val cal = AppUtil.getCalendarInstance(app, bookingInfo.checkinTime, ONE_DAY_IN_MINUTES, timeZone)
        TimeUnit.MILLISECONDS.toSeconds(cal.timeInMillis)
        view?.showRefreshing(true, false)
        // The resource is fetched fresh for the booking's workspace. If it holds a fragment, a
        // planner spec is built for the booking and that resource, and it replaces bookingSpecId
        // before the scheduler opens with it. An empty result only stops the refresh indicator.
        disposable.add(venueRepository.getResourceFromServer(bookingInfo.wsId)
            .observeOnMain()
            .subscribe({ resource ->
                view?.showRefreshing(false, false)
                val fragment: ResourceFragment? = resource.get()
                if (fragment != null) {
                    bookingSpecId = bookingsRepository.planner.bookingSpec(bookingInfo, fragment)
                    view?.openBookingScheduler(bookingSpecId)
                }
            }) { throwable ->
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseError(throwable))
            })
    }

    companion object {
        /**
         * 24 × 60 = 1440 minutes, passed to getCalendarInstance.
         */
        private const val ONE_DAY_IN_MINUTES = 1440
    }
}
