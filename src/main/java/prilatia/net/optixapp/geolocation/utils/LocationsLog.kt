package prilatia.net.optixapp.geolocation.utils

import timber.log.Timber

/**
 * The log of the location and presence features, under one tag; messages take String.format
 * arguments, e.g. d("pool size: %d", size).
 */
object LocationsLog {

    private const val TAG = "Locations"

    @JvmStatic
    fun d(message: String, vararg args: Any?) {
        // The tag applies to one call only, so each call sets it again.
        Timber.tag(TAG).d(message, *args)
    }

    @JvmStatic
    fun i(message: String, vararg args: Any?) {
        Timber.tag(TAG).i(message, *args)
    }

    @JvmStatic
    fun w(message: String, vararg args: Any?) {
        Timber.tag(TAG).w(message, *args)
    }

    @JvmStatic
    fun e(message: String, vararg args: Any?) {
        Timber.tag(TAG).e(message, *args)
    }
}
