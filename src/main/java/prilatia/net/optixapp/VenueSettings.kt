package prilatia.net.optixapp

import android.content.Context

import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Settings of the loaded venue that screens read without the venue at hand: whether members can
 * pay (the venue has a payment processor or payout methods), its member tracking level and the
 * time zone of each location.
 * Kept in their own preferences file and rewritten each time the venue or its locations load.
 */
class VenueSettings private constructor(context: Context) {

    /**
     * A private file of its own, so the values outlast a process restart until they are written
     * again.
     */
    private val prefs = context.getSharedPreferences("venue_settings", Context.MODE_PRIVATE)

    fun writeSettings(venue: Venue) {
        val gateway = venue.payoutGateway
        // apply() updates the values in memory at once and writes to disk in the background. With
        // no gateway the venue counts as having no payment methods; with no membership the level
        // is 0, the same as the read default.
        prefs.edit()
            .putInt(VENUE_ID, venue.venueId)
            .putBoolean(HAS_PAYMENT_METHODS, gateway != null && gateway.payoutMethodAvailable())
            .putInt(MEMBER_TRACKING_LEVEL, venue.membership?.memberTrackingLevel ?: 0)
            .apply()
    }

    fun hasAnyPaymentMethods(): Boolean = prefs.getBoolean(HAS_PAYMENT_METHODS, false)

    fun getMemberTrackingLevel(): Int = prefs.getInt(MEMBER_TRACKING_LEVEL, 0)

    /**
     * Stores each location's time zone id ("America/Toronto") under its location id.
     */
    fun writeLocationTimezones(locations: List<VenueLocation>) {
        // One editor and one apply() for all locations, so they are stored together.
        val editor = prefs.edit()
        locations.forEach { location ->
            editor.putString(TIMEZONE_ + location.locationId, location.timezone)
        }
        editor.apply()
    }

    /**
     * The time zone id of the location, or null when it is not known.
     */
    fun getLocationTimezone(locationId: Int): String? = prefs.getString(TIMEZONE_ + locationId, null)

    companion object {
        private const val VENUE_ID = "venue_id"
        private const val HAS_PAYMENT_METHODS = "has_payment_methods"
        private const val MEMBER_TRACKING_LEVEL = "member_tracking_level"
        // Key prefix; location 12 is stored as "timezone_12".
        private const val TIMEZONE_ = "timezone_"

        // Holds the application context so the preferences never keep an activity alive.
        @JvmStatic
        fun with(context: Context): VenueSettings = VenueSettings(context.applicationContext ?: context)
    }
}
