/*
 * Sends device measurements to the presence store endpoint and asks the whereami endpoint for the
 * current presence in the active venue. `report` builds a form-field map from a `Measurements`
 * plus the venue and device ids, drops null values, posts it and turns the HTTP status into a
 * Boolean. Both calls turn failures into `ErrorHandling.parseError` exceptions tagged with the
 * request parameters and endpoint path. Each call reads the access token from shared preferences.
 */
package prilatia.net.optixapp.api.presenceRepository

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import prilatia.net.optixapp.geolocation.LocationRepository
import prilatia.net.optixapp.geolocation.model.Measurements
import prilatia.net.optixapp.geolocation.model.Presence
import prilatia.net.optixapp.geolocation.model.PresenceResponse
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics
import prilatia.net.optixapp.geolocation.utils.LocationsLog
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.filterNonNulls
import prilatia.net.optixapp.venue.VenueManager

/**
 * Retrofit implementation for the presence endpoints.
 */
class PresenceApi(context:Context, retrofit: Retrofit, private val venueManager: VenueManager) : LocationRepository {

    /**
     * The report call returns the raw `Response`, so Retrofit delivers non-2xx replies as values;
     * only transport or conversion failures reach the error path.
     */
    private interface Api {
        @GET("presence/whereami/")
        fun presence(
                @Header("access_token") token: String?,
                @Query("venue_id") venueId: Int
        ): Observable<PresenceResponse>

        @FormUrlEncoded @POST("presence/store/")
        fun report(
                @Header("access_token") token: String?,
                @FieldMap params: @JvmSuppressWildcards Map<String, Any?>
        ): Single<Response<ResponseBody>>
    }

    /**
     * The repository keeps only the application context, so it never holds on to a shorter-lived
     * context passed in.
     */
    private val context: Context = context.applicationContext
    private val api = retrofit.create(Api::class.java)
    /**
     * Computed once at construction and reused for every report.
     */
    private val deviceId: String = DeviceMetrics.getDeviceID(context)

    override fun report(measurements: Measurements): Single<Boolean> {
        LocationsLog.i("Reporting presence to the server - %s", measurements.toString())
        // A non-2xx reply yields `false` rather than an error.
        return api.report(token, getReportParams(measurements).filterNonNulls())
                .doOnSuccess { response -> LocationsLog.i("Presence data successfully reported: %s", response.body().toString()) }
                .map { response -> response.isSuccessful }
                .onErrorResumeNext {
                    // Builds the request parameters again as a non-null map for the error report;
                    // the exception thrown inside the handler becomes the Single's error.
                    val paramsList = hashMapOf<String, Any>()
                    val params = getReportParams(measurements).filterNonNulls()
                    for (key in params.keys) {
                        if (key != null && params[key] != null) {
                            paramsList[key] = params[key] as Any
                        }
                    }
                    throw ErrorHandling.parseError(it, paramsList, "presence/store/")
                }
    }

    /**
     * Subscribes on a new thread but sets no observer scheduler, so emissions arrive off the main
     * thread.
     */
    fun presence(): Observable<Presence> = api.presence(token, venueManager.venueId)
            .map { response -> response.response }
            .subscribeOn(Schedulers.newThread())
            .onErrorResumeNext { throw ErrorHandling.parseError(it, hashMapOf("venue_id" to venueManager.venueId), "presence/whereami/") }

    /**
     * Values may be null here, so callers filter them out before sending. With no location and an
     * invalid SSID, only the five base keys are produced.
     */
    private fun getReportParams(measurements: Measurements) : Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["timestamp"] = measurements.createdAt
        params["venue_id"] = venueManager.venueId
        params["device_id"] = deviceId
        params["push_notification_token"] = measurements.pushToken
        params["battery_level"] = measurements.batteryLevel
        // The SSID is sent only when `DeviceMetrics` accepts it as a real network.
        if (DeviceMetrics.isValidWifiNetwork(measurements.wifiSSID)) {
            params["wifi_name"] = measurements.wifiSSID
        }
        measurements.location?.apply {
            params["gps_latitude"] = latitude
            params["gps_longitude"] = longitude
            params["gps_accuracy"] = accuracy
            params["gps_altitude"] = altitude
        }
        return params
    }

    /**
     * This is a getter, so each request reads the stored token and picks up any change.
     */
    private val token: String? get() = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", 0)
            .getString("auth_accessToken", "")
}
