/*
 * Opens the detail screen of a booking from a start intent, optionally switching venue first.
 * onStartCommand reads booking_id and network_switching_venue_id. With a venue id of 0 or more it
 * sets venueRepository.venueId and loads the full venue info before performSetUp; otherwise it
 * calls performSetUp directly. performSetUp loads the booking and starts BookingDetailActivity
 * with it, and every path, success or failure, ends with stopSelf.
 */
package prilatia.net.optixapp.notifications

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity

class BookingDetailSetUpService : Service() {

    @Inject
    lateinit var bookingRepository: BookingsRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    /**
     * Holds the venue and booking subscriptions started by this service.
     */
    private val disposable = CompositeDisposable()

    companion object {

        @JvmStatic
        fun getIntent(context: Context, bookingId: Int): Intent {
            val intent = Intent(context, BookingDetailSetUpService::class.java)
            intent.putExtra("booking_id", bookingId)
            return intent
        }
    }

    override fun onCreate() {
        super.onCreate()
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onBind(intent: Intent): IBinder {
        throw IllegalArgumentException("Not possible to bind.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // postId holds the booking id; it is -1 when the intent or extra is missing, which
        // performSetUp treats as nothing to open.
        val postId = intent?.getIntExtra("booking_id", -1) ?: -1
        val switchingVenueId = intent?.getIntExtra("network_switching_venue_id", -1) ?: -1
        if (switchingVenueId > -1) {
            switchingVenue(postId, switchingVenueId)
        } else {
            performSetUp(postId)
        }
        intent?.putExtra("network_switching_venue_id", -1)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun switchingVenue(postId: Int, switchingVenueId: Int) {
        // Set before getFullVenueInfo runs; a failed fetch stops the service without opening the
        // booking.
        venueRepository.venueId = switchingVenueId
        disposable.add(
                venueRepository.getFullVenueInfo(true)
                        .subscribe(
                                { performSetUp(postId) },
                                { stopSelf() }
                        )
        )
    }

    private fun performSetUp(bookingId: Int) {
        if (bookingId == -1) {
            stopSelf()
            return
        }
        disposable.add(
                bookingRepository.getBooking(bookingId)
                        .subscribe(
                                {
                                    val intent = Intent(this, BookingDetailActivity::class.java)
                                    // The booking object from the repository is passed whole under
                                    // booking, with fromConfirmation set to false.
                                    intent.putExtra(
                                            "booking",
                                            it
                                    )
                                    intent.putExtra("fromConfirmation", false)
                                    // The activity is started from a service context, outside any
                                    // task, which Android requires FLAG_ACTIVITY_NEW_TASK for.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    stopSelf()
                                },
                                {
                                    stopSelf()
                                }
                        )
        )
    }
}
