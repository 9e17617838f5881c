package prilatia.net.optixapp.features

import android.content.Context

import prilatia.net.optixapp.dataModels.ProfileOptions
import prilatia.net.optixapp.dataModels.UserMembership

/**
 * The venue's specialities (settings such as "require_auto_payments"), kept in their own
 * preferences file. Both the membership and the venue's profile options carry some; each write
 * adds or replaces the ones it names.
 */
class Specialities private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("specialities", Context.MODE_PRIVATE)

    /**
     * Keys are stored without a prefix, exactly as the membership or profile options name them.
     */
    fun isSpecialityEnabled(key: String): Boolean = prefs.getBoolean(key, false)

    fun writeSpecialities(membership: UserMembership) = write(membership.specialities)

    fun writeSpecialities(options: ProfileOptions) = write(options.specialities)

    /**
     * Never cleared: a speciality absent from a later answer keeps its last value, so the
     * membership and profile options can each write their own names.
     */
    private fun write(specialities: Map<String, Boolean>?) {
        val editor = prefs.edit()
        specialities?.forEach { (name, enabled) -> editor.putBoolean(name, enabled) }
        editor.apply()
    }

    companion object {
        @JvmStatic
        fun with(context: Context): Specialities = Specialities(context.applicationContext ?: context)
    }
}
