/*
 * Turns the fused location client's continuous updates into a one-shot callback: the first
 * delivered result is reported as Found, or as Error when it holds no location, and then the
 * listener unregisters itself. createLocationRequest builds the high-accuracy request that
 * RxLocationProvider reuses for its update requests.
 */
package prilatia.net.optixapp.utilities.location

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

fun FusedLocationProviderClient.requestLocationOnTimeUpdates(
  locationRequest: LocationRequest,
  callback: (LocationRequestResult) -> Unit
) {
  this.requestLocationUpdates(locationRequest,
    object : LocationCallback() {
      override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)
        val location: Location? = locationResult?.lastLocation
        if (location != null) {
          callback(LocationRequestResult.Found(location))
        } else {
          callback(LocationRequestResult.Error(NullPointerException("Location from listener is null")))
        }
        // Removing this same callback after the first result is what makes the call one-shot, so
        // the caller gets at most one result per call.
        this@requestLocationOnTimeUpdates.removeLocationUpdates(this)
      }
    },
    Looper.myLooper()
  )
}

fun createLocationRequest() = LocationRequest().apply {
  // Updates are asked for every 10 s but may arrive as often as every 5 s.
  interval = 10000
  fastestInterval = 5000
  priority = LocationRequest.PRIORITY_HIGH_ACCURACY
}
