package prilatia.net.optixapp.features

import android.content.Context

import prilatia.net.optixapp.dataModels.UserMembership

/**
 * The feature versions of the member's venue membership (for example
 * "features_version.plan_version" = "2"), kept in their own preferences file. They are written
 * each time the venue is loaded and read wherever a screen differs between versions.
 */
class FeaturesVersion private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("features_version", Context.MODE_PRIVATE)

    /**
     * Returns the stored version of [key], or "" when the membership did not name it.
     */
    fun getFeatureVersion(key: String): String = prefs.getString(key, null) ?: ""

    /**
     * Replaces the stored versions with the membership's, each under "features_version.<name>".
     */
    fun writeFeaturesVersion(membership: UserMembership) {
        // Clearing first removes versions a newly loaded venue does not name, so a stale "2"
        // cannot survive.
        val editor = prefs.edit().clear()
        membership.featuresVersion?.forEach { (name, version) ->
            editor.putString(PREFIX + name, version)
        }
        editor.apply()
    }

    companion object {
        private const val PREFIX = "features_version."
        /**
         * The full stored key, ready for getFeatureVersion: "features_version.plan_version".
         */
        const val PLAN_VERSION = PREFIX + "plan_version"

        @JvmStatic
        fun with(context: Context): FeaturesVersion = FeaturesVersion(context.applicationContext)
    }
}
