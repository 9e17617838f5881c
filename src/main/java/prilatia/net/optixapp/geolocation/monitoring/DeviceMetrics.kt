package prilatia.net.optixapp.geolocation.monitoring

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Facts about the device that presence reporting and location use: its id, whether location may
 * be read, and whether a Wi-Fi name is a real network.
 */
object DeviceMetrics {

    /**
     * Android's SSID when there is no connection or the name may not be read.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * The device id sent with device information and presence reports (Settings.Secure.ANDROID_ID).
     */
    @JvmStatic
    fun getDeviceID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * True when both fine and coarse location permissions are granted.
     */
    @JvmStatic
    fun checkAllLocationPermission(context: Context?): Boolean =
        context != null &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * A Wi-Fi name is valid when it is set and is not the placeholder Android gives without a
     * connection; surrounding quotes are ignored.
     */
    @JvmStatic
    fun isValidWifiNetwork(ssid: String?): Boolean {
        // E.g. "\"Office\"" is valid; "\"\"" becomes "" and "<unknown ssid>" stays itself, so both
        // are invalid.
        val name = ssid?.trim()?.removeSurrounding("\"")
        return !name.isNullOrEmpty() && name != UNKNOWN_SSID
    }
}
