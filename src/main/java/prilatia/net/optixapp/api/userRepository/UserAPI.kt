/*
 * Calls the member and user routes of the REST server through a private Retrofit interface. Most
 * calls use two generic methods that take the route as a URL and return the raw body. A few typed
 * routes return a RetrofitResponse envelope that unwrap turns into the model. Each public method
 * builds a parameter map, reads the access token and venue id at call time, applies
 * withDefaultThreading, and converts the body. On failure, the throwable is replaced by the error
 * ErrorHandling.parseError builds from it, the sent params and the route.
 */
package prilatia.net.optixapp.api.userRepository

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIRoutes
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.authUser.model.CheckIn
import prilatia.net.optixapp.authUser.model.UserNotification
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserStatus
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.survey.SurveyQuestion
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.features.teams.model.Skill
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.convertToBoolean
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

/**
 * The member and user endpoints of the REST server (Retrofit): favourites, device registration,
 * survey, check-in V1, member lookups, custom properties, skills, terms and sign-up. Every call
 * sends the current access token; answers arrive on the main thread.
 */
class UserAPI(
    retrofit: Retrofit,
    private val app: PrilatiaApplication,
    private val auth: AuthManager,
    private val venueManager: VenueManager
) {

    /**
     * Created once per instance from the Retrofit passed in, so every call shares its base URL and
     * converters.
     */
    private val api: Api = retrofit.create(Api::class.java)

    /**
     * A getter rather than a stored value, so each request sends the token AuthManager holds at
     * that moment.
     */
    private val token: String
        get() = auth.accessToken()

    /**
     * Read from VenueManager at each call. Methods that take their own venueId parameter shadow
     * this property and send the passed value instead.
     */
    private val venueId: Int
        get() = venueManager.venueId

    /**
     * The same params map is passed to parseError, so the error it builds carries what was sent.
     */
    fun addUserFavoriteResource(resourceId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("resource_id" to resourceId, "venue_id" to venueId)
        return api.post(APIRoutes.users_favourites_add, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.users_favourites_add) }
    }

    fun removeUserFavoriteResource(resourceId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("resource_id" to resourceId, "venue_id" to venueId)
        return api.post(APIRoutes.users_favourites_delete, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.users_favourites_delete) }
    }

    /**
     * Null device and push ids are sent as empty strings; every other field is sent as read from
     * the DeviceInformation.
     */
    fun updateDeviceInformation(info: DeviceInformation): Single<Boolean> {
        val params = hashMapOf<String, Any>(
            "venue_id" to venueId,
            "device_id" to (info.deviceId ?: ""),
            "device_type_id" to info.deviceTypeId,
            "model" to info.model,
            "os_version" to info.osVersion,
            "push_token" to (info.pushToken ?: ""),
            "app_version" to info.appVersion,
            "app_build" to info.appBuild,
            "package_name" to info.packageName,
            "location_status" to info.locationStatus
        )
        return api.post(APIRoutes.users_devices_store, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.users_devices_store) }
    }

    /**
     * Empty when the server has no question for this member now.
     */
    fun obtainSurveyQuestion(): Maybe<SurveyQuestion> {
        // Only the venue id is sent; the token identifies the member.
        val params = hashMapOf<String, Any>("venue_id" to venueId)
        // A successful envelope with a null response completes empty. Any other envelope,
        // including an unsuccessful one, goes through unwrap. Errors are wrapped with Maybe.error
        // because the chain is a Maybe here.
        return api.getSurveyQuestion(token, params)
            .withDefaultThreading()
            .flatMapMaybe { response ->
                if (response.isSuccessful && response.response == null) Maybe.empty()
                else Maybe.just(response.unwrap())
            }
            .onErrorResumeNext { e: Throwable -> Maybe.error(ErrorHandling.parseError(e, params, APIRoutes.surveys_getQuestion)) }
    }

    fun answerSurveyQuestion(question: SurveyQuestion, answer: String, comment: String, skip: Boolean): Single<Boolean> {
        // Booleans are sent as 1 or 0 form values, for example skip true gives "skip"=1.
        val params = hashMapOf<String, Any>(
            "venue_id" to venueId,
            "question_id" to question.questionId,
            "answer" to answer,
            "comment" to comment,
            "skip" to if (skip) 1 else 0
        )
        return api.post(APIRoutes.surveys_addAnswer, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.surveys_addAnswer) }
    }

    //region check-in V1
    fun checkInStatusV1(locationId: Int): Single<CheckIn> {
        // The CheckIn built here carries only the location, the server's checked_in flag (false
        // when missing) and the current venue id; title, message and the other fields are null.
        val params = hashMapOf<String, Any>("venue_id" to venueId, "location_id" to locationId)
        return api.get(APIRoutes.members_checkin_status, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json -> CheckIn(locationId, json.optBoolean("checked_in", false), null, null, null, venueId, null) }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_checkin_status) }
    }

    /**
     * Asks the server what a change to the other state would mean (a prompt title and message,
     * e.g. a charge) without making it.
     */
    fun checkInValidateV1(newStatus: CheckIn): Single<CheckIn> {
        // The route follows the current state. For example, checkedIn false picks the create route
        // and yields a CheckIn with checkedIn true, whose title and message are empty strings when
        // absent. The validate=1 field is what makes this call different from checkInV1 and
        // checkOutV1.
        val route = if (newStatus.checkedIn) APIRoutes.members_checkin_cancel else APIRoutes.members_checkin_create
        val params = hashMapOf<String, Any>("venue_id" to venueId, "location_id" to newStatus.locationId, "validate" to 1)
        return api.post(route, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                CheckIn(newStatus.locationId, !newStatus.checkedIn,
                    json.optString("title", ""), json.optString("message", ""), null, venueId, null)
            }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, route) }
    }

    fun checkInV1(locationId: Int): Single<CheckIn> {
        val params = hashMapOf<String, Any>("venue_id" to venueId, "location_id" to locationId)
        // Unlike the validate call, a missing title or message becomes null here, because
        // optString is given a null fallback.
        return api.post(APIRoutes.members_checkin_create, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                CheckIn(locationId, true, json.optString("title", null), json.optString("message", null), null, venueId, null)
            }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_checkin_create) }
    }

    fun checkOutV1(locationId: Int): Single<CheckIn> {
        val params = hashMapOf<String, Any>("venue_id" to venueId, "location_id" to locationId)
        // Mirrors checkInV1 on the cancel route, with the resulting checkedIn fixed to false.
        return api.post(APIRoutes.members_checkin_cancel, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                CheckIn(locationId, false, json.optString("title", null), json.optString("message", null), null, venueId, null)
            }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_checkin_cancel) }
    }
    //endregion

    /**
     * Whether this app version is still supported, and the page to show when it is not.
     */
    fun getUserUpdates(deviceId: String): Single<UserNotification> {
        // The device id is sent alongside the venue id; the result is whatever UserNotification
        // reads from the JSON.
        val params = hashMapOf<String, Any>("venue_id" to venueId, "device_id" to deviceId)
        return api.get(APIRoutes.other_getNotifications, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json -> UserNotification(json) }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.other_getNotifications) }
    }

    fun getOrganization(teamId: String): Single<Organization> {
        // Only the "people" scope is requested. No params map is sent, so one is built just for
        // parseError.
        val scope = "people"
        return api.getOrganization(token, teamId, scope)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, hashMapOf("id" to teamId, "scope" to scope), APIRoutes.organizations_get) }
    }

    /**
     * Fills in the member status of [email] at the current venue.
     */
    fun getUserStatusByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> {
        // Looks up the e-mail at the current venue.
        val params = hashMapOf<String, Any>("venue_id" to venueId, "email" to email)
        return api.get(APIRoutes.members_mobile_lookup, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                loginUserStatus.userStatus = UserStatus(json)
                // The map callback changes the passed LoginUserStatus in place and emits that same
                // instance, so the caller's object holds the new status.
                loginUserStatus
            }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_mobile_lookup) }
            .toFlowable()
    }

    /**
     * Uses the venueId argument, not the current venue, and reads "exists", which defaults to
     * false when missing.
     */
    fun getMemberExistsByEmail(venueId: Int, email: String): Single<Boolean> {
        val params = hashMapOf<String, Any>("venue_id" to venueId, "email" to email)
        return api.get(APIRoutes.members_mobile_exists, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json -> json.optBoolean("exists", false) }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_mobile_exists) }
    }

    /**
     * The member with its plans and teams; [includeStatus] adds the onboarding status
     * ("membership_status").
     */
    fun getMember(memberId: Int, includeStatus: Boolean): Flowable<Member> {
        // For example, includeStatus true sends scope "plans,organizations,membership_status". The
        // member id goes into the URL path as a string.
        val scope = if (includeStatus) "plans,organizations,membership_status" else "plans,organizations"
        return api.getMember(token, memberId.toString(), hashMapOf("scope" to scope))
            .withDefaultThreading()
            .convertToJson()
            .map { json -> Member(json, venueId) }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, hashMapOf("id" to memberId, "scope" to scope), APIRoutes.members_get) }
            .toFlowable()
    }

    /**
     * Uses the venueId argument rather than the current venue.
     */
    fun getCustomPropertyGroups(venueId: Int, referenceType: String, referenceId: Int, isPublic: Boolean, isRequired: Boolean?): Single<List<PropertyGroup>> {
        val params = hashMapOf<String, Any>(
            "venue_id" to venueId,
            "reference_type" to referenceType,
            "reference_id" to referenceId,
            "is_public" to if (isPublic) 1 else 0
        )
        // A null isRequired leaves the field out entirely, so the server applies no filter on it;
        // true or false sends 1 or 0.
        if (isRequired != null) params["is_required"] = if (isRequired) 1 else 0
        return api.getPropertyGroups(token, params)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.properties_display) }
    }

    /**
     * Saves one property: [valueId] is what the value is kept under (the profile screens pass the
     * member's id), [selectedProperties] the chosen option ids and [valueList] the typed values.
     */
    fun setCustomProperty(propertyId: Int, valueId: Int, selectedProperties: ArrayList<Int>, valueList: ArrayList<String>): Single<Boolean> {
        val params = hashMapOf<String, Any>("property_id" to propertyId, "value_id" to valueId, "venue_id" to venueId)
        // Each list entry becomes an indexed form field. For example, options [4, 9] give
        // options[0]=4 and options[1]=9. Empty lists add no fields.
        selectedProperties.forEachIndexed { i, option -> params["options[$i]"] = option }
        valueList.forEachIndexed { i, value -> params["values[$i]"] = value }
        return api.post(APIRoutes.properties_saveValue, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.properties_saveValue) }
    }

    /**
     * Skills in use at the venue matching [search]; with [addSearch] the typed text is offered
     * first when no skill matches it exactly.
     */
    fun searchUserSkills(search: String, addSearch: Boolean): Single<List<Skill>> {
        val params = hashMapOf<String, Any>("search" to search, "venue_id" to venueId, "limit" to 20)
        // At most 20 results are asked for. The exact-match check is case-sensitive: searching
        // "kotlin" with results ["Kotlin"] and addSearch true emits ["kotlin", "Kotlin"].
        return api.searchSkills(token, params)
            .withDefaultThreading()
            .unwrap()
            .map { skills ->
                if (addSearch && search.isNotEmpty() && skills.none { it.skill == search }) listOf(Skill(search)) + skills
                else skills
            }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.users_availableSkills) }
    }

    /**
     * Uses the venueId and memberId arguments rather than the current venue.
     */
    fun agreeToCustomTerms(venueId: Int, memberId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("venue_id" to venueId, "member_id" to memberId)
        return api.post(APIRoutes.members_terms_agree, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_terms_agree) }
    }

    fun searchMember(search: String): Flowable<List<User>> {
        // A missing "users" array gives a range of zero and so an empty list; the !! is reached
        // only when the array exists.
        val params = hashMapOf<String, Any>("search" to search, "venue_id" to venueId, "limit" to 20)
        return api.get(APIRoutes.users_search, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                val users = json.optJSONArray("users")
                (0 until (users?.length() ?: 0)).map { User(users!!.getJSONObject(it)) }
            }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.users_search) }
            .toFlowable()
    }

    fun signupUser(email: String, firstname: String, lastname: String, password: String, recaptchaToken: String): Single<User> {
        val params = hashMapOf<String, Any>(
            "venue_id" to venueId,
            "email" to email,
            "name" to firstname,
            "surname" to lastname,
            "password" to password,
            "recaptcha_token" to recaptchaToken
        )
        // The current token is sent even for sign-up. The user is read from a "user" object, or
        // from the whole body when there is none.
        return api.post(APIRoutes.users_registration_signup, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json -> User(json.optJSONObject("user") ?: json) }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params - "password", APIRoutes.users_registration_signup) }
    }

    fun completeRegistration(email: String, firstname: String, lastname: String, password: String): Single<User> {
        val params = hashMapOf<String, Any>(
            "venue_id" to venueId,
            "email" to email,
            "name" to firstname,
            "surname" to lastname,
            "password" to password
        )
        // Same shape as signupUser but without a recaptcha token, posting to the completion route.
        return api.post(APIRoutes.users_registration_complete, token, params)
            .withDefaultThreading()
            .convertToJson()
            .map { json -> User(json.optJSONObject("user") ?: json) }
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params - "password", APIRoutes.users_registration_complete) }
    }

    fun requestMembership(): Single<Boolean> {
        val params = hashMapOf<String, Any>("venue_id" to venueId)
        // Only the venue id is sent; the token identifies who asks to join.
        return api.post(APIRoutes.members_mobile_connect, token, params)
            .withDefaultThreading()
            .convertToBoolean()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, APIRoutes.members_mobile_connect) }
    }

    private interface Api {
        @GET
        fun get(@retrofit2.http.Url route: String, @Header("access_token") token: String,
                @QueryMap params: HashMap<String, Any>): Single<ResponseBody>

        @FormUrlEncoded
        @POST
        fun post(@retrofit2.http.Url route: String, @Header("access_token") token: String,
                 @FieldMap params: HashMap<String, Any>): Single<ResponseBody>

        @GET("surveys/getQuestion/")
        fun getSurveyQuestion(@Header("access_token") token: String,
                              @QueryMap params: HashMap<String, Any>): Single<RetrofitResponse<SurveyQuestion>>

        @GET("members/get/{id}")
        fun getMember(@Header("access_token") token: String, @Path("id") memberId: String,
                      @QueryMap params: HashMap<String, Any>): Single<ResponseBody>

        /**
         * The scope goes as a single query parameter, not through a map.
         */
        @GET("organizations/get/{id}")
        fun getOrganization(@Header("access_token") token: String, @Path("id") teamId: String,
                            @retrofit2.http.Query("scope") scope: String): Single<RetrofitResponse<Organization>>

        @GET("properties/display/")
        fun getPropertyGroups(@Header("access_token") token: String,
                              @QueryMap params: HashMap<String, Any>): Single<RetrofitResponse<List<PropertyGroup>>>

        @GET("users/availableSkills")
        fun searchSkills(@Header("access_token") token: String,
                         @QueryMap params: HashMap<String, Any>): Single<RetrofitResponse<List<Skill>>>
    }
}
