package prilatia.net.optixapp.utilities.location

import android.location.Location

/**
 * The outcome of asking the device for its current location.
 */
sealed class LocationRequestResult {

    class Found(val location: Location) : LocationRequestResult()

    class Error(val exception: Exception) : LocationRequestResult()

    /**
     * A missing permission is its own case rather than an Error, so callers can ask for it.
     */
    object PermissionNotGranted : LocationRequestResult()
}
