package prilatia.net.optixapp.geolocation.geofence

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The location service behind silent mode: at a venue location it turns the phone's
 * interruptions off (LocationUtils.turnSilentModeOn). Only its start is in the build so far, for
 * the settings screen; the geofence and presence part comes with the location services.
 */
class GPSService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, GPSService::class.java))
        }
    }
}
