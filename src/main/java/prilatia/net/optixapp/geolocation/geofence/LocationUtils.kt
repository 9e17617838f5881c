/*
 * Decides which saved venue, if any, a measured location falls inside, and switches the phone's
 * interruption filter when entering or leaving a venue. withinAnyVenueRange turns each venue's
 * coordinates into a Location and checks whether the point lies within the venue's radius.
 * turnSilentModeOn changes the filter only when the saved permission and the system's
 * notification-policy access both allow it.
 */
package prilatia.net.optixapp.geolocation.geofence

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import prilatia.net.optixapp.geolocation.utils.LocationsLog
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class LocationUtils {

    companion object {

        @JvmStatic
        fun withinAnyVenueRange(measuredLocation: Location, locations: List<VenueLocation>): VenueLocation? {
            // Venues are checked in list order and the first match wins; an empty list returns
            // null.
            for (location in locations) {
                // Only latitude and longitude are set, which is all distanceTo needs here.
                val savedLocation = Location(LocationManager.FUSED_PROVIDER).apply {
                    latitude = location.latitude
                    longitude = location.longitude
                }
                if (isWithinRange(savedLocation, location.radius.toDouble(), measuredLocation)) return location
            }
            return null
        }

        /**
         * distanceTo gives metres and the bound is inclusive: with a radius of 100, a distance of
         * exactly 100.0 still counts as in range.
         */
        private fun isWithinRange(center: Location, radius: Double, point: Location) = center.distanceTo(point) <= radius

        @JvmStatic
        fun turnSilentModeOn(context: Context, inVenue: Boolean) {
            val isSilentModePermissionAllowed = PersistenceUtil.getSilentModePermission(context)
            // If either check fails, the method returns without changing the filter.
            if (isSilentModePermissionAllowed) {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.apply {
                    if (isNotificationPolicyAccessGranted) {
                        if (inVenue) {
                            LocationsLog.d("geolocation INTERRUPTION_FILTER_NONE")
                            // NONE blocks all interruptions while in the venue; ALL brings back
                            // normal notifications once outside.
                            setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE)
                        } else {
                            LocationsLog.d("geolocation INTERRUPTION_FILTER_ALL")
                            setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL)
                        }
                    }
                }
            }
        }
    }
}
