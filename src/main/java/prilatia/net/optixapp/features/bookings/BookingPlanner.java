/*
 * Holds every booking being planned in one in-memory map from an int id to a mutable BookingSpec,
 * so screens can pass only the id between them. createSpec must run first: it takes the next id
 * and stores an empty spec, and getSpec and the editor then reach that spec by id. bookingSpec is
 * a shortcut that creates a spec and fills it from an existing booking and its resource.
 * calculateEndTime is separate from the map and gives the next local midnight used as the end of a
 * search window.
 */
package prilatia.net.optixapp.features.bookings;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilatia.net.optixapp.dataModels.Allowance;
import prilatia.net.optixapp.dataModels.BookingCost;
import prilatia.net.optixapp.dataModels.BookingInfo;
import prilatia.net.optixapp.features.bookings.model.BookingPaymentMethod;
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence;
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException;
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem;
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability;
import prilatia.net.optixapp.features.bookings.model.ResourceType;
import prilatia.net.optixapp.fragment.ResourceFragment;
import prilatia.net.optixapp.utilities.AppUtil;

/**
 * Keeps the bookings being planned, each a {@link BookingSpec} under an id, in memory for the
 * life of the process. Screens pass the id along; an id the planner no longer holds has expired.
 */
public class BookingPlanner {

    /**
     * Only createSpec adds entries, and nothing in this class removes them, so a spec lives as
     * long as this planner object.
     */
    private final Map<Integer, BookingSpec> specs = new HashMap<>();
    /**
     * The last id handed out. It is incremented before use, so ids start at 1 and 0 is never a
     * valid id.
     */
    private int lastId = 0;

    /**
     * The end of the day of [startTimeInSeconds] (the next midnight) at the selected location:
     * the end of the window that the listing searches.
     */
    public static int calculateEndTime(Context context, int startTimeInSeconds) {
        // Uses the selected venue location's timezone, so "midnight" is the venue's local midnight
        // and not the device's.
        Calendar calendar = AppUtil.getCalendarInstance(AppUtil.getSelectedVenueLocationTimezone(context));
        // Widens to long before multiplying, because any current epoch time in seconds times 1000
        // is far beyond the int range.
        calendar.setTimeInMillis(startTimeInSeconds * 1000L);
        // These four calls truncate the time to the start of the same local day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar arithmetic rolls the month and year over and follows daylight-saving shifts,
        // where a day can be 23 or 25 hours. Example in UTC: 1,700,000,000 truncates to
        // 1,699,920,000, and adding one day gives 1,700,006,400.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Converts back to seconds. The result is always a midnight strictly after the start, even
        // when the start is already a midnight.
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Starts a new, empty spec and returns its id.
     */
    public int createSpec() {
        // Pre-increment, so the first spec gets id 1.
        lastId++;
        specs.put(lastId, new BookingSpec());
        return lastId;
    }

    public BookingSpec getSpec(int id) {
        // A missing id is reported by throwing, never by returning null, so callers need no null
        // check.
        BookingSpec spec = specs.get(id);
        if (spec == null) {
            // This is the "expired" case: an id this planner never created or no longer holds.
            throw new BookingSpecExpiredException(id);
        }
        return spec;
    }

    public BookingSpecEditor editor(int id) {
        // Only pairs this planner with the id; the spec is not looked up here.
        return new BookingSpecEditor(this, id);
    }

    /**
     * A spec for changing the time of an existing booking of [resource]: its id, start, duration
     * and repeat rule.
     */
    public int bookingSpec(BookingInfo info, ResourceFragment resource) {
        // Creating the spec and fetching it straight after cannot throw, because createSpec has
        // just stored it under this id.
        int id = createSpec();
        BookingSpec spec = getSpec(id);
        // The screen's resource is converted to the availability model that the rest of the spec
        // uses. Its selected type supplies both the resource type and the non-specific flag.
        ResourceAvailability availability = ResourceAvailability.convertResourceToAvailability(resource);
        spec.setOrganizationId(info.getOrganizationId());
        spec.setBookingId(info.getBookingId());
        spec.setSelectedResource(availability);
        spec.setSelectedResourceType(availability.getSelectedType());
        spec.setHasNonspecificBookings(availability.getSelectedType().getHasNonspecificBookings());
        spec.setStartTimeInSeconds(info.getCheckinTime());
        // Duration is derived from the booking's times. For example, a check-in at 32,400 and a
        // check-out at 37,800 give 5,400 seconds (90 minutes).
        spec.setDurationInSeconds(info.getCheckoutTime() - info.getCheckinTime());
        // Changing the time of an existing booking always plans for one person.
        spec.setCapacity(1);
        // Keeps the booking's repeat rule so the new time is checked against the same series.
        spec.setRecurrence(info.getRecurrence());
        return id;
    }

    /**
     * What is known so far of one booking: the venue, the booking when an existing one changes,
     * the resource (or desks) and its type, the start, duration, number of people and resources,
     * the checked cost with the plans that can pay it, the chosen payment, the repeat rule with
     * its conflicting dates, and the title, notes and invitees. The string form holds the search
     * fields, as it keys cached availability.
     */
    public static class BookingSpec {

        /**
         * Starts as "" rather than null, so string building and comparisons work before a venue is
         * set.
         */
        private String organizationId = "";
        /**
         * Stays null unless it is set. bookingSpec sets it when an existing booking is being
         * changed.
         */
        private Integer bookingId;
        private ResourceAvailability selectedResource;
        /**
         * Used instead of selectedResource when several resources, such as desks, are booked
         * together.
         */
        private List<ResourceAvailability> selectedMultipleResources;
        private ResourceType selectedResourceType;
        private int startTimeInSeconds;
        private int durationInSeconds;
        /**
         * Integer, not int, so "not chosen yet" (null) is different from zero. The same applies to
         * quantity.
         */
        private Integer capacity;
        private Integer quantity;
        private boolean defaultStartTime;
        private boolean defaultEndTime;
        /**
         * Copied from the selected resource type by bookingSpec. Null until it is set.
         */
        private Boolean hasNonspecificBookings;
        private BookingCost costs;
        private BookingPaymentMethod paymentMethod;
        private List<Allowance> availableAllowance;
        private BookingRecurrence recurrence;
        private List<RecurrenceConflictItem> conflicts;
        private String title;
        private String notes;
        /**
         * Starts as an empty list, so getParticipants returns a non-null list unless
         * setParticipants is given null.
         */
        private ArrayList<String> participants = new ArrayList<>();
        private boolean skypeMeeting;

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public Integer getBookingId() {
            return bookingId;
        }

        public void setBookingId(Integer bookingId) {
            this.bookingId = bookingId;
        }

        public ResourceAvailability getSelectedResource() {
            return selectedResource;
        }

        public void setSelectedResource(ResourceAvailability selectedResource) {
            this.selectedResource = selectedResource;
        }

        public List<ResourceAvailability> getSelectedMultipleResources() {
            return selectedMultipleResources;
        }

        public void setSelectedMultipleResources(List<ResourceAvailability> selectedMultipleResources) {
            this.selectedMultipleResources = selectedMultipleResources;
        }

        public ResourceType getSelectedResourceType() {
            return selectedResourceType;
        }

        public void setSelectedResourceType(ResourceType selectedResourceType) {
            this.selectedResourceType = selectedResourceType;
        }

        public int getStartTimeInSeconds() {
            return startTimeInSeconds;
        }

        public void setStartTimeInSeconds(int startTimeInSeconds) {
            this.startTimeInSeconds = startTimeInSeconds;
        }

        public int getDurationInSeconds() {
            return durationInSeconds;
        }

        public void setDurationInSeconds(int durationInSeconds) {
            this.durationInSeconds = durationInSeconds;
        }

        public Integer getCapacity() {
            return capacity;
        }

        public void setCapacity(Integer capacity) {
            this.capacity = capacity;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public boolean getDefaultStartTime() {
            return defaultStartTime;
        }

        public void setDefaultStartTime(boolean defaultStartTime) {
            this.defaultStartTime = defaultStartTime;
        }

        public boolean getDefaultEndTime() {
            return defaultEndTime;
        }

        public void setDefaultEndTime(boolean defaultEndTime) {
            this.defaultEndTime = defaultEndTime;
        }

        public Boolean getHasNonspecificBookings() {
            return hasNonspecificBookings;
        }

        public void setHasNonspecificBookings(Boolean hasNonspecificBookings) {
            this.hasNonspecificBookings = hasNonspecificBookings;
        }

        public BookingCost getCosts() {
            return costs;
        }

        public void setCosts(BookingCost costs) {
            this.costs = costs;
        }

        public BookingPaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(BookingPaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public List<Allowance> getAvailableAllowance() {
            return availableAllowance;
        }

        public void setAvailableAllowance(List<Allowance> availableAllowance) {
            this.availableAllowance = availableAllowance;
        }

        public BookingRecurrence getRecurrence() {
            return recurrence;
        }

        public void setRecurrence(BookingRecurrence recurrence) {
            this.recurrence = recurrence;
        }

        public List<RecurrenceConflictItem> getConflicts() {
            return conflicts;
        }

        public void setConflicts(List<RecurrenceConflictItem> conflicts) {
            this.conflicts = conflicts;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        /**
         * Returns the spec's own list and not a copy, so a caller that adds invitees changes the
         * spec directly.
         */
        public ArrayList<String> getParticipants() {
            return participants;
        }

        public void setParticipants(ArrayList<String> participants) {
            this.participants = participants;
        }

        public boolean getSkypeMeeting() {
            return skypeMeeting;
        }

        public void setSkypeMeeting(boolean skypeMeeting) {
            this.skypeMeeting = skypeMeeting;
        }

        @Override
        public String toString() {
            // Leaves out the booking id, resources, cost, payment, recurrence, title, notes and
            // invitees. Two specs that differ only in those fields produce the same string, so
            // they share cached availability.
            return "BookingSpec{" +
                    "organizationId=" + organizationId +
                    ", selectedResourceType=" + selectedResourceType +
                    ", startTimeInSeconds=" + startTimeInSeconds +
                    ", durationInSeconds=" + durationInSeconds +
                    ", capacity=" + capacity +
                    ", quantity=" + quantity +
                    ", defaultStartTime=" + defaultStartTime +
                    ", defaultEndTime=" + defaultEndTime +
                    ", hasNonspecificBookings=" + hasNonspecificBookings +
                    '}';
        }
    }
}
