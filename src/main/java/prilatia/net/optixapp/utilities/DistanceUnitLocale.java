/*
 * getDefault fixes the unit once from the default locale's country; the two conversions ignore
 * that unit and can be chained, e.g. 1000 m gives 3280.84 ft, then about 0.621 miles.
 */
package prilatia.net.optixapp.utilities;

import java.util.Locale;

/**
 * The unit for distances in the device's country: 1 for feet and miles (United States, United
 * Kingdom, Liberia, Myanmar), 0 for meters and kilometers.
 */
public class DistanceUnitLocale {

    public static final int METRIC = 0;
    public static final int IMPERIAL = 1;

    private static final float FEET_PER_METER = 3.28084f;
    private static final float FEET_PER_MILE = 5280f;

    /**
     * Either METRIC or IMPERIAL, since getDefault builds only those two.
     */
    private final int distanceUnitLocale;

    private DistanceUnitLocale(int distanceUnitLocale) {
        this.distanceUnitLocale = distanceUnitLocale;
    }

    public static DistanceUnitLocale getDefault() {
        // Upper-casing with Locale.ROOT keeps the match independent of the device's own case
        // rules; an empty country falls to the default branch, metric.
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
        switch (country) {
            case "US":
            case "GB":
            case "LR":
            case "MM":
                return new DistanceUnitLocale(IMPERIAL);
            default:
                return new DistanceUnitLocale(METRIC);
        }
    }

    public int getDistanceUnitLocale() {
        return distanceUnitLocale;
    }

    public float metersToFeet(float meters) {
        return meters * FEET_PER_METER;
    }

    public float feetToMiles(float feet) {
        return feet / FEET_PER_MILE;
    }
}
