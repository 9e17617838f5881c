/*
 * Wraps four team endpoints: team detail, membership update, specialty search and team directory.
 * Each public method adds an access token and the current venue id where needed, applies
 * `withDefaultThreading`, and either unwraps the body or maps the HTTP status to a Boolean.
 * Failures are rethrown through `ErrorHandling.parseError` with the same parameters and endpoint
 * path. Specialty search results also pass through a local step that can prepend the user's own
 * search term.
 */
package prilatia.net.optixapp.api.teamRepository

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import okhttp3.ResponseBody
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.features.teams.model.Specialty
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager
import java.util.Locale

/**
 * Allows access to team endpoints on the server.
 */
class TeamAPI(val retrofit: Retrofit, private val app: PrilatiaApplication,
              private val auth: AuthManager, private val venueManager: VenueManager) {

    /**
     * The Retrofit proxy is created once per instance and shared by all methods.
     */
    private val api = retrofit.create(Api::class.java)

    interface Api {

        @FormUrlEncoded @POST("venues/organizations/update/")
        fun updateTeamMembership(
                @Header("access_token") accessToken: String,
                @FieldMap data: Map<String, @JvmSuppressWildcards Any>): Single<Response<ResponseBody>>

        // The language header receives `Locale.getDefault().toString()`, which has a form such as
        // `en_US`.
        @GET("organizations/availableSpecialties")
        fun searchTeamSpecialities(
                @Header("access_token") accessToken: String,
                @Header("Accept-Language") language: String,
                @QueryMap params: Map<String, @JvmSuppressWildcards Any>
        ): Single<RetrofitResponse<List<Specialty>>>

        @GET("organizations/directory")
        fun getTeamDirectory(
                @Header("access_token") accessToken: String,
                @Query("venue_id") venueId: String?
        ): Single<RetrofitResponse<List<Organization>>>

        // Retrofit replaces `{id}` with `teamId`; the same template string is passed to the error
        // parser.
        @GET("organizations/get/{id}")
        fun getTeamDetail(
                @Header("access_token") accessToken: String,
                @Path("id") teamId: String,
                @Query("scope") scope: String?
        ): Single<RetrofitResponse<Organization>>

    }

    /**
     * These are getters, so every request reads the current token and venue rather than values
     * captured at construction.
     */
    private val token: String get() = APIAuthService.getAccessToken(app)
    private val venueId : Int get() = venueManager.venueId

    /**
     * The scope is fixed to "people" and appears in both the query and the error parameters.
     */
    fun getTeamDetail(teamId: Int): Single<Organization> {
        val scope = "people"
        return api.getTeamDetail(token, teamId.toString(), scope)
                .withDefaultThreading()
                .unwrap()
                .onErrorResumeNext { throw ErrorHandling.parseError(it,
                        hashMapOf("id" to teamId, "scope" to scope),
                        "organizations/get/{id}") }
    }

    /**
     * The flag is sent as "1" or "0". This call takes its token from `auth.accessToken()`, not
     * `APIAuthService`, and a non-2xx reply maps to `false` instead of an error.
     */
    fun updateTeamMembership(teamId: Int, listOnDirectory: Boolean): Single<Boolean> {
        val params = hashMapOf(
                "org_id" to teamId,
                "venue_id" to venueManager.venueId,
                "list_on_directory" to if (listOnDirectory) "1" else "0"
        )
        return api.updateTeamMembership(auth.accessToken(), params)
                .withDefaultThreading()
                .map { response -> response.isSuccessful }
                .onErrorResumeNext { throw ErrorHandling.parseError(
                        it, params, "venues/organizations/update/") }
    }

    /**
     * The server is asked for at most 20 specialties that are in use in this venue. All values are
     * sent as strings.
     */
    fun searchTeamSpecialities(search: String): Single<List<Specialty>> {
        val params = hashMapOf(
                "search" to search,
                "only_used" to "1",
                "venue_id" to venueId.toString(),
                "limit" to "20"
        )
        return api.searchTeamSpecialities(token, Locale.getDefault().toString(), params)
                .withDefaultThreading()
                .unwrap()
                .map { list -> createFilteredSpecialities(list, search) }
                .onErrorResumeNext { throw ErrorHandling.parseError(
                        it, params, "organizations/availableSpecialties") }
    }

    /**
     * The venue id is read once for the request and again when an error is built.
     */
    fun getTeamDirectory(): Single<List<Organization>> =
            api.getTeamDirectory(token, venueId.toString())
                    .withDefaultThreading()
                    .unwrap()
                    .onErrorResumeNext { throw ErrorHandling.parseError(it,
                            hashMapOf("venue_id" to venueId),
                            "organizations/directory") }

    /**
     * For search "Cardio" and suggestions ["Cardiology"], no entry matches exactly (the comparison
     * is case-sensitive), so the result is ["Cardio", "Cardiology"]. If "Cardio" is already
     * suggested, or the search is empty, the suggestions come back unchanged.
     */
    private fun createFilteredSpecialities(suggested : List<Specialty>, search : String) : List<Specialty>{
        // creating array list of suggested specialities:
        val specialities = ArrayList(suggested)

        // inserting the search term if it's not among the suggested specialities:
        if (suggested.none { it.specialty == search } && search.isNotEmpty()) {
            // Index 0 puts the typed term ahead of the server suggestions.
            specialities.add(0, Specialty(search, 1))
        }
        // Returns a read-only copy, so callers cannot change the working list.
        return specialities.toList()
    }

}
