package prilatia.net.optixapp.geolocation.geofence

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics
import prilatia.net.optixapp.geolocation.service.ReportingService
import prilatia.net.optixapp.geolocation.utils.LocationsLog
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The location service behind silent mode and presence: it follows the device's location, and
 * at a venue location it turns the phone's interruptions off (LocationUtils.turnSilentModeOn),
 * turning them on again when the device leaves. Each arrival and departure is reported to the
 * server (ReportingService). Without location permission it stops at once.
 */
class GPSService : Service(), LocationListener {

    /** The location the device was last found at; null outside every location, unset at first. */
    private var currentLocationId: Int? = UNKNOWN

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!DeviceMetrics.checkAllLocationPermission(this)) {
            LocationsLog.w("No location permission; the location service stops.")
            stopSelf()
            return START_NOT_STICKY
        }
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = manager.getProviders(true)
        // The newest fix any enabled provider already has sets silent mode at once, without
        // waiting for the first update.
        providers.mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?.let { onLocationChanged(it) }
        providers.forEach {
            // Updates come every 60 s or 25 m from each enabled provider, on the main thread.
            manager.requestLocationUpdates(it, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, this, Looper.getMainLooper())
        }
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        val venueLocation = LocationUtils.withinAnyVenueRange(location, VenueLocation.getVenueLocations())
        // Applied on every fix, not only when the location changes.
        LocationUtils.turnSilentModeOn(this, venueLocation != null)
        val locationId = venueLocation?.locationId
        // Only a move between locations, or in or out of one, starts a report.
        if (locationId != currentLocationId) {
            LocationsLog.d("Device is now at location %s", locationId.toString())
            currentLocationId = locationId
            ReportingService.start(this)
        }
    }

    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        super.onDestroy()
    }

    companion object {
        private const val UNKNOWN = Int.MIN_VALUE
        private const val UPDATE_INTERVAL_MS = 60_000L
        private const val UPDATE_DISTANCE_M = 25f

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, GPSService::class.java))
        }
    }
}
