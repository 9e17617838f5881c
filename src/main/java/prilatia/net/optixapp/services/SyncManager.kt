package prilatia.net.optixapp.services

import android.content.Context

import prilatia.net.optixapp.geolocation.geofence.GPSService
import prilatia.net.optixapp.venue.WorkspacesFilterSyncService

/**
 * Starts the background syncs that run once the member is in the app: device information, pending
 * plan count, custom terms acceptance, the workspace filters, the push token, the unverified card
 * flag, and the location service (silent mode and presence; it stops without permission).
 */
object SyncManager {

    /**
     * Every sync is started on each call, with no check for one already running. GPSService.start
     * is called last.
     */
    fun syncAllNow(context: Context) {
        UpdateDeviceInfoService.sync(context)
        PlansService.sync(context)
        AgreeToCustomTermsService.sync(context)
        WorkspacesFilterSyncService.sync(context)
        MyFireBaseTokenService.sync(context)
        UnverifiedPaymentService.sync(context)
        GPSService.start(context)
    }
}
