/*
 * Wraps the team endpoints of APIUserService and APITeamService in RxJava Flowables. Each method
 * builds an id or a parameter map, calls the service, and maps the JSON envelope it gets back into
 * model objects. Calls whose body is not read map to true, so any failure reaches the subscriber
 * only as an error from the service Flowable. Lists come from the envelope's "response" array, and
 * a missing array gives an empty list.
 */
package prilatia.net.optixapp.api.teamRepository

import android.graphics.Bitmap
import android.util.Base64
import io.reactivex.rxjava3.core.Flowable
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONObject
import prilatia.net.optixapp.api.APITeamService
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.teams.model.Organization

/**
 * The team calls that go through the Volley services: the user's teams, team changes, logo,
 * people and admins.
 */
class TeamAPI_NonRetrofit(
    private val userService: APIUserService,
    private val teamService: APITeamService
) {

    /**
     * onlyAdmin is passed straight to the service, and each element of the "response" array
     * becomes one Organization.
     */
    fun getUserOrganizations(onlyAdmin: Boolean): Flowable<List<Organization>> =
        userService.getUserOrganizations(onlyAdmin).map { envelope ->
            val teams = envelope.optJSONArray("response") ?: JSONArray()
            (0 until teams.length()).map { Organization(teams.getJSONObject(it), true) }
        }

    /**
     * Null text fields are sent as empty strings, and specialties are turned into an ArrayList of
     * their string forms; null specialties send an empty list.
     */
    fun updateTeam(team: Organization): Flowable<Boolean> =
        teamService.updateTeam(hashMapOf(
            "org_id" to team.organizationId,
            "name" to (team.name ?: ""),
            "industry" to (team.industry ?: ""),
            "website" to (team.website ?: ""),
            "twitter" to (team.twitterUsername ?: ""),
            "headquarter" to (team.headquarter ?: ""),
            "profile" to (team.profile ?: ""),
            "specialties" to ArrayList(team.specialties?.map { it.toString() } ?: emptyList())
        )).map { true }

    /**
     * The body is ignored, so a completed call always emits true.
     */
    fun deleteTeam(organizationId: Int): Flowable<Boolean> =
        teamService.deleteTeam(organizationId).map { true }

    /**
     * Creates a team named [teamName] with [user] as its first admin.
     */
    fun addTeam(teamName: String, user: User): Flowable<Organization> {
        // The team name and the creating user's id are always sent.
        val params = hashMapOf<String, Any>("name" to teamName, "user_id" to user.userId)
        // venue_id is added only when APIVenueService.venue is non-null; otherwise the request
        // goes out without it.
        APIVenueService.venue?.let { params["venue_id"] = it.venueId }
        // If the envelope has no "response" object, an Organization is built from an empty
        // JSONObject rather than failing.
        return teamService.createTeam(params).map { envelope ->
            Organization(envelope.optJSONObject("response") ?: JSONObject(), true)
        }
    }

    /**
     * Emits the address of the uploaded logo.
     */
    fun setTeamLogo(organizationId: Int, bitmap: Bitmap): Flowable<String> =
        Flowable.fromCallable {
            // The encoding runs inside fromCallable, so compression happens only on subscription
            // and on the subscribing thread, before the upload is chained with flatMap.
            val bytes = ByteArrayOutputStream()
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
            // Base64.DEFAULT adds line breaks to the encoded text, and the upload receives that
            // string as is.
            Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
        }.flatMap { teamService.uploadLogo(organizationId, it) }
            .map { envelope -> envelope.optJSONObject("response")?.optString("logo", "") ?: "" }

    /**
     * Each element of the "response" array becomes a User, and a missing array gives an empty
     * list.
     */
    fun getTeamMember(organizationId: Int): Flowable<List<User>> =
        teamService.getTeamPeople(organizationId).map { envelope ->
            val people = envelope.optJSONArray("response") ?: JSONArray()
            (0 until people.length()).map { User(people.getJSONObject(it)) }
        }

    /**
     * Invites the participants by user id, or by e-mail for people without an account.
     */
    fun addTeamMembers(organizationId: Int, participants: ArrayList<Participant>): Flowable<Boolean> {
        val userIds = ArrayList(participants.filter { it.userId > 0 }.map { it.userId.toString() })
        val emails = ArrayList(participants.filter { it.userId <= 0 }.mapNotNull { it.email })
        return teamService.addTeamPeople(hashMapOf(
            "org_id" to organizationId,
            "user_ids" to userIds,
            "emails" to emails
        )).map { true }
    }

    /**
     * Takes a people id rather than a team and user pair.
     */
    fun removeTeamMembers(peopleId: Int): Flowable<Boolean> =
        teamService.removeTeamPeople(peopleId).map { true }

    /**
     * Granting and revoking admin rights use the same service call, differing only in the boolean
     * flag.
     */
    fun setTeamAdmin(organizationId: Int, userId: Int): Flowable<Boolean> =
        teamService.setTeamAdmin(organizationId, userId, true).map { true }

    fun revokeTeamAdmin(organizationId: Int, userId: Int): Flowable<Boolean> =
        teamService.setTeamAdmin(organizationId, userId, false).map { true }
}
