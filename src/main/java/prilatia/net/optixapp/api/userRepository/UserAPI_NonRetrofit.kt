package prilatia.net.optixapp.api.userRepository

import android.graphics.Bitmap
import android.util.Base64
import io.reactivex.rxjava3.core.Flowable
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettings
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin

/**
 * The user calls that go through the Volley [APIUserService]: user lookup and detail, profile
 * changes, social sign-in, member settings and notification settings. What changes the signed-in
 * user is written back through [APIAuthService].
 */
class UserAPI_NonRetrofit(
    private val userService: APIUserService,
    private val authService: APIAuthService
) {

    /**
     * Fills in the user known under [email], or leaves it null when there is none.
     */
    fun getUserByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> =
        userService.getUserByEmail(email).map { envelope ->
            val user = envelope.response()?.optJSONObject("user")
            // A missing "user" sets null, so the status never keeps a user from an earlier lookup.
            loginUserStatus.user = if (user != null) User(user) else null
            loginUserStatus
        }

    /**
     * A missing "response" gives a detail built from an empty object, not an error.
     */
    fun getUserDetail(userId: Int): Flowable<UserDetail> =
        userService.getUserDetail(userId).map { envelope -> UserDetail(envelope.response() ?: JSONObject()) }

    /**
     * When the answer has no "user", the values just sent, plus the cached email, are saved
     * instead, so the stored profile still shows the change.
     */
    fun updateUserInfo(firstname: String, lastname: String, city: String, phone: String, company: String, title: String): Flowable<Boolean> =
        userService.updateUser(hashMapOf(
            "name" to firstname,
            "surname" to lastname,
            "city" to city,
            "phone" to phone,
            "company" to company,
            "title" to title
        )).map { envelope ->
            authService.saveUserInfo(envelope.response()?.optJSONObject("user") ?: JSONObject()
                .put("name", firstname).put("surname", lastname).put("city", city)
                .put("phone", phone).put("company", company).put("title", title)
                .put("email", APIAuthService.getCachedEmailAddress(authService.context)))
            // Always true; a failed request reaches the caller as an error of the Flowable, not as
            // false.
            true
        }

    /**
     * Refused (an error) when [currentPassword] is not the user's password.
     */
    fun changePassword(currentPassword: String, newPassword: String): Flowable<Boolean> =
        userService.changePassword(hashMapOf("current_password" to currentPassword, "new_password" to newPassword)).map { true }

    /**
     * Signs in with what the social provider page returned; the user and token the server answers
     * with become the signed-in session.
     */
    fun loginWithSocial(info: SocialLoginUserInfo?): Flowable<User> {
        // No request is made without provider details; the caller gets the error instead.
        if (info == null) {
            return Flowable.error(ErrorInfo(ErrorOrigin.CUSTOM, "Sign-in failed", "No account details were received from the provider."))
        }
        // The provider goes as its enum name in lower case.
        val params = hashMapOf<String, Any>(
            "provider" to info.providerId.name.lowercase(),
            "provider_user_id" to info.providerUserId,
            "email" to info.email,
            "name" to info.name,
            "surname" to info.surname,
            "bio" to info.bio,
            "image" to info.imageUrl,
            "city" to info.signInLocationTitle,
            "country" to info.signInLocationDescription
        )
        // The venue id is sent only while a venue is held; otherwise the key is left out.
        APIVenueService.venue?.let { params["venue_id"] = it.venueId }
        return userService.loginWithSocial(params).map { envelope -> signedIn(envelope.response() ?: JSONObject()) }
    }

    /**
     * Signs in with email and password at the venue [venueId]; the user becomes the signed-in one.
     */
    fun login(email: String, password: String, venueId: Int): Flowable<User> =
        userService.login(hashMapOf("email" to email, "password" to password, "venue_id" to venueId))
            .map { envelope -> signedIn(envelope.response() ?: JSONObject()) }

    /**
     * Keeps the user and token of a sign-in answer ({"user", "access_token", "member_id",
     * "member_status"}) as the session, with the member id at the venue when the user is a member.
     */
    private fun signedIn(response: JSONObject): User {
        // A missing "user" saves an empty object, and a missing token saves "".
        val user = response.optJSONObject("user") ?: JSONObject()
        authService.saveAuthenticatedUser(user, response.optString("access_token", ""))
        // A missing "member_id" stores -1, and a missing "member_status" is read as 0.
        APIAuthService.setMemberId(authService.context, response.optInt("member_id", -1),
            Member.MemberStatus.fromInt(response.optInt("member_status", 0)))
        return User(user)
    }

    fun updateMember(memberId: Int, memberStatus: Int, anonymousTracking: Int, listOnDirectory: Int): Flowable<Member> {
        val params = hashMapOf<String, Any>(
            "member_id" to memberId,
            "status" to memberStatus,
            "anonymous" to anonymousTracking,
            "list_on_directory" to listOnDirectory
        )
        // Same rule as for social sign-in: the venue id only when a venue is held.
        APIVenueService.venue?.let { params["venue_id"] = it.venueId }
        // The anonymity choice is stored only after the server took the update; a failed request
        // leaves the old one.
        return userService.updateMember(params).map { envelope ->
            authService.setAnonymityTracking(anonymousTracking != 0)
            // The member is tied to venue 0 when no venue is held.
            Member(envelope.response() ?: JSONObject(), APIVenueService.venue?.venueId ?: 0)
        }
    }

    /**
     * A getter, so every read builds a new request.
     */
    val notificationSettings: Flowable<NotificationSettings>
        get() = userService.getNotificationSettings().map { envelope -> NotificationSettings(envelope.response() ?: JSONObject()) }

    /**
     * Emits [notificationTypeId] once the server took the change.
     */
    fun updateNotificationSettings(notificationTypeId: Int, status: NotificationSettingItem.NotificationStatus): Flowable<Int> =
        userService.updateNotificationSetting(notificationTypeId, if (status == NotificationSettingItem.NotificationStatus.ON) 1 else 0)
            .map { notificationTypeId }

    /**
     * Nullable fields are sent as "" so the server always gets every key. The stored user changes
     * only when the answer carries one.
     */
    fun updateExtendedUserProfile(userDetail: UserDetail): Flowable<Boolean> =
        userService.updateUser(hashMapOf(
            "email" to userDetail.email,
            "title" to (userDetail.title ?: ""),
            "company" to (userDetail.company ?: ""),
            "phone" to userDetail.phone,
            "city" to (userDetail.city ?: ""),
            "bio" to (userDetail.bio ?: ""),
            "linkedin" to (userDetail.linkedin ?: ""),
            "skills" to (userDetail.skills ?: ""),
            "primary_location_id" to (userDetail.homeLocationId ?: "")
        )).map { envelope ->
            envelope.response()?.optJSONObject("user")?.let { authService.saveUserInfo(it) }
            true
        }

    /**
     * Uploads the picture as a JPEG; the stored avatar paths change to the ones the server
     * answers with.
     */
    fun setProfilePic(bitmap: Bitmap): Flowable<Boolean> =
        Flowable.fromCallable {
            // Compression and encoding run inside fromCallable, so they happen on the subscribing
            // thread at subscription, not when this is called.
            val bytes = ByteArrayOutputStream()
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
            // Base64.DEFAULT wraps lines, so the encoded text contains line breaks.
            Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
        }.flatMap { userService.uploadProfilePicture(it) }
            .map { envelope ->
                val image = envelope.response()?.optJSONObject("image")
                // Without "image" in the answer, the stored avatar paths stay as they were.
                if (image != null) {
                    APIAuthService.setProfileImage(authService.context, image.optString("large", ""), image.optString("xlarge", ""))
                }
                true
            }

    /**
     * Every answer carries its data under "response".
     */
    private fun JSONObject.response(): JSONObject? = optJSONObject("response")
}
