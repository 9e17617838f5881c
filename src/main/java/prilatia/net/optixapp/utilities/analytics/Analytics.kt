/*
 * Wraps Firebase Analytics in one instance built through SingletonHolder from a Context.
 * Construction tags the user with the app name as the venue_name property and enables collection.
 * Event parameters are strings only and are copied into a Bundle.
 */
package prilatia.net.optixapp.utilities.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.SingletonHolder

class Analytics private constructor(context: Context) {

    private val appName: String
    private val firebaseAnalytics : FirebaseAnalytics
    private val isTrackingEnabled = true

    init {
        appName = context.getString(R.string.app_name)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.setUserProperty("venue_name", appName)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
    }

    /**
     * The companion provides the singleton access from SingletonHolder, which passes the Context
     * to the private constructor.
     */
    companion object : SingletonHolder<Analytics, Context>(::Analytics)

    fun trackSignup(method: String) {
        if (!isTrackingEnabled) return
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.METHOD, method)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
    }

    fun trackEvent(name: String) {
        trackEvent(name, null)
    }

    fun trackEvent(name: String, params: Map<String, String>?) {
        if (!isTrackingEnabled) return
        // Null params give a null Bundle, so the event is logged with no parameters rather than an
        // empty set.
        val bundle : Bundle?
        if (params != null) {
            bundle = Bundle()
            for (entry in params.entries) {
                bundle.putString(entry.key, entry.value)
            }
        } else {
            bundle = null
        }
        firebaseAnalytics.logEvent(name, bundle)
    }


}
