package prilatia.net.optixapp.features

import android.content.Context

import prilatia.net.optixapp.dataModels.UserMembership

/**
 * The feature flags of the member's venue membership (for example "feature.payment"), kept in
 * their own preferences file. They are written each time the venue is loaded and read wherever a
 * screen or action depends on one.
 */
class Features private constructor(context: Context) {

    /**
     * One preferences file holds only feature flags, so the clear in writeFeatures cannot touch
     * other settings.
     */
    private val prefs = context.getSharedPreferences("features", Context.MODE_PRIVATE)

    /**
     * True when the membership turned [key] on; false when off or never named.
     */
    fun hasFeature(key: String): Boolean = prefs.getBoolean(key, false)

    /**
     * Replaces the stored flags with the membership's, each under "feature.<name>".
     */
    fun writeFeatures(membership: UserMembership) {
        // Clearing first drops flags the venue no longer sends, and flags of a previously loaded
        // venue.
        val editor = prefs.edit().clear()
        membership.features?.forEach { (name, enabled) ->
            editor.putBoolean(PREFIX + name, enabled)
        }
        // apply updates memory at once and writes to disk in the background, so hasFeature sees
        // the new flags immediately.
        editor.apply()
    }

    companion object {
        private const val PREFIX = "feature."

        @JvmStatic
        fun with(context: Context?): Features = Features(context!!.applicationContext ?: context)
    }
}
