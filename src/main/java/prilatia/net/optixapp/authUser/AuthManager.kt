/*
 * Reads the signed-in user's session and profile from SharedPreferences keys prefixed "auth_", and
 * updates the stored member id and status. authUser treats a session as present only when a
 * positive user id and an access token are both stored. The other accessors read single keys
 * directly, each with a fixed default.
 */
package prilatia.net.optixapp.authUser

import android.content.SharedPreferences
import prilatia.net.optixapp.dataModels.Member.MemberStatus
import prilatia.net.optixapp.dataModels.User

class AuthManager(private val prefs: SharedPreferences) {

    /**
     * Builds a new User from the stored fields on each call; returns null when the user id is
     * missing (-1), zero or negative, or when no token is stored.
     */
    fun authUser(): User? {
        val prefUserId = prefs.getInt("auth_userId", -1)
        val prefAccessToken = prefs.getString("auth_accessToken", null)

        return if (prefUserId > 0 && prefAccessToken != null) {

            // Populate user property
            User(prefUserId).apply {
                this.firstname = prefs.getString("auth_firstname", "")
                this.lastname = prefs.getString("auth_lastname", "")
                this.email = prefs.getString("auth_email", "")
                this.title = prefs.getString("auth_title", "")
                this.city = prefs.getString("auth_city", "")
                this.imagePath = prefs.getString("auth_imagePath", "")
                this.imageLgPath = prefs.getString("auth_imageLgPath", "")
                this.imageXLgPath = prefs.getString("auth_imageXLgPath", "")
                this.phone = prefs.getString("auth_phone", "")
                this.company = prefs.getString("auth_company", "")
                this.memberId = prefs.getInt("auth_memberId", -1)
                this.memberStatus =
                    MemberStatus.fromInt(prefs.getInt("auth_memberStatus", -1))
                this.memberAnonymity = prefs.getBoolean("auth_anonymity", false)
                // Unlike memberStatus above, a missing value here defaults to 0 before conversion.
                this.status = MemberStatus.fromInt(prefs.getInt("auth_status", 0))
            }
        } else {
            null
        }
    }

    /**
     * Builds the full User only to test whether one exists.
     */
    fun isLoggedIn() = authUser() != null

    /**
     * Returns an empty string when no token is stored.
     */
    fun accessToken(): String = prefs.getString("auth_accessToken", "")!!

    /**
     * Returns -1 when no id is stored, and is not checked against the token the way authUser
     * checks it.
     */
    fun userId(): Int = prefs.getInt("auth_userId", -1)

    fun memberId(): Int = prefs.getInt("auth_memberId", -1)

    fun memberStatus(): MemberStatus =
        MemberStatus.fromInt(prefs.getInt("auth_memberStatus", -1))


    /**
     * Writes both values in one edit; apply() updates the in-memory preferences at once and writes
     * to disk in the background.
     */
    fun setMemberId(memberId: Int, memberStatus: MemberStatus) {
        prefs.edit().apply {
            putInt("auth_memberId", memberId)
            putInt("auth_memberStatus", memberStatus.rawValue())
            apply()
        }
    }
}
