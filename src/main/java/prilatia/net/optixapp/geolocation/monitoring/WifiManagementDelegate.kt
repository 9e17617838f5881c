package prilatia.net.optixapp.geolocation.monitoring

import android.content.Context
import io.reactivex.rxjava3.core.Flowable
import prilatia.net.optixapp.geolocation.utils.LocationsLog
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * Checks the device's Wi-Fi connection against the saved venue networks.
 */
class WifiManagementDelegate(val context: Context) {

    private fun getWifiList(context: Context): Flowable<Set<String>>{
        // The SSID list is read once per call, so later saved changes are not seen by this
        // Flowable.
        return Flowable.just(PersistenceUtil.getWifiSSIDList(context))
    }

    /**
     * Determines if the connected Wi-Fi name contains any of the saved venue SSIDs.
     */
    fun isConnectedToVenueWifi(context: Context, connectedWifi: String): Flowable<Boolean> {
        return getWifiList(context).flatMap {
            LocationsLog.i("Device has connected to Wifi: $connectedWifi")
            LocationsLog.d("List of wifi: $it")
            // Substring match: a saved SSID of "Desk" matches "Desk-5G"; an empty saved SSID would
            // match any network.
            Flowable.just(it.any { wifi -> connectedWifi.contains(wifi)})
        }
    }
}
