package prilatia.net.optixapp.services

import android.content.Context

import prilatia.net.optixapp.venue.WorkspacesFilterSyncService

/**
 * Starts the background syncs that run once the member is in the app: device information, pending
 * plan count, custom terms acceptance and the workspace filters.
 */
object SyncManager {

    fun syncAllNow(context: Context) {
        UpdateDeviceInfoService.sync(context)
        PlansService.sync(context)
        AgreeToCustomTermsService.sync(context)
        WorkspacesFilterSyncService.sync(context)
    }
}
