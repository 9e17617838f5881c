/*
 * Copies every primitive preference entry from one SharedPreferences file to another, then empties
 * the old file. It returns false without touching either file when the old one holds nothing.
 */
package prilatia.net.optixapp.api.localStores

import android.content.SharedPreferences

import kotlin.jvm.JvmStatic

class PersistenceMigration {
    companion object {
        @JvmStatic
        fun migratePrefs(oldPrefs: SharedPreferences, newPrefs: SharedPreferences): Boolean{
            val all = oldPrefs.all
            if(all.isEmpty())
                return false
            val editor = newPrefs.edit()
            for ((key, value) in all){
                // Values of any other type, such as string sets, match no branch and are not
                // copied.
                when(value){
                    is Boolean -> editor.putBoolean(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is String -> editor.putString(key, value)
                }
            }
            editor.apply()
            oldPrefs.edit().clear().apply()
            return true
        }
    }
}
