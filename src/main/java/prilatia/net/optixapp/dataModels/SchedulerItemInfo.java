/*
 * Describes one block on a scheduler by its start and end in minutes, plus an optional name and a
 * left stripe; whether the stripe shows is fixed by the constructor chosen.
 */
package prilatia.net.optixapp.dataModels;

public class SchedulerItemInfo {
    public boolean alwaysDisplayName = false;

    public boolean hasBookingAfter = false;

    public String name;

    public int startTimeMinutes;
    public int endTimeMinutes;

    public final boolean showLeftStrip;

    public int leftStripeColor;

    public SchedulerItemInfo(int start, int end) {
        startTimeMinutes = start;
        endTimeMinutes = end;
        showLeftStrip = false;
        leftStripeColor = 0;
    }

    /**
     * Only this constructor turns the stripe on; the two-argument one leaves it off with color 0.
     */
    public SchedulerItemInfo(int start, int end, int stripColor) {
        startTimeMinutes = start;
        endTimeMinutes = end;
        showLeftStrip = true;
        leftStripeColor = stripColor;
    }

    public void setName(String n, boolean always) {
        name = n;
        alwaysDisplayName = always;
    }
    public void setHasBookingAfter(boolean hasIt){
        hasBookingAfter = hasIt;
    }
}
