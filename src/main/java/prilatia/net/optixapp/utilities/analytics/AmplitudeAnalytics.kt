/*
 * Sends analytics events to the shared Amplitude client. Every public entry point ends in
 * trackEvent(context, name, params), which sets the user and device IDs on the client and then
 * merges venue properties with the caller's parameters into a JSONObject. initialize must run
 * first, so the shared client has its context and key before any event is logged. trackError
 * flattens an ErrorInfo into a parameter map, adding optional fields only when they are present or
 * differ from their defaults.
 */
package prilatia.net.optixapp.utilities.analytics

import android.content.Context
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import org.json.JSONException
import org.json.JSONObject
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

class AmplitudeAnalytics {

    companion object {

        /**
         * Checked at the start of the central trackEvent; setting it to false drops every
         * Amplitude event.
         */
        private const val isTrackingEnabled = true

        @JvmStatic
        fun initialize(context: Context) {
            val amplitude: AmplitudeClient = Amplitude.getInstance()
            amplitude.initialize(context, "YOUR_AMPLITUDE_API_KEY")
        }

        @JvmStatic
        fun trackActivityResumeEvent(context: Context, activityName: String) {
            // The activity name itself becomes the event name, and no properties are added beyond
            // the venue fields.
            trackEvent(
                context,
                activityName,
                null
            )
        }

        @JvmStatic
        fun trackEvent(context: Context, event: LogEvents) {
            trackEvent(context, event.type, null)
        }

        @JvmStatic
        fun trackError(context: Context, event: LogEvents, errorInfo: ErrorInfo, className: String? = null) {
            // The request parameters are copied into a new HashMap, so the keys added below do not
            // change the map held by errorInfo; a null or empty map yields a fresh empty one.
            val params = errorInfo.requestParameters?.takeIf { p -> p.isNotEmpty() }?.let { p -> HashMap(p) } ?: HashMap()
            params["code"] = errorInfo.errorCode
            params["title"] = errorInfo.title
            params["message"] = errorInfo.message
            params["errorOrigin"] = errorInfo.origin.name
            // The default title is sent only when it was overridden, for example title "Timeout"
            // against default "Error".
            if (errorInfo.defaultTitle != errorInfo.title) {
                params["defaultTitle"] = errorInfo.defaultTitle
            }
            if (errorInfo.defaultMessage != errorInfo.message) {
                params["defaultMessage"] = errorInfo.defaultMessage
            }
            if (!errorInfo.requestUrl.isNullOrBlank()) {
                params["requestUrl"] = errorInfo.requestUrl
            }
            if (className != null) {
                params["className"] = className
            }
            if (!errorInfo.technicalError.isNullOrBlank()) {
                params["technicalError"] = errorInfo.technicalError
            }
            if (!errorInfo.technicalDetail.isNullOrBlank()) {
                params["technicalDetail"] = errorInfo.technicalDetail
            }
            if (!errorInfo.response.isNullOrBlank()) {
                params["response"] = errorInfo.response
            }
            // The cause and stack trace are added together, and only when a cause exists.
            if (errorInfo.cause != null) {
                params["cause"] = errorInfo.cause.toString()
                params["stackTrace"] = errorInfo.stackTraceToString()
            }
            trackEvent(context, event.type, params)
        }

        @JvmStatic
        fun trackEvent(context: Context, event: LogEvents, params: Map<String, Any>?) {
            trackEvent(context, event.type, params)
        }

        @JvmStatic
        fun trackEvent(context: Context, name: String, params: Map<String, Any>?) {
            if (!isTrackingEnabled) return
            val amplitude: AmplitudeClient = Amplitude.getInstance()

            // setUserId is called only for IDs above -1; otherwise the client keeps the user ID it
            // already had.
            val userId = APIAuthService.getUserId(context)
            val deviceId = DeviceMetrics.getDeviceID(context)
            // An empty string is sent as VenueId when no venue is loaded.
            val venueId = APIVenueService.venue?.venueId ?: ""
            if (userId > -1)
                amplitude.setUserId(userId.toString())
            if (deviceId != null) {
                amplitude.setDeviceId(deviceId.toString())
            }
            val properties = JSONObject()
            try {
                properties.put("VenueId", venueId)
                properties.put("OriginalVenueId", 22953)
                // Caller parameters are put after the venue fields, so a parameter named VenueId
                // or OriginalVenueId replaces them.
                if (params != null) {
                    for (entry in params.entries) {
                        properties.put(entry.key, entry.value)
                    }
                }
                amplitude.logEvent(name, properties)
            } catch (exception: JSONException) {
                // Fall back to logging the event without properties
                amplitude.logEvent(name)
            }
        }
    }

}
