/*
 * Builds a VenueManager over the private SharedPreferences file named after the application ID.
 * The constructor is private, so instances come through the SingletonHolder companion.
 */
package prilatia.net.optixapp.venue

import android.content.Context
import android.content.SharedPreferences

import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.utilities.SingletonHolder

class VenueManagerFactory private constructor(context: Context) {
    companion object : SingletonHolder<VenueManagerFactory, Context>(::VenueManagerFactory)

    val manager: VenueManager

    init {
        val prefs = context.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE)
        manager = VenueManagerImpl(prefs)
    }
}
