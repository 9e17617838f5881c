/*
 * Exposes device location as Rx streams. Each public stream first checks the location settings for
 * a balanced-power request through the Play services settings client. It then reads either the
 * cached last location or one fresh update. In both public streams, errors are absorbed into an
 * empty Flowable, so a subscriber sees either a location or plain completion. Permission checks
 * happen inside each emitter at subscribe time, not when the provider is built.
 */
package prilatia.net.optixapp.utilities.rx

import android.content.Context
import android.location.Location
import android.os.HandlerThread
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics
import prilatia.net.optixapp.utilities.isLocationReady
import prilatia.net.optixapp.utilities.location.createLocationRequest
import timber.log.Timber

class RxLocationProvider(
  private val context: Context
) {

  companion object {
    /**
     * Built on first use and shared by every instance, since it lives in the companion object.
     */
    private val LOCATION_REQUEST: LocationRequest by lazy { createLocationRequest() }
    private const val LOCATION_UPDATE_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
  }

  /**
   * Settings check, then the cached location; a settings failure, missing permission or null
   * location is logged and ends as an empty stream.
   */
  fun getLastKnownLocation(): Flowable<Location> = checkLocationSettings()
    .flatMap { lastKnownLocationObservable }
    .doOnError { Timber.e(it) }
    .toFlowable()
    .onErrorResumeNext { Flowable.empty() }

  /**
   * Unlike getLastKnownLocation, errors here are not logged before being replaced by an empty
   * stream.
   */
  fun getUpdatedGPS(): Flowable<Location> = checkLocationSettings()
    .toFlowable()
    .flatMap { settings -> requestLocationUpdates(settings) }
    .onErrorResumeNext { Flowable.empty() }


  /**
   * The settings request uses a balanced-power priority, while actual updates use the
   * high-accuracy LOCATION_REQUEST, so a passing check does not guarantee high-accuracy settings.
   */
  fun checkLocationSettings(): Single<LocationSettingsResponse> {
    return Single.create<LocationSettingsResponse> { emitter ->
      val locationRequest = LocationRequest()
      locationRequest.priority = LOCATION_UPDATE_PRIORITY

      val builder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)

      val client: SettingsClient = LocationServices.getSettingsClient(context)
      val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
      // Both outcomes are routed to the emitter, so the Single ends exactly when the Task does.
      task.addOnSuccessListener { settings -> emitter.onSuccess(settings) }
      task.addOnFailureListener { err -> emitter.onError(err) }
    }
  }

  /**
   * Being a getter, each access creates a fresh Single, and each subscription queries the client
   * anew.
   */
  private val lastKnownLocationObservable: Single<Location>
    get() = Single.create { emitter ->
      if (!DeviceMetrics.checkAllLocationPermission(context)) {
        emitter.onError(Exception("Insufficient location permissions."))
        // Returning here keeps the location Task from being started without permission.
        return@create
      }
      val locationTask = LocationServices.getFusedLocationProviderClient(context).lastLocation
      locationTask.addOnSuccessListener { location ->
        if (location != null) {
          emitter.onSuccess(location)
        } else {
          emitter.onError(Exception("No location found"))
        }
      }
      locationTask.addOnFailureListener { err ->
        emitter.onError(err)
      }
    }

  private fun requestLocationUpdates(settings: LocationSettingsResponse): Flowable<Location> {
    return Flowable.create<Location>({ emitter ->
      if (
        DeviceMetrics.checkAllLocationPermission(context) &&
        settings.isLocationReady()
      ) {
        // A dedicated thread's looper delivers the callbacks, so updates do not depend on the
        // subscribing thread having a looper.
        val handlerThread = HandlerThread("LocationRequestThread")
        handlerThread.start()
        val looper = handlerThread.looper

        val locationCallback: LocationCallback = object : LocationCallback() {
          override fun onLocationResult(locationResult: LocationResult) {
            // A result without a location still completes the stream, just with no item.
            locationResult.lastLocation?.let {
              emitter.onNext(it)
            }
            // Emits one location, then quits the thread and completes. Completing or disposing
            // the Flowable removes the callback from the client.
            handlerThread.quit()
            emitter.onComplete()
          }
        }

        val locationClient = LocationServices.getFusedLocationProviderClient(context)
        locationClient.requestLocationUpdates(LOCATION_REQUEST, locationCallback, looper)
        // Runs on dispose or cancel, removing the callback and stopping the thread so an
        // unfinished request is torn down.
        emitter.setCancellable {
          locationClient.removeLocationUpdates(locationCallback)
          handlerThread.quit()
        }
      } else {
        // Missing permission or location not ready yields completion without a value, not an
        // error.
        emitter.onComplete()
      }
    }, BackpressureStrategy.BUFFER)
  }

}
