package prilatia.net.optixapp.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.rx.RxLocationProvider
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.WrongLocationBottomFragment
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity
import timber.log.Timber

/**
 * The home screen the start flow ends on, for the venue and location in use. Its tabs (home
 * page, feed, connect, canvas) come with the home issue; until then it shows where the member is,
 * opens the location switcher from there, and offers to switch when the device is at another
 * location of the venue.
 */
class HomeActivity : GenericActivity() {

    @Inject
    lateinit var venueRepository: VenueRepository

    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_home)

        val venue = APIVenueService.venue
        setupDefaultToolbar(venue?.name ?: getString(R.string.app_name))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val locationTextView = findViewById<TextView>(R.id.homeLocationTextView)
        locationTextView.text = VenueLocation.getSelectedVenueLocation(this)?.name ?: ""
        locationTextView.setOnClickListener {
            startActivityForResult(Intent(this, VenueLocationSelectionActivity::class.java), VenueLocationSelectionActivity.REQUEST_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        checkWrongLocation()
    }

    override fun onPause() {
        super.onPause()
        disposable.clear()
    }

    /**
     * At most every 12 hours (a cancelled prompt records the time): when the device is within the
     * radius of another location of the venue, offers to switch to it.
     */
    private fun checkWrongLocation() {
        if (!PersistenceUtil.shouldCheckWrongLocationRequirement(this)) return
        val selectedLocationId = PersistenceUtil.getSelectedVenueLocationId(this)
        disposable.add(RxLocationProvider(this).getLastKnownLocation()
            .flatMap { device ->
                venueRepository.getLocations(false).flatMapIterable { it }.filter {
                    val place = Location("").apply { latitude = it.latitude; longitude = it.longitude }
                    it.locationId != selectedLocationId && device.distanceTo(place) <= it.radius
                }.take(1)
            }
            .withDefaultThreading()
            .subscribe({
                WrongLocationBottomFragment.newInstance(it).show(supportFragmentManager, "wrong_location")
            }, { Timber.e(it) }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VenueLocationSelectionActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            switchVenueLocation(data.getIntExtra("selected_venue_id", -1), data.getIntExtra("selected_location_id", -1), false)
        }
    }

    /**
     * Moves the member to another location. With [restart] (or another venue) the app starts over
     * from MainActivity, which applies the switch and reloads the venue; otherwise only the
     * selected location changes and this screen is shown again.
     */
    fun switchVenueLocation(venueId: Int, locationId: Int, restart: Boolean) {
        val currentVenueId = APIVenueService.venue?.venueId
        if (restart || currentVenueId != venueId) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("network_switching_venue_id", venueId)
            intent.putExtra("deeplink_switching_location_id", locationId)
            startActivity(intent)
        } else {
            PersistenceUtil.selectVenueLocationId(this, locationId)
            recreate()
        }
    }
}
