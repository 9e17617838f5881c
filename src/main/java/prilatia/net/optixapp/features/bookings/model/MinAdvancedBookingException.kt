/*
 * Error info for a booking that starts sooner than the resource's minimum advance time. Init sets
 * a fixed title and builds the message once from the limit and its unit.
 */
package prilatia.net.optixapp.features.bookings.model

import java.util.concurrent.TimeUnit.SECONDS
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.type.TimeUnit.DAY
import prilatia.net.optixapp.type.TimeUnit.SECOND
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin

class MinAdvancedBookingException(
      private val minAdvanceBooking: Int,
      private val unit: TimeUnit
) : ErrorInfo(ErrorOrigin.BOOKING_PARAMETERS, "", "") {

  init {
    setTitle("Minimum advance time")
    // getDefaultMessage runs inside init. This works because the constructor properties it reads
    // are assigned before any init block runs.
    setMessage(getDefaultMessage())
  }

  override fun getDefaultTitle(): String? = getTitle()

  /**
   * A SECOND limit truncates to whole hours, so 5400 gives "1 hour" and 7200 gives "2 hours". A
   * DAY limit prints directly, and other units get a fixed sentence.
   */
  override fun getDefaultMessage(): String? {
    val msg = when {
      unit == SECOND || unit == DAY -> {
        val timeStr = when {
          unit == SECOND -> {
            val hours = SECONDS.toHours(minAdvanceBooking.toLong())
            if (hours <= 1) "$hours hour" else "$hours hours"
          }

          else           -> {
            if (minAdvanceBooking <= 1) "$minAdvanceBooking day" else "$minAdvanceBooking days"
          }
        }
        String.format("Bookings must be made more than %s before the start time.", timeStr)
      }

      else                          -> "Selected date does not meet the minimum advance booking time limit"
    }

    return msg
  }
}
