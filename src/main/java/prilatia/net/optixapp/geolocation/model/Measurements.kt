package prilatia.net.optixapp.geolocation.model

import android.content.Context
import android.location.Location
import android.net.wifi.WifiManager
import android.os.BatteryManager
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * One snapshot of the device for a presence report: when it was taken (unix seconds), the push
 * token, the battery level in percent, the connected Wi-Fi name and the last GPS fix, if any.
 */
class Measurements(
        val createdAt: Long,
        val pushToken: String?,
        val batteryLevel: Int,
        val wifiSSID: String?,
        val location: Location?
) {

    /**
     * pushToken is left out, so printing a snapshot never shows the token.
     */
    override fun toString(): String =
        "Measurements(createdAt=$createdAt, battery=$batteryLevel, wifi=$wifiSSID, location=$location)"

    companion object {

        @JvmStatic
        fun create(context: Context, location: Optional<Location>): Measurements {
            val battery = (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?)
                    ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
            val wifi = try {
                @Suppress("DEPRECATION")
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo?.ssid
            } catch (e: SecurityException) {
                null
            }
            // Milliseconds to whole seconds, e.g. 1_700_000_000_123 gives 1_700_000_000.
            return Measurements(System.currentTimeMillis() / 1000, PersistenceUtil.getFireBaseToken(context),
                    battery, wifi, location.get())
        }
    }
}
