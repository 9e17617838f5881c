package prilatia.net.optixapp.features.bookings;

import java.util.HashMap;
import java.util.Map;

import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException;
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability;
import prilatia.net.optixapp.features.bookings.model.ResourceType;

/**
 * Keeps the bookings being planned, each a {@link BookingSpec} under an id, in memory for the
 * life of the process. Screens pass the id along; an id the planner no longer holds has expired.
 */
public class BookingPlanner {

    private final Map<Integer, BookingSpec> specs = new HashMap<>();
    private int lastId = 0;

    /**
     * Starts a new, empty spec and returns its id.
     */
    public int createSpec() {
        lastId++;
        specs.put(lastId, new BookingSpec());
        return lastId;
    }

    public BookingSpec getSpec(int id) {
        BookingSpec spec = specs.get(id);
        if (spec == null) {
            throw new BookingSpecExpiredException(id);
        }
        return spec;
    }

    public BookingSpecEditor editor(int id) {
        return new BookingSpecEditor(this, id);
    }

    /**
     * What is known so far of one booking: the resource and its type, the start, duration and
     * number of people. The string form holds every field, as it keys cached availability.
     */
    public static class BookingSpec {

        private ResourceAvailability selectedResource;
        private ResourceType selectedResourceType;
        private int startTimeInSeconds;
        private int durationInSeconds;
        private Integer capacity;
        private boolean defaultStartTime;
        private boolean defaultEndTime;
        private Boolean hasNonspecificBookings;

        public ResourceAvailability getSelectedResource() {
            return selectedResource;
        }

        public void setSelectedResource(ResourceAvailability selectedResource) {
            this.selectedResource = selectedResource;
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

        @Override
        public String toString() {
            return "BookingSpec{" +
                    "selectedResource=" + (selectedResource != null ? selectedResource.getId() : null) +
                    ", selectedResourceType=" + selectedResourceType +
                    ", startTimeInSeconds=" + startTimeInSeconds +
                    ", durationInSeconds=" + durationInSeconds +
                    ", capacity=" + capacity +
                    ", defaultStartTime=" + defaultStartTime +
                    ", defaultEndTime=" + defaultEndTime +
                    ", hasNonspecificBookings=" + hasNonspecificBookings +
                    '}';
        }
    }
}
