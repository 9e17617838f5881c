/*
 * Declares the contract between the booking edit screen and its view model. The view model holds
 * the booking, the edited title, notes, invitees and repeat, the newly chosen start and end, and
 * the cost validated for them. The view turns editing of each part and the buttons on or off and
 * shows progress, errors and repeat conflicts. Saving, cancelling, validating and opening the time
 * editor are all started through the view model.
 */
package prilatia.net.optixapp.features.bookings.activity

import java.util.TimeZone
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the booking edit screen and its view model: the editable parts of the booking
 * (time, title, notes, invitees, repeat), checking the new cost, saving and cancelling.
 */
interface BookingEditLifecycle {

    interface View : Lifecycle.View {
        fun enableTitleEditing(enabled: Boolean)
        fun enableParticipantsEditing(enabled: Boolean)
        fun enableNotesEditing(enabled: Boolean)
        fun setupRecurringBookingRow(recurringBookingEnabled: Boolean, bookingRecurrence: BookingRecurrence?, conflicts: MutableList<RecurrenceConflictItem>?)
        /**
         * The id is the one BookingSchedulerActivity.getStartingIntent passes as
         * "booking_spec_id". For a spec whose bookingId is above 0, that screen returns the new
         * times as extras instead of validating.
         */
        fun openBookingScheduler(specId: Int)
        fun showBookingAlreadyEndedDialog()
        fun enableButtons(enable: Boolean)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val bookingInfo: BookingInfo
        val changeMultipleBooking: Boolean
        var bookingTitle: String
        var bookingNotes: String
        var currentParticipants: ArrayList<Participant>
        var bookingRecurrence: BookingRecurrence?
        val timeZone: TimeZone
        val newValidatedCost: BookingCost?
        val newSelectedStartTime: Int?
        val newSelectedEndTime: Int?
        val activityDismissionTriggeredBy: String?
        val bookingSpecId: Int
        fun setNewSelectedStartTime(newSelectedStartTime: Int)
        fun setNewSelectedEndTime(newSelectedEndTime: Int)
        fun getParticipantInParticipantArray(participantArrayList: ArrayList<Participant>, m_participant: Participant): Participant?
        fun removeParticipantIfExistsInArrayList(participantArrayList: ArrayList<Participant>, m_participant: Participant)
        fun updateRoomBooking()
        fun cancelRoomBooking()
        fun validateBooking()
        fun onEditBookingTimeClicked()
    }
}
