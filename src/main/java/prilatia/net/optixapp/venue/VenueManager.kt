/*
 * Contract for the stored linked venue: its ID, logo location, network flag and selection state.
 */
package prilatia.net.optixapp.venue

import android.net.Uri

/**
 * Manager for app's linked Venue
 */

interface VenueManager {
    var venueId: Int
    var venueLogoImageDirectoryUri: Uri
    var isNetwork: Boolean
    val isVenueSelected: Boolean
    val isOptixContainer: Boolean
}
