package prilatia.net.optixapp.api

import android.content.Context
import io.reactivex.rxjava3.core.Flowable
import org.json.JSONObject

/**
 * The team endpoints that still go through the Volley [APIService]: creating, changing and
 * deleting teams, their logo, people and admins. Each call emits the whole answer envelope once.
 */
class APITeamService(app: Context) {

    /**
     * The application context is held so that a pending request never keeps a screen alive.
     */
    private val context: Context = app.applicationContext ?: app

    fun createTeam(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.organizations_create, params)

    fun updateTeam(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.organizations_update, params)

    /**
     * Deleting a team is a POST that carries only the team id.
     */
    fun deleteTeam(organizationId: Int): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.organizations_delete, hashMapOf("org_id" to organizationId))

    /**
     * Sent as a multipart upload: "org_id" and the JPEG in "file" (Base64 here, bytes on the wire).
     */
    fun uploadLogo(organizationId: Int, imageBase64: String): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.organizations_upload_logo,
            hashMapOf("org_id" to organizationId, "file" to imageBase64))

    fun getTeamPeople(organizationId: Int): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.GET, APIRoutes.organizations_people, hashMapOf("org_id" to organizationId))

    fun addTeamPeople(params: Map<String, Any>): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.organizations_people_add, params)

    /**
     * Removal takes the id of the team membership ("people_id"), not a user or team id.
     */
    fun removeTeamPeople(peopleId: Int): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST, APIRoutes.organizations_people_remove, hashMapOf("people_id" to peopleId))

    /**
     * One call covers both directions. The admin flag picks the set or revoke route, and both
     * routes take the same team and user ids.
     */
    fun setTeamAdmin(organizationId: Int, userId: Int, admin: Boolean): Flowable<JSONObject> =
        volleyRequest(context, APIService.HttpMethod.POST,
            if (admin) APIRoutes.organizations_admin_set else APIRoutes.organizations_admin_revoke,
            hashMapOf("org_id" to organizationId, "user_id" to userId))
}
