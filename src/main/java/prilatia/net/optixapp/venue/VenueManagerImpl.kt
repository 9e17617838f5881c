/*
 * Keeps the linked venue in SharedPreferences and works out which venue ID applies to the current
 * build. The venueId getter chooses between the saved ID and the build's linked organization.
 * isVenueSelected and the logo URI both call that getter and turn its IllegalStateException into a
 * fallback, so the ID must be saved first before they report a venue.
 */
package prilatia.net.optixapp.venue

import android.content.SharedPreferences
import android.net.Uri

import androidx.core.content.edit

import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.utilities.setBoolean
import prilatia.net.optixapp.utilities.setInt
import prilatia.net.optixapp.utilities.setString

class VenueManagerImpl(private val prefs: SharedPreferences) : VenueManager {

    /**
     * Sentinel default for the saved ID: Int.MIN_VALUE means no ID has been saved.
     */
    private val NO_ID = Int.MIN_VALUE
    /**
     * Venue ID of the QA environment container.
     */
    private val CONTAINER_QA = 6406

    /**
     * App is either the Optix app or the container app linked to the QA container venue
     */
    override val isOptixContainer: Boolean
        get() = when (BuildConfig.APPLICATION_ID) {
            "prilatia.net.optixapp.optix" -> true
            "prilatia.net.optixapp.container" -> BuildConfig.LINKED_ORGANIZATION == CONTAINER_QA
            else -> false
        }

    /**
     * Optix or container builds, and networked apps, read the saved ID. A networked app with
     * nothing saved falls back to the linked organization, while a non-networked container throws.
     * Any other build always uses the linked organization.
     */
    override var venueId: Int
        @Throws(IllegalStateException::class)
        get() =
            if (isOptixContainer || isNetwork) {
                prefs.getInt("optix_organization_id", NO_ID).let { id ->
                    when {
                        id != NO_ID -> id
                        isNetwork -> BuildConfig.LINKED_ORGANIZATION
                        else -> throw IllegalStateException(
                            "No Optix organization ID found. App is not set up yet! You must set " +
                                    "the ID first before using it."
                        )
                    }
                }
            } else {
                BuildConfig.LINKED_ORGANIZATION
            }
        set(organizationId) = prefs.edit { setInt("optix_organization_id" to organizationId) }

    override val isVenueSelected: Boolean
        get() = try {
            venueId
            true
        } catch (ex: IllegalStateException) {
            false
        }

    override var venueLogoImageDirectoryUri: Uri
        get() = try {
            // The logo key includes the venue ID, so each venue has its own saved URI; a missing
            // value gives Uri.EMPTY.
            val uriString = prefs.getString("optix_organization_logo_$venueId", null)
            if (uriString == null) Uri.EMPTY else Uri.parse(uriString)
        } catch (ex: IllegalStateException) {
            // Call `getVenueId()` has failed. Venue is not set up yet, use fallback.
            Uri.EMPTY
        }
        set(uri) = prefs.edit { setString("optix_organization_logo_$venueId" to uri.toString()) }

    override var isNetwork: Boolean
        get() = prefs.getBoolean("is_network", false)
        set(value) = prefs.edit { setBoolean("is_network" to value) }

}
