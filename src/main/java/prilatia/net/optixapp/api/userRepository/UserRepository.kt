/*
 * Collects the signed-in user's account operations behind one class and returns RxJava streams
 * from three backends: the Retrofit-based `UserAPI`, the service-based `UserAPI_NonRetrofit`, and
 * Apollo GraphQL operations built here. Check-in status, validation, commit and check-out branch
 * on the plan feature version: version 1 uses the V1 REST calls, and other versions build GraphQL
 * operations scoped to the current venue id and the authenticated user id. Each GraphQL call runs
 * through `withDefaultThreading`. A map step then calls `throwIfHaveErrors` before reading data,
 * and `onErrorResumeNext` rethrows every failure through the matching `ErrorHandling` query or
 * mutation parser. `AuthManager` and `VenueManager` are shared with `UserAPI`, and a local store
 * caches organizations.
 */
package prilatia.net.optixapp.api.userRepository

import android.graphics.Bitmap
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional.Companion.presentIfNotNull
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import prilatia.net.optixapp.CheckinCommitMutation
import prilatia.net.optixapp.CheckinDraftQuery
import prilatia.net.optixapp.CheckinStatusQuery
import prilatia.net.optixapp.CheckoutCommitMutation
import prilatia.net.optixapp.GetAccountContractsQuery
import prilatia.net.optixapp.GetMeQuery
import prilatia.net.optixapp.GetUserProfileQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.UpdateUserAccountMutation
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.authUser.model.CheckIn
import prilatia.net.optixapp.authUser.model.UserNotification
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettings
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItemType
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.survey.SurveyQuestion
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.features.teams.model.Skill
import prilatia.net.optixapp.type.UnitType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.errorHandling.ErrorType
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import kotlin.math.roundToInt

/**
 * Keeps `retrofit` only as a constructor argument for `UserAPI`, not as a property. `auth` and
 * `venueManager` are read on every call, so venue and user ids reflect their state at call time.
 */
class UserRepository(
    private val app: PrilatiaApplication,
    retrofit: Retrofit,
    private val auth : AuthManager,
    private val venueManager : VenueManager,
    val apollo: ApolloClient
) {

    /**
     * Wraps the app-level user and auth services; login, profile, password, member,
     * notification-setting and profile-picture calls go through it, and this class adds
     * `withDefaultThreading` to each of them.
     */
    private val userApiNonRetrofit = UserAPI_NonRetrofit(
        APIUserService(app),
        APIAuthService(app)
    )
    /**
     * Receives the same `auth` and `venueManager` instances as this repository, so both sides act
     * on the same user and venue.
     */
    private val userApi = UserAPI(retrofit, app, auth, venueManager)
    /**
     * Used only by `getOrganization`, as a cache that is read first and written with each network
     * result; it is created per repository instance.
     */
    private val localDataStore = UserLocalDataStore()

    /**
     * Asks `auth` on every read rather than caching the answer, so a logout is seen immediately.
     */
    val isLoggedIn: Boolean
        get() = auth.isLoggedIn()

    /**
     * `Flowable.just` evaluates `auth.userId()` when this method runs, so subscribers get that
     * single id and completion, not later changes.
     */
    fun getUserId(): Flowable<Int> {
        return Flowable.just(auth.userId())
    }

    /**
     * Like `getUserId`, this captures `auth.authUser()` when the getter runs and emits it once.
     */
    val user: Flowable<Optional<User>>
        get() = Flowable.just(Optional.of(auth.authUser()))

    /**
     * Chooses the add or remove endpoint from the flag; both report their outcome as a
     * `Single<Boolean>`.
     */
    fun setResourceFavorite(id: Int, isFavorite: Boolean): Single<Boolean> {
        return if (isFavorite) {
            userApi.addUserFavoriteResource(id)
        } else {
            userApi.removeUserFavoriteResource(id)
        }
    }

    /**
     * Checks local login before any network work. On success it emits the `DeviceInformation` that
     * was passed in, not a server copy, and API errors are converted by
     * `ErrorHandling.parseError`. When logged out, it fails with `UNAUTHORIZED`/`CUSTOM` without
     * calling the API.
     */
    fun updateDeviceInfo(deviceInformation: DeviceInformation): Single<DeviceInformation> {
        return if (isLoggedIn) userApi.updateDeviceInformation(deviceInformation)
            .map { deviceInformation }
            .onErrorResumeNext { throw ErrorHandling.parseError(it) }
        else
            Single.error(ErrorInfo(ErrorType.UNAUTHORIZED, ErrorOrigin.CUSTOM, null, "User not logged in locally"))
    }

    fun obtainSurveyQuestion(): Maybe<SurveyQuestion> {
        return userApi.obtainSurveyQuestion()
    }

    fun answerSurveyQuestion(
        surveyQuestion: SurveyQuestion,
        answer: String,
        comment: String,
        skip: Boolean
    ): Single<Boolean> {
        return userApi.answerSurveyQuestion(surveyQuestion, answer, comment, skip)
    }

    /**
     * Compares the plan version as the string "1"; any other value, including a missing or
     * non-numeric one, takes the GraphQL path.
     */
    fun checkInStatus(location_id: Int): Flowable<CheckIn> {
        if (FeaturesVersion.with(app).getFeatureVersion(FeaturesVersion.PLAN_VERSION) == "1") {
            return userApi.checkInStatusV1(location_id).toFlowable()
        }

        // Sends the single requested location as a one-element id list, so the active check-ins
        // returned are those the query matches for that location.
        val query = CheckinStatusQuery(
            venueManager.venueId.toString(),
            presentIfNotNull(arrayListOf(location_id.toString()))
        )

        return apollo.query(query).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // A missing `data`, `me` or `user` produces null here, which is treated the same
                // as an empty list.
                val checkins = response.data?.me?.user?.active_checkins

                // Any active check-in counts as checked in; only `checkedIn` differs between the
                // two results. For example, one active check-in gives `CheckIn(location_id, true,
                // …)` and zero gives `false`.
                if (checkins == null || checkins.isEmpty()) {
                    CheckIn(location_id, false, null, null, null, venueManager.venueId, null)
                }
                else {
                    CheckIn(location_id, true, null, null, null, venueManager.venueId, null)
                }

            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
            .toFlowable()
    }

    /**
     * Prepares the opposite of `newStatus.checkedIn` and builds the confirmation prompt to show
     * before committing. Version 1 delegates to the REST validator.
     */
    fun checkInValidate(newStatus: CheckIn): Single<CheckIn> {

        if (FeaturesVersion.with(app).getFeatureVersion(FeaturesVersion.PLAN_VERSION) == "1") {
            return userApi.checkInValidateV1(newStatus)
        }

        val query = CheckinDraftQuery(
            venueManager.venueId.toString(),
            presentIfNotNull(newStatus.locationId.toString()),
            presentIfNotNull(auth.userId().toString())
        )

        return apollo.query(query).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // With no payment options or no selected venue location, it returns a plain toggle
                // with null title and message, so no prompt text is produced.
                if(response.data?.checkinDraft?.available_payments?.isEmpty() == true || VenueLocation.getSelectedVenueLocation(app) == null) {
                    return@map CheckIn(newStatus.locationId, !newStatus.checkedIn, null, null, null, venueManager.venueId, null)
                }


                // Only the first available payment is read; any further payment options are
                // ignored.
                val payment = response.data!!.checkinDraft.available_payments[0].paymentFragment
                // Cannot be null here, because the early return above already handled a missing
                // selected location.
                val selectedLocation = VenueLocation.getSelectedVenueLocation(app)!!
                // The title stays empty in every branch except the allowance-overage one; the
                // message stays empty when no branch sets it.
                var prompt_title = ""
                var prompt_message = ""

                // The currency symbol falls back to an empty string when no venue is loaded, so
                // the formatted total then has no symbol.
                val venue = APIVenueService.venue
                val currencySymbol = venue?.currencySymbol ?: ""
                val totalString = AppUtil.formatCurrency(currencySymbol, payment.total.toFloat())
                // The account type chooses between the personal-invoice wording and the
                // team-invoice wording, which also names the account.
                val accountType = Account.AccountType.fromString(payment.account.accountFragment.type)

                // Branches are tested in order: charged total plus allowance used (overage),
                // charged total only, unlimited allowance, no allowance used, then allowance
                // usage. For example, a total of 5 with 2 allowance used is an overage, and a
                // total of 0 with 2 used falls through to the unit-specific usage text.
                if(payment.total > 0 && payment.allowance_used != null && payment.allowance_used!! > 0) {
                    // Allowance overage
                    prompt_title = app.getString(R.string.CheckIn_allowance_overuse)

                    prompt_message = if(accountType == Account.AccountType.MEMBER)
                        app.getString(R.string.CheckIn_x_will_be_added_to_your_personal_invoice, totalString)
                    else
                        app.getString(R.string.CheckIn_x_will_be_added_to_x_team_invoice, totalString, payment.account.accountFragment.name)

                } else if(payment.total > 0) {
                    // Charged without plan usage
                    prompt_message = if(accountType == Account.AccountType.MEMBER)
                        app.getString(R.string.CheckIn_x_will_be_added_to_your_personal_invoice, totalString)
                    else
                        app.getString(R.string.CheckIn_x_will_be_added_to_x_team_invoice, totalString, payment.account.accountFragment.name)
                } else if(payment.unlimited_allowance) {
                    // An unlimited allowance, like a free check-in below, only names the selected
                    // location in the prompt.
                    prompt_message = app.getString(R.string.CheckIn_check_in_to_x, selectedLocation.name)
                } else if (payment.allowance_used == null || payment.allowance_used == 0.0) {
                    // Free check-in
                    prompt_message = app.getString(R.string.CheckIn_check_in_to_x, selectedLocation.name)
                } else {
                    // Allowance usage
                    if (payment.allowance_unit != null) {

                        // When `allowance_unit` is null, no usage text is built and the message
                        // stays empty.
                        val unit = payment.allowance_unit!!.priceUnitFragment

                        // The unit type decides how the used amount is formatted: as money, as a
                        // duration, or as a count with the unit's own name.
                        when(unit.type) {
                            UnitType.CURRENCY -> {
                                // The amount uses the unit's own currency symbol, or none, rather
                                // than the venue symbol used for the total.
                                val usedString = AppUtil.formatCurrency(unit.currency_symbol ?: "", payment.allowance_used!!.toFloat())
                                prompt_message = app.getString(R.string.CheckIn_allowance_usage_x, usedString)
                            }
                            UnitType.HOURS -> {
                                // Hours are converted to rounded minutes before formatting, so 1.5
                                // hours is passed as 90.
                                val usedString = AppUtil.durationLongString(app, (payment.allowance_used!! * 60).roundToInt())
                                prompt_message = app.getString(R.string.CheckIn_allowance_usage_x, usedString)
                            }
                            UnitType.CUSTOM, UnitType.USES, UnitType.UNKNOWN -> {
                                // The Double's text, such as "2.0", is passed through
                                // `removeAllTrailingZeros` before being placed in the message.
                                val usedString = AppUtil.removeAllTrailingZeros(payment.allowance_used.toString())
                                // Exactly 1.0 uses the singular unit name; every other amount,
                                // including 0.5, uses `name_plural`.
                                if (payment.allowance_used == 1.0) {
                                    prompt_message = app.getString(R.string.CheckIn_allowance_usage_x_unit, usedString, unit.name)
                                } else {
                                    prompt_message = app.getString(R.string.CheckIn_allowance_usage_x_unit, usedString, unit.name_plural)
                                }
                            }
                            // This enum value sets no message, so the prompt text stays empty.
                            UnitType.UNKNOWN__ -> {}
                        }
                    }
                }


                // Carries the prompt and the paying account's id alongside the toggled status, for
                // the caller to show before committing.
                return@map CheckIn(newStatus.locationId, !newStatus.checkedIn, prompt_title, prompt_message, null, venueManager.venueId, payment.account.accountFragment.account_id)
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    /**
     * Parses the plan version to an Int and falls back to 1 when it is not numeric. Unlike the
     * string comparison in the other check-in methods, a non-numeric value therefore picks the V1
     * path here.
     */
    fun checkIn(location_id: Int, payment_id: String?): Flowable<CheckIn> {
        val featureVersion = FeaturesVersion.with(app).getFeatureVersion(FeaturesVersion.PLAN_VERSION)
        val intPlanVersion = featureVersion.toIntOrNull() ?: 1
        return checkIn(venueManager.venueId, location_id, intPlanVersion, payment_id)
    }

    /**
     * Lets callers supply the venue and plan version explicitly. The mutation uses the given
     * `venueId`, while the emitted `CheckIn` carries `venueManager.venueId`.
     */
    fun checkIn(venueId: Int, location_id: Int, plan_version: Int, payment_id: String?): Flowable<CheckIn> {
        if (plan_version == 1) {
            return userApi.checkInV1(location_id).toFlowable()
        }

        // `presentIfNotNull` sends `payment_id` as absent when it is null, so the commit proceeds
        // without a payment choice.
        val mutation = CheckinCommitMutation(
            venueId.toString(),
            presentIfNotNull(location_id.toString()),
            presentIfNotNull(auth.userId().toString()),
            presentIfNotNull(payment_id)
        )

        return apollo.mutation(mutation).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // The result is built from the inputs only and always reports checked in; no
                // response field is read.
                return@map CheckIn(location_id, true, null, null, null, venueManager.venueId, null)
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document()) }
            .toFlowable()
    }

    /**
     * Follows the same version split as `checkIn`, but the V2 mutation takes no payment id.
     */
    fun checkOut(location_id: Int): Flowable<CheckIn> {
        if(FeaturesVersion.with(app).getFeatureVersion(FeaturesVersion.PLAN_VERSION) == "1") {
            return userApi.checkOutV1(location_id).toFlowable()
        }

        val mutation = CheckoutCommitMutation(
            venueManager.venueId.toString(),
            presentIfNotNull(location_id.toString()),
            presentIfNotNull(auth.userId().toString()),
        )

        return apollo.mutation(mutation).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // Reports checked out from the inputs only once the response has no GraphQL
                // errors.
                return@map CheckIn(location_id, false, null, null, null, venueManager.venueId, null)
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document()) }
            .toFlowable()
    }

    /**
     * Registers device information first, so a logged-out user gets the `UNAUTHORIZED` error and
     * no updates request is made. The device id then comes from that same `DeviceInformation`
     * object.
     */
    fun userNotification(): Flowable<UserNotification> {
        return updateDeviceInfo(DeviceInformation(app))
            .flatMap {
                userApi.getUserUpdates(it.deviceId)
            }.toFlowable()
    }

    /**
     * Merges the cached organization with a network fetch that is saved before it is emitted.
     * `mergeDelayError` lets cached values arrive even if the network fails and reports the error
     * at the end. `distinctUntilChanged` drops a network value equal to the previous emission; the
     * two sources are not ordered relative to each other.
     */
    fun getOrganization(teamId: Int): Flowable<Organization> {
        val organization = localDataStore.getOrganization(teamId)
        val organizationNetwork = userApi.getOrganization(teamId.toString()).toFlowable().flatMap { network_organization: Organization -> localDataStore.saveOrganization(network_organization) }

        return Flowable.mergeDelayError<Organization>(organization, organizationNetwork).distinctUntilChanged()
    }

    fun getUserStatusByEmail(loginUserStatus: LoginUserStatus, email : String): Flowable<LoginUserStatus> {
        // Returns the `UserAPI` stream as is, with no threading applied here, unlike the
        // non-Retrofit calls below.
        return userApi.getUserStatusByEmail(loginUserStatus, email)
    }

    fun getMemberExistsByEmail(venueID: Int, email : String): Flowable<Boolean> {
        return userApi.getMemberExistsByEmail(venueID, email).toFlowable().withDefaultThreading()
    }

    fun getUserByEmail(loginUserStatus: LoginUserStatus, email : String): Flowable<LoginUserStatus> {
        return userApiNonRetrofit.getUserByEmail(loginUserStatus, email).withDefaultThreading()
    }

    fun getUserDetail(userId: Int): Flowable<UserDetail> {
        return userApiNonRetrofit.getUserDetail(userId).withDefaultThreading()
    }

    fun updateUserInfo(firstname: String, lastname: String, city : String, phone : String, company : String, title: String): Flowable<Boolean> {
        return userApiNonRetrofit.updateUserInfo(firstname, lastname, city, phone, company, title).withDefaultThreading()
    }

    fun changePassword(currentPassword: String, newPassword: String): Flowable<Boolean> {
        return userApiNonRetrofit.changePassword(currentPassword, newPassword).withDefaultThreading()
    }

    fun login(email: String, password: String): Flowable<User> {
        // Sends the current venue id with the credentials; social login below forwards its
        // possibly-null info without a venue id.
        return userApiNonRetrofit.login(email, password, venueManager.venueId).withDefaultThreading()
    }

    fun loginWithSocial(socialLoginUserInfo: SocialLoginUserInfo?): Flowable<User> {
        return userApiNonRetrofit.loginWithSocial(socialLoginUserInfo).withDefaultThreading()
    }

    /**
     * A response without `userProfile` is turned into an `ErrorInfo` inside the map, which
     * `onErrorResumeNext` then passes through the query-error parser like any other failure.
     */
    fun getUserProfile(profileId: Int): Single<GetUserProfileQuery.UserProfile> {
        val query = GetUserProfileQuery(venueManager.venueId.toString(), profileId.toString())
        return apollo.query(query).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                response.data?.userProfile ?: throw ErrorInfo(ErrorOrigin.GRAPHQL, "Profile not found", "Unable to load user profile")
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    /**
     * Uses the same missing-data error text as `getUserProfile` when `me` is absent.
     */
    fun getMe(): Single<GetMeQuery.Me> {
        val query = GetMeQuery(venueManager.venueId.toString())
        return apollo.query(query).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                response.data?.me ?: throw ErrorInfo(ErrorOrigin.GRAPHQL, "Profile not found", "Unable to load user profile")
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    fun getMember(memberId: Int, includeStatus: Boolean): Flowable<Member> {
        // Returns the `UserAPI` stream unchanged; `includeStatus` is forwarded as is.
        return userApi.getMember(memberId, includeStatus)
    }

    fun updateMember(memberId : Int, memberStatus: Int, anonymousTracking: Int, listOnDirectory: Int): Flowable<Member> {
        return userApiNonRetrofit.updateMember(memberId, memberStatus, anonymousTracking, listOnDirectory).withDefaultThreading()
    }

    fun getNotificationSettings(): Flowable<NotificationSettings> {
        return userApiNonRetrofit.notificationSettings.withDefaultThreading()
    }

    fun updateNotificationSettings(notificationTypeId: Int, status: NotificationSettingItem.NotificationStatus): Flowable<Int> {
        return userApiNonRetrofit.updateNotificationSettings(notificationTypeId, status).withDefaultThreading()
    }

    fun updateExtendedUserProfile(userDetail: UserDetail): Flowable<Boolean> {
        return userApiNonRetrofit.updateExtendedUserProfile(userDetail).withDefaultThreading()
    }

    /**
     * Ids are sent as strings; the mutation's `accountUpdate` list is expected to hold at least
     * one entry.
     */
    fun updateUserAccount(memberId : Int, primaryLocationId : Int): Single<UpdateUserAccountMutation.AccountUpdate> {
        val mutation = UpdateUserAccountMutation(venueManager.venueId.toString(), memberId.toString(), primaryLocationId.toString())
        return apollo.mutation(mutation).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // Treats both a null and an empty list as failure and emits only the first update
                // when there are several.
                if(response.data?.accountUpdate.isNullOrEmpty()) {
                    throw ErrorInfo(ErrorOrigin.GRAPHQL, "Profile not found", "Unable to load user profile" )
                } else {
                    return@map response.data!!.accountUpdate[0]
                }
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document()) }
    }

    fun setProfilePic(bitmap: Bitmap): Flowable<Boolean> {
        return userApiNonRetrofit.setProfilePic(bitmap).withDefaultThreading()
    }

    /**
     * Forwards all filters to the API; `isRequired` may be null, and what null means is decided
     * there.
     */
    fun getCustomPropertyGroups(venueId: Int, referenceType: String, referenceId: Int, isPublic: Boolean, isRequired: Boolean?): Flowable<List<PropertyGroup>> {

        return userApi.getCustomPropertyGroups(
            venueId,
            referenceType,
            referenceId,
            isPublic,
            isRequired
        )
            .map { propertyGroups ->

                // Filter out groups without custom properties
                val tempPropertyGroups: ArrayList<PropertyGroup> = arrayListOf()

                // Keeps only groups whose `properties` list is non-null and non-empty, preserving
                // their order.
                propertyGroups.forEach { propertyGroup ->
                    if (propertyGroup.properties?.isNotEmpty() == true) {
                        tempPropertyGroups.add(propertyGroup)
                    }
                }

                // Returns a read-only copy, so callers cannot add to the filtered list.
                tempPropertyGroups.toList()

            }
            .toFlowable()
    }

    fun setCustomProperty(propertyId : Int, valueId : Int, selectedProperties : ArrayList<Int>, valueList : ArrayList<String>): Flowable<Boolean> {
        // Passes both id and value lists unchanged and converts the API's result to a `Flowable`.
        return userApi.setCustomProperty(propertyId, valueId, selectedProperties, valueList).toFlowable()
    }

    fun searchUserSkills(search : String, addSearch: Boolean = true): Flowable<List<Skill>> {
        // `addSearch` defaults to true and is forwarded to the API unchanged.
        return userApi.searchUserSkills(search, addSearch).toFlowable()
    }

    fun agreeToCustomTerms(venueId: Int, memberId: Int): Flowable<Boolean> {
        return userApi.agreeToCustomTerms(venueId, memberId).toFlowable()
    }

    /**
     * Converts each member from the search into a contact entry, keeping the result order.
     */
    fun searchMember(search : String) : Flowable<ArrayList<ContactItem>> {
        return userApi.searchMember(search)
            .map { users ->
                val userList: ArrayList<ContactItem> = arrayListOf()

                users.forEach { member ->
                    val user = ContactItem()
                    // Marks each entry as an in-app contact so the contact screens can tell it
                    // apart from other contact sources.
                    user.type = ContactItemType.PRILATIA_CONTACTS
                    user.firstname = member.firstname
                    user.lastname = member.lastname
                    user.emailAddress = member.email
                    user.imagePath = member.imagePath
                    user.phoneNumber = member.phone
                    user.userId = member.userId
                    userList.add(user)
                }

                return@map userList
            }
    }

    fun signupUser(email : String, firstname : String, lastname : String, password: String, recaptchaToken: String): Single<User> {
        // Forwards the reCAPTCHA token with the signup fields; no local validation happens here.
        return userApi.signupUser(
            email, firstname, lastname, password, recaptchaToken)
    }

    /**
     * Asks the current venue to take the signed-in user as a member.
     */
    fun requestMembership(): Flowable<Boolean> {
        return userApi.requestMembership().toFlowable()
    }

    fun completeRegistration(email: String, first : String, last : String, password: String): Single<User> {
        // Unlike `signupUser`, this sends no reCAPTCHA token.
        return userApi.completeRegistration(
            email, first, last, password)
    }


    /**
     * Scopes the request to the current venue id at call time.
     */
    fun getAccountContracts() : Single<ArrayList<AccountContract>> {
        val query = GetAccountContractsQuery(venueManager.venueId.toString())
        return apollo.query(query).rxSingle()
            .withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // A missing `data`, `me`, `user` or contract list yields an empty result instead
                // of an error.
                val queryContracts = response.data?.me?.user?.account_contracts
                val contracts = ArrayList<AccountContract>()
                if (queryContracts != null) {
                    for (queryContract in queryContracts) {
                        // Each contract is built from its fragment, in response order.
                        contracts.add(AccountContract.fromQueryAccountContractsFragment(queryContract.accountContractFragment))
                    }
                }
                return@map contracts
            }
            .onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }
}
