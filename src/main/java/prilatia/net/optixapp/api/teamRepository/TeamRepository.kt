/*
 * Routes team requests to one of two backends: a Retrofit-built TeamAPI for team detail,
 * membership, the directory and specialty search, and the deprecated TeamAPI_NonRetrofit for the
 * user's organizations and all team, logo, member and admin changes. Only the organization list
 * uses TeamsMemoryCache, reading it as a one-minute cache and refilling it from unfiltered network
 * results. The store-backed calls apply the project's default threading, while the TeamAPI
 * pass-throughs add none.
 */
package prilatia.net.optixapp.api.teamRepository

import android.graphics.Bitmap

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

import retrofit2.Retrofit

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APITeamService
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.features.teams.model.Specialty
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.venue.VenueManager

/**
 * App, retrofit, auth and venueManager are used only to build the two backends, and localStore is
 * the only argument kept as a field.
 */
class TeamRepository(
    app: PrilatiaApplication,
    retrofit: Retrofit,
    auth: AuthManager,
    venueManager: VenueManager,
    private val localStore: TeamsMemoryCache
) {

    @Deprecated("Use TeamAPI instead")
    private val remoteDataStore = TeamAPI_NonRetrofit(APIUserService(app), APITeamService(app))

    private val teamApi = TeamAPI(retrofit, app, auth, venueManager)

    /**
     * Returns TeamAPI's stream unchanged, adding no threading here.
     */
    fun getTeamDetail(teamId: Int) = teamApi.getTeamDetail(teamId)
    fun updateTeamMembership(teamId: Int, listOnDirectory: Boolean) = teamApi.updateTeamMembership(teamId, listOnDirectory)

    /**
     * Admin-only results bypass the cache in both directions, since it holds one list under one
     * key and a filtered list would later be served as the full one. Example: with onlyAdmin
     * false, invalidateCache false and a list saved 20 seconds ago, that list is emitted, take(1)
     * completes, and the network is never subscribed.
     */
    fun getUserOrganizations(onlyAdmin: Boolean, invalidateCache: Boolean = true): Flowable<List<Organization>> {
        val local = localStore.userTeams
        // Every successful unfiltered remote emission overwrites the cached list and restarts its one-minute
        // lifetime, so a forced refresh also warms the cache for later non-invalidating calls.
        val remote = remoteDataStore.getUserOrganizations(onlyAdmin)
            .doOnNext { if (!onlyAdmin) localStore.saveUserTeams(it) }

        // Unless invalidated or admin-only, a still-valid cached list is served first and the network is only hit as a fallback
        return (if (invalidateCache || onlyAdmin) remote else local.concatWith(remote).take(1))
            .withDefaultThreading()
    }

    fun getTeamDirectory(): Single<List<Organization>> = teamApi.getTeamDirectory()

    /**
     * Converted from Single so callers get a Flowable like most methods here.
     */
    fun searchTeamSpecialities(search: String): Flowable<List<Specialty>> = teamApi.searchTeamSpecialities(search).toFlowable()

    /**
     * Each change method below composes the default threading itself, so a threading change must
     * be repeated in every one.
     */
    fun updateTeam(team: Organization): Flowable<Boolean> =
        remoteDataStore.updateTeam(team).compose(RxUtils.flowableWithDefaultThreading())

    fun deleteTeam(organizationId: Int): Flowable<Boolean> =
        remoteDataStore.deleteTeam(organizationId).compose(RxUtils.flowableWithDefaultThreading())

    fun addTeam(teamName: String, user: User): Flowable<Organization> =
        remoteDataStore.addTeam(teamName, user).compose(RxUtils.flowableWithDefaultThreading())

    fun setTeamLogo(organizationId: Int, createdBitmap: Bitmap): Flowable<String> =
        remoteDataStore.setTeamLogo(organizationId, createdBitmap).compose(RxUtils.flowableWithDefaultThreading())

    fun getTeamMember(organizationId: Int): Flowable<List<User>> =
        remoteDataStore.getTeamMember(organizationId).compose(RxUtils.flowableWithDefaultThreading())

    fun addTeamMembers(organizationId: Int, newParticipants: ArrayList<Participant>): Flowable<Boolean> =
        remoteDataStore.addTeamMembers(organizationId, newParticipants).compose(RxUtils.flowableWithDefaultThreading())

    fun removeTeamMembers(peopleId: Int): Flowable<Boolean> = remoteDataStore.removeTeamMembers(peopleId).compose(RxUtils.flowableWithDefaultThreading())

    fun setTeamAdmin(organizationId: Int, userId: Int): Flowable<Boolean> =
        remoteDataStore.setTeamAdmin(organizationId, userId).compose(RxUtils.flowableWithDefaultThreading())

    fun revokeTeamAdmin(organizationId: Int, userId: Int): Flowable<Boolean> =
        remoteDataStore.revokeTeamAdmin(organizationId, userId).compose(RxUtils.flowableWithDefaultThreading())


}
