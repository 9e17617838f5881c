package prilatia.net.optixapp.features.bookings.activity

import android.content.Context
import android.content.Intent

import prilatia.net.optixapp.activities.GenericActivity

/**
 * The booking scheduler, where the time of a planned booking (a BookingPlanner spec, passed as
 * "booking_spec_id") is chosen. Only its starting intent is here for now; the screen itself
 * comes with the bookings issue.
 */
class BookingSchedulerActivity : GenericActivity() {

    companion object {

        @JvmStatic
        fun getStartingIntent(context: Context, specId: Int): Intent {
            val intent = Intent(context, BookingSchedulerActivity::class.java)
            intent.putExtra("booking_spec_id", specId)
            return intent
        }
    }
}
