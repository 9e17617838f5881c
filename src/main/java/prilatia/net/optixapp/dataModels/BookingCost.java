package prilatia.net.optixapp.dataModels;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * What a booking costs: the resources, time and duration booked, the plan (allowance) it draws
 * on with the amounts before and after, and the price, discount, tax and total of the rest.
 * Filled in by the extensions in BookingCost.kt. Java, because callers use both the field and the
 * getter forms.
 */
public class BookingCost {

    /**
     * The unit a plan counts in: hours, days, money, or a unit of the venue's own (see the
     * uniqueUnit fields).
     */
    public enum BookingCostTimeUnit {
        HOUR,
        DAY,
        MONEY,
        ETC
    }

    /**
     * A booking may cover several resources; workspaceId is kept beside the list.
     */
    public ArrayList<Integer> workspaceIds = new ArrayList<>();
    public int workspaceId;
    public int bookingId;
    public int locationId;
    /**
     * Start of the booking, epoch seconds.
     */
    public int checkinTimestamp;
    public int durationInSeconds;

    public String planName;
    public String allowanceId;
    public float planRemainingBefore;
    public float planUsed;
    public float planRemaining;
    public float planPackageTotal;
    /**
     * Counts as money until a plan unit is set.
     */
    public BookingCostTimeUnit planTimeUnit = BookingCostTimeUnit.MONEY;
    public String uniqueUnitName = "";
    public String uniqueUnitNamePlural = "";
    public String uniqueUnitSymbol = "";
    public String uniqueUnitType = "";

    public float costUnitCount;
    public float costUnitPrice;
    public float planDiscount;
    public float taxTotal;
    public float taxPercent;
    public float subTotal;
    public float planOverusage;
    public float usage;
    public float total;

    public BookingCost() {
    }

    public float getTotal() {
        return total;
    }

    public int getCheckinTimestamp() {
        return checkinTimestamp;
    }

    public int getLocationId() {
        return locationId;
    }

    /**
     * The booked duration in [unit], e.g. 5400 seconds as MINUTES gives 90.
     */
    public float durationAs(TimeUnit unit) {
        // Cast to float before dividing keeps fractions: 5400 seconds in HOURS is 5400 / 3600 =
        // 1.5, not 1.
        return (float) durationInSeconds / TimeUnit.SECONDS.convert(1, unit);
    }
}
