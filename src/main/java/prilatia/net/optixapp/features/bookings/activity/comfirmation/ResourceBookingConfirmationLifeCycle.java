/*
 * Declares the two sides as nested interfaces. View receives the layout, the validation and
 * creation results, the refresh state and errors. ViewModel holds the booking's editable fields as
 * getter and setter pairs, and starts validateBooking and createRoomBooking.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation;

import java.util.ArrayList;
import java.util.List;

import prilatia.net.optixapp.dataModels.Allowance;
import prilatia.net.optixapp.dataModels.BookingCost;
import prilatia.net.optixapp.dataModels.BookingInfo;
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem;
import prilatia.net.optixapp.features.bookings.model.BookingPaymentMethod;
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence;
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem;
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability;
import prilatia.net.optixapp.utilities.Lifecycle;
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo;

/**
 * Contract between the booking confirmation screen and its view model: the checked booking with
 * its cost, the member's title, notes, invitees, repeat rule and payment, and making the booking.
 * Java, because the screen uses the getters and setters as properties.
 */
public interface ResourceBookingConfirmationLifeCycle {

    interface View extends Lifecycle.View {
        void buildLayout(ResourceAvailability resource, List<ResourceAvailability> workspaces);

        void onBookingValidated();

        void initiateResourceViewPager(ResourceAvailability workspace, List<ResourceAvailability> workspaces);

        void onBookingCreated(BookingInfo info);

        void showRefreshing(boolean refreshing, boolean animation);

        void showError(ErrorInfo errorInfo);
    }

    interface ViewModel extends Lifecycle.ViewModel {
        /**
         * Payment is set through setSelectedPaymentMethod but read through
         * getSelectedBookingPaymentMethod. Because the names differ, the two methods do not form
         * one property: Kotlin sees a read-only selectedBookingPaymentMethod and a separate setter
         * call.
         */
        BookingCost getBookingConfirmationInfo();

        void setSelectedPaymentMethod(BookingPaymentMethod method);

        String getBookingTitle();

        void setBookingTitle(String bookingTitle);

        String getBookingNotes();

        void setBookingNotes(String bookingNotes);

        int getBookingSpecId();

        ResourceAvailability getResource();

        BookingRecurrence getBookingRecurrence();

        void setBookingRecurrence(BookingRecurrence bookingRecurrence);

        List<RecurrenceConflictItem> getBookingRecurrenceConflicts();

        void setBookingRecurrenceConflicts(List<RecurrenceConflictItem> bookingConflicts);

        /**
         * Invitees change only through addToCurrentInvitees and clearCurrentInvitees.
         */
        void addToCurrentInvitees(ContactItem invitee);

        void clearCurrentInvitees();

        /**
         * Returns an ArrayList of Parcelable ContactItem, so a caller can put it straight into an
         * Intent as a parcelable array list.
         */
        ArrayList<ContactItem> getCurrentInvitees();

        BookingPaymentMethod getSelectedBookingPaymentMethod();

        ArrayList<Allowance> getAvailableAllowances();

        /**
         * Returns a plain int count, unlike the list getters.
         */
        int plansCount();

        void createRoomBooking(boolean createSkypeMeeting);

        void validateBooking();
    }
}
