package prilatia.net.optixapp.geolocation.monitoring

import android.content.Context
import android.location.Location
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import prilatia.net.optixapp.geolocation.model.Measurements
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.rx.RxLocationProvider

/**
 * Creates measurements from the device's last known location.
 */
class MeasurementsStorage @Inject constructor(
        private val context: Context,
        private val timeSrc: TimeSource,
        private val locationProvider: RxLocationProvider) {

    /**
     * One hour in nanoseconds, compared against elapsedRealtimeNanos, so wall-clock changes do not
     * affect it.
     */
    private val LAST_LOCATION_TIMEOUT = TimeUnit.HOURS.toNanos(1)

    private fun isValidForMeasuring(location: Location): Boolean {
        val now = timeSrc.elapsedNanos()
        // A fix stamped at or after now is rejected as well as one an hour or more old.
        val isRecentEnough = now > location.elapsedRealtimeNanos &&
                now - location.elapsedRealtimeNanos < LAST_LOCATION_TIMEOUT

        // Any zero latitude, longitude or accuracy is treated as no real fix, so points on the
        // equator or prime meridian are rejected too.
        return (location.latitude != 0.0 && location.longitude != 0.0 && location.accuracy != 0f && isRecentEnough)
    }

    /**
     * Emits last known location coordinates if measurement was
     * taken during the last hour, otherwise emits absent Optional.
     */
    private fun getLastKnownLocation(): Single<Optional<Location>> {

        // Never fails: no fix, a stale fix or a provider error all become an empty Optional.
        return locationProvider.getLastKnownLocation()
                .map { location -> Optional.of(location) }
                .filter { location -> location.get()?.let { isValidForMeasuring(it) } ?: false }
                .first(Optional.empty())
                .onErrorReturn { Optional.empty() }
    }

    /**
     * Creates a full measurement data object with the latest known
     * location data.
     */
    fun createMeasurements(): Single<Measurements> {
        // Measurements are still built when the location is absent.
        return getLastKnownLocation()
            .map { loc -> Measurements.create(context, loc) }
    }
}
