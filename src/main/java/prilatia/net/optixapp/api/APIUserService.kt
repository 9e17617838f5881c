package prilatia.net.optixapp.api

import android.content.Context
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import org.json.JSONObject
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The user endpoints that still go through the Volley [APIService] rather than Retrofit. Each
 * call emits the whole answer envelope once ({"status":…,"response":…}); an answer whose status
 * code is not 2xx, or a failed request, arrives as an [ErrorInfo].
 */
class APIUserService(app: Context) {

    /**
     * The application context is held so that a pending request never keeps a screen alive.
     */
    private val context: Context = app.applicationContext ?: app

    /**
     * The user id replaces the "{id}" placeholder in the route; "scope=full" is always sent.
     */
    fun getUserDetail(userId: Int): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.GET, APIRoutes.users_get.replace("{id}", userId.toString()), hashMapOf("scope" to "full"))

    fun getUserByEmail(email: String): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.GET, APIRoutes.users_lookup, hashMapOf("email" to email))

    fun updateUser(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.users_update, params)

    fun changePassword(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.users_password_change, params)
    fun login(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.users_login, params)

    fun loginWithSocial(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.users_login_social, params)

    fun updateMember(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.members_update, params)

    /**
     * Null parameters mean the request carries no query values.
     */
    fun getNotificationSettings(): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.GET, APIRoutes.users_notifications, null)

    fun updateNotificationSetting(typeId: Int, status: Int): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.users_notifications_update,
            hashMapOf("type_id" to typeId, "status" to status))

    /**
     * [imageBase64] is the JPEG of the new picture, Base64-encoded.
     */
    fun uploadProfilePicture(imageBase64: String): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.users_upload_avatar, hashMapOf("file" to imageBase64))

    /**
     * The user's teams; [onlyAdmin] keeps the ones the user administers.
     */
    fun getUserOrganizations(onlyAdmin: Boolean): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.GET, APIRoutes.organizations_mine,
            hashMapOf("only_admin" to if (onlyAdmin) 1 else 0))
}

/**
 * Sends one request through the shared Volley queue and emits its answer; cancelling the
 * subscription cancels the request.
 */
internal fun volleyRequest(context: Context, method: APIService.HttpMethod, route: String, params: Map<String, Any>?): Flowable<JSONObject> =
    Flowable.create({ emitter ->
        val service = APIService.getInstance(context)
        // The key names this request in the shared queue; the cancel action below uses it.
        val key = service.requestJson(method, route, params, object : APIResponse_NonRetrofit {
            override fun apiResponse(response: JSONObject, requestKey: String) {
                // Exactly one answer is emitted, then the stream completes.
                emitter.onNext(response)
                emitter.onComplete()
            }

            override fun apiError(error: ErrorInfo, requestKey: String) {
                // tryOnError, unlike onError, drops an error that arrives after the subscriber has
                // disposed. Otherwise RxJava's global handler receives it as an
                // UndeliverableException.
                emitter.tryOnError(error)
            }
        }, null)
        // Disposing before the answer arrives removes the request from the queue, so neither
        // callback fires.
        emitter.setCancellable { service.cancelRequest(key) }
    }, BackpressureStrategy.LATEST)
