/*
 * Error info for a date that lies further ahead than a resource allows. Init fixes the title and
 * builds the message once from the limit and its unit.
 */
package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.type.TimeUnit.DAY
import prilatia.net.optixapp.type.TimeUnit.SECOND
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin

class MaxAdvancedBookingException(
    private val maxAdvanceBooking: Int,
    private val unit: TimeUnit
) : ErrorInfo(ErrorOrigin.BOOKING_PARAMETERS, "", "") {


    init {
        setTitle("Maximum advance time")
        setMessage(getDefaultMessage())
    }

    override fun getDefaultTitle(): String? {
        return getTitle()
    }


    /**
     * A SECOND limit is shown as whole hours, truncated, so 129600 reads "36 hours". A DAY limit
     * prints as is, so 1 gives "1 day". Any other unit gets a generic sentence.
     */
    override fun getDefaultMessage(): String? {
        val maxDaysStr = if (unit == SECOND || unit == DAY) {
            var timeStr = if (unit == SECOND) {
                val hours = java.util.concurrent.TimeUnit.SECONDS.toHours(maxAdvanceBooking.toLong())
                if (hours <= 1) "$hours hour" else "$hours hours"
            } else {
                if (maxAdvanceBooking <= 1) "$maxAdvanceBooking day" else "$maxAdvanceBooking days"
            }
            String.format("This resource can only be booked up to %s in advance.", timeStr)
        } else {
            "Selected date exceeded the maximum advance booking time limit"
        }
        return maxDaysStr
    }
}
