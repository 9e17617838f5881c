package prilatia.net.optixapp.dataModels

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.utilities.AppUtil

/**
 * Opening hours of a location on one weekday (1 = Sunday to 7 = Saturday), as minutes from
 * midnight ({"weekday", "opening_at_day_minutes", "closing_at_day_minutes"}).
 */
class OperationHour(
    @Expose @SerializedName("weekday")
    val weekday: Int,
    @Expose @SerializedName("opening_at_day_minutes")
    val openingAtDayMinutes: Int,
    @Expose @SerializedName("closing_at_day_minutes")
    val closingAtDayMinutes: Int
) {
    /**
     * "9:00 AM - 5:00 PM" in the device's time format.
     */
    fun getOperationHourAsString(context: Context): String =
        AppUtil.timeString(context, openingAtDayMinutes) + " - " + AppUtil.timeString(context, closingAtDayMinutes)
}
