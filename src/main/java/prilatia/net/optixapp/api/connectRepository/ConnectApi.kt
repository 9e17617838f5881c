/*
 * Wraps a Retrofit service for member-directory and connect-group requests, returning RxJava
 * streams with the project's default threading. listMembers builds a query map from optional
 * filters and a header map, then maps the response to its member list as a Flowable.
 * getConnectGroups sends token and location directly, unwraps the response and splits it into
 * groups, dropping invalid ones. Both pass failures to ErrorHandling.parseError with the request
 * parameters and endpoint path.
 */
package prilatia.net.optixapp.api.connectRepository

import com.google.gson.annotations.Expose

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.InvalidGroup
import prilatia.net.optixapp.features.homepage.model.separateSectionIntoGroups
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class ConnectApi(retrofit: Retrofit) {

    private val api: Api = retrofit.create(Api::class.java)


    fun listMembers(token: String,
                    venueId: Int,
                    currentLocationId: Int,
                    locationIds: List<Int>,
                    skills: List<String>): Flowable<List<Member>> {

        // venue_id is always sent; the other keys are added only when their filter is present.
        val params = hashMapOf(
                "venue_id" to venueId.toString()
        )

        // Any negative id, such as -1, leaves out user_location_id; 0 and above are sent.
        if (currentLocationId > -1) {
            params["user_location_id"] = currentLocationId.toString()
        }

        if (locationIds.isNotEmpty()) {
            // Lists become indexed keys, so locationIds [10, 20] give location_id[0]=10 and
            // location_id[1]=20; skills follow the same pattern.
            locationIds.forEachIndexed { i, locationId ->
                params["location_id[$i]"] = locationId.toString()
            }
        }

        if (skills.isNotEmpty()) {
            skills.forEachIndexed { i, skill ->
                params["skills[$i]"] = skill
            }
        }

        return api.listMembers(
                headers = createDefaultHeaders(token),
                params = params)
                .withDefaultThreading()
                .map { it.members }
                .onErrorResumeNext {
                    // Throwing inside the resume function means the stream still ends in error;
                    // parseError gets the same params that were sent, for reporting.
                    throw ErrorHandling.parseError(it, params, "members/directory/users/")
                }
                .toFlowable()
    }

    fun getConnectGroups(token: String, locationId: Int): Single<List<Group>> = api.getConnectGroups(token, locationId).withDefaultThreading()
            .unwrap()
            .map {
                // Sections are split into groups first, then every InvalidGroup produced by that
                // split is removed.
                it.groups.separateSectionIntoGroups()
                        .filterNot { group -> group is InvalidGroup }
                        .toList()
            }
            .onErrorResumeNext {
                // The error context here carries location_id as an Int, not the String values
                // listMembers uses.
                throw ErrorHandling.parseError(it, hashMapOf("location_id" to locationId), "members/mobile/connect/")
            }

    private fun createDefaultHeaders(token: String): Map<String, String> {
        val headers = HashMap<String, String>()
        // Uses the same access_token header name that getConnectGroups sets through @Header.
        headers["access_token"] = token
        return headers
    }

    private interface Api {


        @GET("members/directory/users/")
        fun listMembers(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any?>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Single<DirectoryResponse>

        @GET("members/mobile/connect/")
        fun getConnectGroups(@Header("access_token") token: String, @Query("location_id") locationId: Int): Single<RetrofitResponse<GroupsApiResponse>>

        data class GroupsApiResponse(
                @Expose val groups: List<Group>)
    }


}
