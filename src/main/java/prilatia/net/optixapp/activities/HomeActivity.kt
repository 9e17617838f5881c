package prilatia.net.optixapp.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The home screen the start flow ends on, for the venue and location in use. Its tabs (home
 * page, feed, connect, canvas) come with the home issue; until then it shows where the member is.
 */
class HomeActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val venue = APIVenueService.venue
        setupDefaultToolbar(venue?.name ?: getString(R.string.app_name))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        findViewById<TextView>(R.id.homeLocationTextView).text =
            VenueLocation.getSelectedVenueLocation(this)?.name ?: ""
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
