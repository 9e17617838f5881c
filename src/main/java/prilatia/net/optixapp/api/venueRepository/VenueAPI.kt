/*
 * Wraps a private Retrofit interface of venue, location, network, membership and issue-report
 * endpoints and exposes them as RxJava streams. Each public method builds its query or multipart
 * parameters, calls the matching `Api` method, maps the body to app models, applies
 * `withDefaultThreading`, and rethrows any failure through `ErrorHandling.parseError` together
 * with the endpoint path and the parameters sent. The access token and current venue id are read
 * fresh for each request. `getVenue` also persists the fetched venue and its settings to local
 * storage and zips that request with the profile-settings request.
 */
package prilatia.net.optixapp.api.venueRepository

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

import java.io.File
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.dataModels.ProfileOptions
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.doorAccess.DoorAccessService
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.Specialities
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.login.model.VenueListItemResponse
import prilatia.net.optixapp.features.reportIssue.WorkspaceSelectorActivity
import prilatia.net.optixapp.utilities.setString
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.venue.VenueInfo
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.VenueNetwork
import prilatia.net.optixapp.venue.venueLocation.VenueLocationsResponse
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Needs the application for shared preferences and token lookup, a configured `Retrofit` to build
 * the endpoint proxy, and the `VenueManager` that supplies the current venue id.
 */
class VenueAPI(
    private val app: PrilatiaApplication,
    retrofit: Retrofit,
    private val venueManager: VenueManager
) {
    private val api: VenueAPI.Api

    init {
        // Retrofit builds the implementation of the private `Api` interface once, and every
        // request in this class goes through it.
        api = retrofit.create(VenueAPI.Api::class.java!!)
    }

    /**
     * A getter, not a stored value, so each call reads the token at request time and a refreshed
     * token is picked up without rebuilding this object.
     */
    private val token: String
        get() = APIAuthService.getAccessToken(app)

    /**
     * Also read on each access, so requests follow whatever venue the manager currently holds.
     */
    private val venueId: Int
        get() = venueManager.venueId

    /**
     * Sends the issue as a multipart POST and emits true once the call completes; failures become
     * parsed errors carrying the form fields.
     */
    fun reportIssue(
        category: String,
        subcategory: String,
        locationId: Int,
        workspaceId: Int,
        note: String?,
        imageFile: File?
    ): Flowable<Boolean> {
        // Each entry becomes one multipart form field through `@PartMap`; optional fields are
        // added only when present.
        val params = hashMapOf<String, RequestBody>()
        params.put("venue_id", createTextBody(venueId.toString()))
        params.put("location_id", createTextBody(locationId.toString()))
        // `Locale.ROOT` keeps the lowercasing independent of the device language, so a category
        // such as "WIFI" always becomes "wifi".
        params.put("category1", createTextBody(category.lowercase(Locale.ROOT)))
        params.put("category2", createTextBody(subcategory.lowercase(Locale.ROOT)))
        if (null != note)
            params.put("notes", createTextBody(note))

        // The workspace is omitted when it equals the selector's default value, so the server
        // receives no ws_id in that case.
        if (workspaceId != WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE)
            params.put("ws_id", createTextBody(workspaceId.toString()))

        var filePart: MultipartBody.Part? = null
        if (null != imageFile) {
            val requestFile = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            // The part is always named "image" with file name "image.jpg", whatever the local file
            // is called.
            filePart = MultipartBody.Part.createFormData("image", "image.jpg", requestFile)
            // Flags to the server that an image part accompanies this request.
            params.put("withImage", createTextBody("1"))
        }

        return api.reportIssue(token, params, filePart)
            .map { true }
            .withDefaultThreading()
            .onErrorResumeNext { e ->
                val simpleParams = hashMapOf<String, Any>()
                // Copies the form fields into a plain map for the error report, since `parseError`
                // takes `Any` values.
                for (strKey in params.keys)
                    simpleParams[strKey] = params[strKey].toString()
                throw ErrorHandling.parseError(e, simpleParams, "venues/issues/create/")
            }
            .toFlowable()
    }

    fun getVenueLocations(): Flowable<List<VenueLocation>> {
        // Asks the server to embed these sub-objects in each location of the list.
        val scopeString = "hours,map,wifi_ip,gallery,amenities,host,marketplace"
        return api.getVenueLocations( venueId, scopeString )
            .map { response -> response.venueLocations }
            .withDefaultThreading()
            .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, hashMapOf("venue_id" to venueId, "scope" to scopeString), "locations/") }
            .toFlowable()
    }

    fun getVenueLocation(locationId: Int): Flowable<VenueLocation> {
        val scopeString = "hours,map,wifi_ip,gallery,amenities,host,marketplace"
        // The location id is sent as a path segment, so 42 requests "locations/get/42/".
        return api.getVenueLocation( "$locationId", scopeString)
            .map { response -> response.venueLocation }
            .withDefaultThreading()
            .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, hashMapOf("id" to locationId, "scope" to scopeString), "locations/get/{id}/") }
            .toFlowable()
    }

    fun getUserVenueList(email: String): Flowable<List<VenueListItem>> {
        val scope = "locations,custom_terms"
        val requestedAccessString = "1"
        // requested_access is sent as the string "1"; the error report records it as the number 1.
        return api.getUserVenueList(token, email, scope, requestedAccessString)
            .map { response -> response.venues }
            .withDefaultThreading()
            .onErrorResumeNext { e ->
                val errorParams = hashMapOf( "email" to email, "scope" to scope, "requested_access" to 1)
                throw ErrorHandling.parseError(e, errorParams, "members/memberships/")
            }
            .toFlowable()
    }

    fun getVenueList(longitude: Double, latitude: Double): Single<List<VenueListItem>> {
        // Latitude comes first although the parameters are ordered longitude, latitude:
        // getVenueList(-79.4, 43.7) sends "43.7,-79.4".
        val geoCoordinatesString = "$latitude,$longitude"
        val scopeString = "locations"
        // These values repeat the defaults declared on `Api.getVenueList`, so the error report
        // shows the full query actually sent.
        val errorParams = hashMapOf<String, Any>(
            "geo_coordinates" to geoCoordinatesString,
            "scope" to scopeString,
            "has_optix" to 1,
            "onboardable" to 1,
            "order" to "distance",
            "status" to 1,
            "limit" to 100)

        return api.getVenueList(
            token,
            geoCoordinatesString,
            scopeString)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, errorParams, "venues/") }
    }

    fun getVenue(venueId: Int): Single<Venue> {
        // Requests the full venue plus every related section the later side effects read, such as
        // membership.
        val scopeString = "full,organizations,membership,sign_on_methods,payout_methods,app_links,payment_gateway,integrations"
        val getVenueSingle = api.getVenue( "${venueId}", scopeString )
            .convertToJson()
            .doOnSuccess { json ->
                val venuePreferences = app.getSharedPreferences("venue", Context.MODE_PRIVATE)
                val venueEditor = venuePreferences.edit()
                // The raw JSON is stored before `Venue(json)` runs, so it is saved even if parsing
                // the model later fails.
                venueEditor.setString("venue" to json.toString())
                venueEditor.apply()
            }
            .map { json -> Venue(json) }
            .doOnSuccess { venue ->
                APIVenueService.venue = venue
                VenueSettings.with(app).writeSettings(venue)

                val membership = venue.membership
                if (null != membership) {
                    Features.with(app).writeFeatures(membership)
                    FeaturesVersion.with(app).writeFeaturesVersion(membership)
                    Specialities.with(app).writeSpecialities(membership)
                }

                // Runs after the venue and settings are stored, as the last step of a successful
                // venue fetch.
                DoorAccessService.fetchCredentials()
            }

        // Fetched alongside the venue; its result is used only for the preferences it writes.
        val getVenueProfileSettingsSingle = api.getVenueProfileSettings( "${venueId}" )
            .convertToJson()
            .map { json -> ProfileOptions(json)  }
            .doOnSuccess { options ->
                Specialities.with(app).writeSpecialities(options)
                ProfileOptions.writeRequiredFields(app, options)
            }

        // Both requests must succeed; the zip emits the venue and discards the profile options,
        // and a failure in either one fails the whole call, which is then parsed without request
        // parameters.
        return Single.zip(getVenueSingle, getVenueProfileSettingsSingle, BiFunction { venue, profileSettings -> venue  })
            .withDefaultThreading()
            .onErrorResumeNext { e -> throw ErrorHandling.parseError(e)  }
    }

    fun getIsNetwork(): Single<Boolean> {
        // Fixed venue id queried with portal set to 1 to read the app configuration.
        val portalVenueId = 22953
        val scope = "basic,membership"
        val portal = 1
        return api.getVenue( "$portalVenueId", scope, "$portal")
            .convertToJson()
            .map { json -> Venue(json).appConfig?.isNetworkEnabled() ?: false }
            .withDefaultThreading()
            .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, hashMapOf("id" to portalVenueId, "scope" to scope, "portal" to portal), "venues/get/{id}") }
    }

    fun getVenueNetwork(venueId: Int): Single<VenueNetwork> {
        val venueScope = "venues,locations,membership,gallery,host"

        // Parses the network JSON by hand, building each venue together with its locations.
        return api.getVenueNetwork(token, venueId.toString(), venueScope)
            .convertToJson()
            .map {json ->
                val network = json.optJSONObject("network")
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Network Unavailable", "Unable to load network information")
                val networkId = network.optInt("network_id", -1)
                val networkName = network.optString("name", "")
                val venues = arrayListOf<VenueInfo>()

                // A missing or empty "venues" array leaves the list empty instead of failing.
                val venuesJSONArray = network.optJSONArray("venues")
                if (null != venuesJSONArray) {
                    val size = venuesJSONArray.length()
                    if (size > 0) {
                        (0 until size).forEach { i ->
                            val venueJSON = venuesJSONArray.getJSONObject(i)
                            val locationsJSONArray = venueJSON.optJSONArray("locations")
                            val locations = arrayListOf<VenueLocation>()
                            // Locations are parsed for every venue, before the membership filter
                            // below decides whether the venue is kept.
                            if (null != locationsJSONArray) {
                                val locationsSize = locationsJSONArray.length()
                                if (locationsSize > 0) {
                                    (0 until locationsSize).forEach { j ->
                                        val locationJSON = locationsJSONArray.getJSONObject(j)
                                        locations.add( VenueLocation(locationJSON))
                                    }
                                }
                            }

                            val nVenue = Venue(venueJSON)
                            // Only venues with an active membership are listed
                            if (nVenue.membership.status == 1) {
                                venues.add(VenueInfo(nVenue, locations))
                            }
                        }
                    }
                }

                // The name falls back to "" when the field is absent.
                VenueNetwork( networkName, venues )
            }
            .withDefaultThreading()
            .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, hashMapOf("venue_id" to venueId, "scope" to venueScope), "networks/venue/") }
    }

    private fun createTextBody(text: String): RequestBody {
        // Every text field is sent as a multipart/form-data part.
        return text.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }

    /**
     * Paths are relative to the base URL of the `Retrofit` passed to the constructor; the
     * `access_token` header is sent only on endpoints that declare it.
     */
    private interface Api {
        //region venue
        @GET("venues/get/{id}")
        fun getVenue(@Path("id") id: String, @Query("scope") scope: String, @Query("portal") portal: String = "1" ): Single<ResponseBody>

        /**
         * Defaults fill the fixed filters, so callers pass only the token, the coordinates and the
         * scope.
         */
        @GET("venues/")
        fun getVenueList(@Header("access_token") token: String, @Query("geo_coordinates") name: String, @Query("scope") scope: String, @Query("has_optix") hasOptix: Int = 1, @Query("onboardable") onboardable: Int = 1, @Query("order") order: String = "distance", @Query("status") status: Int = 1, @Query("limit") limit: Int = 100 ): Single<RetrofitResponse<List<VenueListItem>>>
        //endregion

        //region user
        @GET("members/memberships/")
        fun getUserVenueList(@Header("access_token") token: String, @Query("email") email: String, @Query("scope") scope: String, @Query("requested_access") requestedAccess: String): Single<VenueListItemResponse>
        //endregion

        @GET("venues/options/profileFields/")
        fun getVenueProfileSettings(@Query("venue_id") venueId: String): Single<ResponseBody>

        //region Networks
        @GET("networks/venue/")
        fun getVenueNetwork(@Header("access_token") token: String, @Query("venue_id") venueId: String, @Query("scope") scope: String): Single<ResponseBody>
        //endregion

        //region Locations
        @GET("locations/")
        fun getVenueLocations( @Query("venue_id") venue_id: Int, @Query("scope") scope: String ): Single<VenueLocationsResponse>

        /**
         * Returns the wrapper class below, whose "response" field holds the single location.
         */
        @GET("locations/get/{id}/")
        fun getVenueLocation( @Path("id") id: String, @Query("scope") scope: String ): Single<VenueLocationResponse>
        //endregion

        @Multipart
        @POST("venues/issues/create/")
        fun reportIssue( @Header("access_token") token: String,
                         @PartMap params: HashMap<String, RequestBody>,
                         @Part file: MultipartBody.Part?): Single<Response<ResponseBody>>
    }

    class VenueLocationResponse(@Expose @SerializedName("response") val venueLocation: VenueLocation)
}
