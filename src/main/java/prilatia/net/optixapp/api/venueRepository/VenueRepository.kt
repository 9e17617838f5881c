package prilatia.net.optixapp.api.venueRepository

import android.annotation.SuppressLint
import androidx.annotation.CheckResult
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional.Companion.absent
import com.apollographql.apollo3.api.Optional.Companion.present
import com.apollographql.apollo3.api.Optional.Companion.presentIfNotNull
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.io.File
import retrofit2.Retrofit
import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.MobileAppCheckQuery
import prilatia.net.optixapp.ResourceFiltersQuery
import prilatia.net.optixapp.ResourceQuery
import prilatia.net.optixapp.ResourcesQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.exceptions.ApiRequestException
import prilatia.net.optixapp.api.homepageRepository.HomepageMemoryCache
import prilatia.net.optixapp.api.homepageRepository.HomepageRepository
import prilatia.net.optixapp.api.localStores.DiskCache
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Amenity
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.MobileAppCheckInfo
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.reportIssue.Issue
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment
import prilatia.net.optixapp.type.MobileAppPlatform
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling.Companion.parseGraphQueryError
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin.CUSTOM
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.downloadVenueLogoImage
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.VenueNetwork
import prilatia.net.optixapp.venue.venueLocation.VenueLocationChangedEvent
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class VenueRepository(
        private val app: PrilatiaApplication,
        private val venueManager: VenueManager,
        private val authManager: AuthManager,
        retrofit: Retrofit,
        val apollo: ApolloClient,
        memoryCache: MemoryCache,
        diskCache: DiskCache,
        val canvasMemoryCache: CanvasMemoryCache
)
{


    private val timeSource = TimeSource()
    private val venueApi: VenueAPI = VenueAPI(app, retrofit, venueManager)
    private val homepageGQL = HomepageRepository(apollo, canvasMemoryCache, app)
    private val homepageCache = HomepageMemoryCache(memoryCache, timeSource)
    private val venueDiskCache: VenueLocalDataStore = VenueDiskCache(app, diskCache)
    private val venueInMemoryCache: VenueLocalDataStore = VenueInMemoryCache(app)

    val selectedLocationId: Flowable<Int>
        get() = venueDiskCache.getSelectedLocationId()

    var venueId: Int
        get() = venueManager.venueId
        set(venueId) { venueManager.venueId = venueId }

    val isOptixContainer: Boolean
        get() = venueManager.isOptixContainer

    var isNetwork: Boolean
        get() = venueManager.isNetwork
        set(isNetwork) { venueManager.isNetwork = isNetwork }

    /**
     * This is written only as a side effect of getCanvasInfo. It reads false until that call has
     * completed.
     */
    var hasTabCanvas: Boolean = false

    val isVenueSelected: Boolean
        get() = venueManager.isVenueSelected

    /**
     * This method downloads a lot of useful stuff for the app so it is called once
     * Venue Info
     * Canvas Info
     * Locations
     *
     * @param invalidateCache True to invalidate the local cache, false otherwise
     *
     * @return A flowable containing a list of VenueLocation objects
     */
    fun getFullVenueInfo(invalidateCache: Boolean): Flowable<List<VenueLocation>> {
        // Steps run in a fixed order: venue, then its logo, then canvases, then locations.
        // Canvases are fetched only for a logged-in user with a positive member ID. The Boolean
        // from that step is discarded, so locations are always requested once the earlier steps
        // emit.
        return getVenue(invalidateCache)
                .downloadVenueLogoImage(app, venueManager)
                .flatMap { logoName ->
                    if (authManager.isLoggedIn() && authManager.memberId() > 0) {
                        return@flatMap getCanvasInfo(venueManager.venueId)
                    } else {
                        return@flatMap Flowable.just(false)
                    }
                }.flatMap { getLocations(invalidateCache) }
    }

    @CheckResult(suggest = "#blockingSubscribe()")
    private fun getCanvasInfo(venueId: Int): Flowable<Boolean> {
        val query = CanvasInfoQuery(venueId.toString())
        return apollo.query(query).rxSingle().withDefaultThreading().map { response ->
            val venueCanvases = mutableListOf<CanvasInfoQuery.AppCanvase>()

            // The cache and the tab flag are reset before the error check. A failed response
            // therefore leaves no canvases and hasTabCanvas false, not stale values from an
            // earlier venue.
            canvasMemoryCache.putCanvases(listOf())
            hasTabCanvas = false

            // Check if there's a network error
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)

            // Check member status
            val status = APIAuthService.getMemberStatus(PrilatiaApplication.getAppContext())

            // If the member is not hidden
            if (status !== Member.MemberStatus.HIDDEN_MEMBER) {
                // Null entries are dropped here. A hidden member skips this block and keeps the
                // empty list stored above.
                response.data?.appCanvases?.filterNotNull().orEmpty().forEach { canvas ->
                    if (canvas != null) {
                        // Add the canvas into our list
                        venueCanvases.add(canvas)

                        //check if there's a tab canvas
                        if (canvas.type == "MOBILE_TAB_BAR_ITEM") {
                            // This stays true once any canvas has the tab bar type. It is only
                            // reset at the start of the next call.
                            hasTabCanvas = true
                        }
                    }
                }

                // Save the canvases in our memory cache
                canvasMemoryCache.putCanvases(venueCanvases.toList())
            }

            // This path always emits true. The false value in getFullVenueInfo comes only from the
            // logged-out branch.
            return@map true
        }.onErrorResumeNext { error ->
            Single.error(parseGraphQueryError(error, query.name(), query.toString(), query.document()))
        }.toFlowable()
    }

    /**
     * Gets the information for the current venue
     * Uses the in-memory cache, then the disk cache, then the server unless the cache is invalidated
     *
     * @param invalidateCache True to invalidate the local cache, false otherwise
     *
     * @return Flowable containing a Venue object
     */
    fun getVenue(invalidateCache: Boolean): Flowable<Venue> {
        val memory = venueInMemoryCache.getVenue()
        // A disk hit is copied into memory, so the next call is served from memory.
        val disk = venueDiskCache.getVenue().doOnNext { venue -> venueInMemoryCache.saveVenue(venue) }
        var server = venueApi.getVenue(venueManager.venueId)
                .toFlowable()
                .doOnNext { venue ->
                    venueDiskCache.saveVenue(venue)
                    // A server result is written to both caches. An invalidated fetch therefore
                    // refreshes what later non-invalidating calls return.
                    venueInMemoryCache.saveVenue(venue)
                }

        // If we are not invalidating the cache
        if (!invalidateCache) {
            // Prioritize our in-memory cache, then disk cache, then server
            server = Flowable.concat(memory, disk, server).take(1)
        }

        return server.withDefaultThreading()
    }

    fun getOriginalVenue() : Flowable<Venue> {
        // This always requests the fixed ID below, ignoring venueManager's current venue. It still
        // overwrites both venue caches with the result.
        var server = venueApi.getVenue(22953)
                .toFlowable()
                .doOnNext { venue ->
                    venueDiskCache.saveVenue(venue)
                    venueInMemoryCache.saveVenue(venue)
                }
        return server.withDefaultThreading()
    }


    /**
     * Gets a flag indicating whether or not we are a network or not
     * @return A Boolean flag indicating whether or not we are a network
     */
    fun getIsNetwork(): Flowable<Boolean> {
        // Send an API request to our venue api to see if we are a network
        return venueApi.getIsNetwork().toFlowable().map { isNetwork ->
            this.isNetwork = isNetwork

            // If we are not part of a network and we are not an Optix Container
            if (!this.isNetwork && !this.isOptixContainer) {
                // then switch back to the original venue
                this.venueId = 22953
            }

            // The mapping sets isNetwork through venueManager as a side effect. When the venue is
            // neither a network nor an Optix container, the venue ID is reset to the fixed value.
            return@map isNetwork
        }
    }


    /**
     * Gets a resource object from the server
     *
     * @param resId The ID of the resource
     *
     * @return The resource fragment if successful, otherwise an API exception
     */
    @SuppressLint("CheckResult")
    fun getResourceFromServer(resId: Int): Flowable<Optional<ResourceFragment>> {
        // If we are not logged in
        if (!authManager.isLoggedIn() || authManager.memberId() <= 0) {
            // A logged-out user gets a single empty Optional, not an error.
            return Flowable.just(Optional.empty())
        }

        val query = ResourceQuery(resId.toString())
        return apollo.query(query).rxSingle().withDefaultThreading().map { response ->
            // Check if there was an api issue
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)

            // If the response object is empty
            return@map response.data?.resource?.resourceFragment ?: throw ErrorInfo(CUSTOM, "Invalid Resource", "Unable to load resource data")
        }.onErrorResumeNext { error ->
            Single.error(parseGraphQueryError(error, query.name(), query.toString(), query.document()))
        }.toFlowable().map { resource -> Optional.of(resource) }
    }


    /**
     * Gets a list of resources from a specific location, resourceTypeId
     *
     * @param locationId The ID of the location
     * @param resourceTypeId The ID of the resource type
     *
     * @return A list of resource object if successful, otherwise an API exception
     */
    fun getResources(isBookable: Boolean? = null, locationId: String, resourceTypeId: String? = null, resourceGroupId: String? = null): Flowable<List<ResourcesQuery.Data1>> {
        // The location filter is always sent, even if empty. An empty or null type ID or group ID
        // is sent as absent, so it does not filter. A null isBookable likewise sends no filter. At
        // most 1000 resources come back, and the total count is not requested.
        val query = ResourcesQuery(
                venueId = venueId.toString(),
                location_ids = present(arrayListOf(locationId)),
                resource_type_ids = if(resourceTypeId.isNullOrEmpty()) absent() else present(arrayListOf(resourceTypeId)),
                resource_group_ids = if(resourceGroupId.isNullOrEmpty()) absent() else present(arrayListOf(resourceGroupId)),
                is_bookable = if(isBookable == null) absent() else present(isBookable),
                show_total_count_on_server = present(false),
                limit = present(1000)
        )

        return apollo.query(query).rxSingle().withDefaultThreading().map { response ->
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)

            val data = response.data?.resources?.data
                    ?: throw ErrorInfo(CUSTOM, "Invalid Resource List", "Unable to load list of resources")
            // Null items inside the list are removed. A null list as a whole is an error instead.
            return@map data.filterNotNull().toList()
        }.onErrorResumeNext { error ->
            Single.error(parseGraphQueryError(error, query.name(), query.toString(), query.document()))
        }.toFlowable()

    }


    /**
     * Reports an issue to the server
     *
     * @param issue The issue model
     * @param locationId The ID of the location
     * @param workspaceId The ID of the workspace/resource
     * @param note The note the user entered
     * @param imageFile The image that will be uploaded
     *
     * @return A flowable containing a response object
     */
    @CheckResult(suggest = "#blockingSubscribe()")
    fun reportIssue(issue: Issue, locationId: Int, workspaceId: Int, note: String?, imageFile: File? = null): Flowable<Boolean> {

        // selectedOption must be a valid index into issue.options, or this throws before any
        // request is made.
        return venueApi.reportIssue(issue.title, issue.options[issue.selectedOption].title, locationId, workspaceId, note, imageFile)
    }

    fun reportIssue(issueTitle: String, optionTitle: String, locationId: Int, workspaceId: Int, note: String?, imageFile: File? = null): Flowable<Boolean> {
        return venueApi.reportIssue(issueTitle, optionTitle, locationId, workspaceId, note, imageFile)
    }


    /**
     * Gets a list of the venue locations
     *
     * @return A flowable containing a list of VenueLocation objects
     */
    fun getLocations(invalidateCache: Boolean): Flowable<List<VenueLocation>> {
        // Try fetching from mem cache
        val memory = venueInMemoryCache.getVenueLocations()

        // Try fetching from disk cache
        val disk = venueDiskCache.getVenueLocations().doOnNext { venueLocations -> saveVenueLocations(venueLocations) }

        // Then try getting from the server and saving cache
        var server = venueApi.getVenueLocations().doOnNext { venueLocations ->
            PersistenceUtil.setWifiSSIDList(app, ArrayList(venueLocations))
            saveVenueLocations(venueLocations)
        }

        if (!invalidateCache) {
            // Prioritize the mem cache, then the disk cache
            // We just want one value to be emitted then we will return
            server = Flowable.concat(memory, disk, server).take(1)
        }

        return server.withDefaultThreading()
    }

    fun getLocationsFromCacheOnly(): Flowable<List<VenueLocation>> {
        val memory = venueInMemoryCache.getVenueLocations()
        // Disk results are routed through saveVenueLocations. An empty disk list therefore errors
        // here too.
        val disk = venueDiskCache.getVenueLocations().doOnNext { venueLocations -> saveVenueLocations(venueLocations) }
        val all = Flowable.concat(memory, disk)

        // No server fallback exists here. If both caches are empty, the stream completes without
        // emitting.
        return all.take(1).withDefaultThreading()
    }

    /**
     * Saves venue locations to both mem and disk cache
     *
     * @param venueLocations A list of venue locations
     */
    private fun saveVenueLocations(venueLocations: List<VenueLocation>) {
        // An empty list is treated as the app being withdrawn for the organization. The throw
        // happens inside doOnNext, so the stream errors with this exception and neither cache is
        // updated.
        if (venueLocations.isEmpty()) {
            throw ApiRequestException(401, "This app is no longer available for this organization.", "Please contact your organization admin for more information.")
        }

        venueDiskCache.saveVenueLocations(venueLocations)
        venueInMemoryCache.saveVenueLocations(venueLocations)

        // This runs after both caches are written, so the default location comes from the list
        // just stored.
        PersistenceUtil.setDefaultVenueLocationIdIfNotSelectedByUser(app, venueLocations)

        // Write timezone information along with these venue locations
        VenueSettings.with(app).writeLocationTimezones(venueLocations)
    }


    /**
     * Gets one location in a particular venue
     *
     * @param locationId The ID of the location
     *
     * @return A VenueLocation object as a maybe
     */
    fun getVenueLocation(locationId: Int): Maybe<VenueLocation> {
        // This goes through the cache-first path. An ID missing from the list gives an empty
        // Maybe, not an error.
        return getLocations(false)
                .flatMapIterable { venueLocations -> venueLocations }
                .filter { venueLocation -> venueLocation.locationId == locationId }
                .firstElement()

    }

    /**
     * Gets one location in a particular venue
     *
     *
     * @param locationId The ID of the location
     *
     * @return A VenueLocation object
     */
    fun getVenueLocationFromServer(locationId: Int): Flowable<VenueLocation> {
        return venueApi.getVenueLocation(locationId)
    }

    /**
     * The property completes empty when no location is selected or the location is not found.
     */
    val selectedVenueLocation: Maybe<VenueLocation>
        get() = selectedLocationId.firstElement().flatMap{locationId -> getVenueLocation(locationId) }

    /**
     * The function version turns both an empty result and any upstream error into "Missing
     * Location".
     */
    fun selectedVenueLocation(): Single<VenueLocation> {
        return selectedLocationId
                .flatMap { locationId -> getVenueLocation(locationId).toFlowable() }
                .firstOrError()
                .onErrorResumeNext { Single.error(ErrorInfo(CUSTOM, "Missing Location", "No location selected")) }
    }

    /**
     * Selects the venue location id passed to the method
     *
     * @param locationId The ID of the location
     */
    fun selectVenueLocation(locationId: Int) {
        // Update the currently selected location id
        PersistenceUtil.selectVenueLocationId(app, locationId)

        // The ID is persisted before the event is sent. A listener that reads the selected
        // location sees the new ID.
        RxBus.instance().send(VenueLocationChangedEvent(locationId))
    }


    /**
     * Gets the users list of venues
     *
     *
     * @return Returns the venue list if successful
     */
    @CheckResult(suggest = "#blockingSubscribe()")
    fun getUserVenueList(email: String): Flowable<List<VenueListItem>> {
        return venueApi.getUserVenueList(email)
    }


    /**
     * Gets a list of venues based on the users current location
     *
     * @param longitude The longitude of the users current location
     * @param latitude The latitude of the users current location
     *
     * @return Returns the venue list if successful
     */
    fun getVenueList(longitude: Double, latitude: Double): Flowable<List<VenueListItem>> {
        // Ask venue api for the user's venue locations
        return venueApi.getVenueList(longitude, latitude).toFlowable()
    }



    /**
     * Gets information about a venue network
     *
     * @return A single containing venue network information
     */
    fun getVenueNetwork(): Single<VenueNetwork> {
        return venueApi.getVenueNetwork(venueId)
    }

    /**
     * Gets the location sensitive homepage groups for the selected location
     *
     * @return A list of groups to be displayed on the main homepage (the Featured screen)
     */
    fun getHomepageForSelectedVenueLocation(): Flowable<List<Group>> {
        // Only the first selected location is used. Having no selection becomes a "Missing
        // Location" error rather than an empty stream.
        return selectedLocationId.firstOrError().onErrorResumeNext { Single.error(ErrorInfo(CUSTOM, "Missing Location", "No location selected")) }
                .toFlowable()
                .flatMap { locationId -> homepageGQL.getGroups(locationId, venueId).toFlowable() }
    }

    /**
     * Saves a group as location sensitive to the home page cache
     *
     * @param groups The list of groups you want to save
     */
    fun saveCachedHomepageForSelectedVenueLocation(groups: List<Group>): Flowable<List<Group>> {
        // Groups are stored under the location that is selected at subscription time and returned
        // unchanged.
        return selectedLocationId.firstOrError().onErrorResumeNext { Single.error(ErrorInfo(CUSTOM, "Missing Location", "No location selected")) }
                .toFlowable()
                .map { locationId ->
                    homepageCache.putGroups(locationId, groups)
                    return@map groups
                }
    }

    /**
     * Gets a cached list of groups that are based on the location selected in settings
     *
     * @return A list of groups for the home page if they exist in the cache
     */
    fun getCachedHomepageForSelectedVenueLocation(): Flowable<List<Group>> {
        return selectedLocationId.firstOrError().onErrorResumeNext { Single.error(ErrorInfo(CUSTOM, "Missing Location", "No location selected")) }
                .toFlowable()
                .flatMap { locationId -> homepageCache.getGroups(locationId).toFlowable() }
    }

    /**
     * Gets the workspace filters for a specific venue
     * @param invalidateCache True to invalidate the cache, false to have the cache be used
     *
     * @return A FilterSettings object
     */
    fun getWorkspaceFilters(resourceTypeId: String?, invalidateCache: Boolean): Flowable<FilterSettings> {
        return selectedLocationId.firstOrError().onErrorResumeNext { Single.error(ErrorInfo(CUSTOM, "Missing Location", "No location selected")) }
                .toFlowable()
                .flatMap { locationId ->
                    // Try fetching from disk cache
                    val disk = venueDiskCache.getResourceFilters(resourceTypeId.orEmpty()).doOnNext { filter -> venueDiskCache.saveResourceFilters(filter, resourceTypeId.orEmpty()) }

                    // location_id reads selectedLocationId again with a blocking call rather than
                    // using the locationId passed into this lambda.
                    val query = ResourceFiltersQuery(
                            organization_id = venueId.toString(),
                            location_id = presentIfNotNull(selectedLocationId.blockingFirst().toString()),
                            resource_type_id = if(resourceTypeId == null) absent() else present(arrayListOf(resourceTypeId))
                    )

                    // Then try getting from the server and saving cache
                    var server = apollo.query(query).rxSingle().withDefaultThreading().map { response ->
                                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)

                                val filters = response.data?.resourceFilters ?: throw ErrorInfo(CUSTOM, "Filters Error", "Unable to load resource filters")

                                    // Each resource type group adds its quantity. Groups keep the
                                    // server's order, and a null group list yields an empty list.
                                    var maxCount: ArrayList<Int> = arrayListOf()
                                    filters.resource_type_groups?.filterNotNull()?.forEach{
                                        maxCount.add(it.quantity)
                                    }
                                    var maxCapacity: ArrayList<Int> = arrayListOf()
                                    maxCapacity.addAll(filters.capacity.filterNotNull())
                                    var priceHour: List<Double> = filters.price_hour.filterNotNull()

                                    var amenitiesList: ArrayList<Amenity> = arrayListOf()
                                    filters.amenities.filterNotNull().forEach {
                                        // The amenity ID is parsed from a string by AppUtil. A
                                        // missing image becomes an empty string.
                                        var amenity = Amenity(amenity_id = AppUtil.parseStringToInt(it.amenity_id), name = it.name, description = it.description, image = it.image?:"")
                                        amenitiesList.add(amenity)
                                    }

                                    var listOfTimeSlots: ArrayList<TimeWithinWeekDaysFragment> = `arrayListOf`()
                                    filters.time_slots.filterNotNull().forEach {
                                        listOfTimeSlots.add(it.timeWithinWeekDaysFragment)
                                    }

                                    var listOfDays: ArrayList<TimeWithinWeekDaysFragment> = `arrayListOf`()
                                    filters.time_within_week_days.filterNotNull().forEach {
                                        listOfDays.add(it.timeWithinWeekDaysFragment)
                                    }

                                    val filterSettings = FilterSettings(
                                            maxCapacity = maxCapacity,
                                            maxCount = maxCount,
                                            priceHour = priceHour,
                                            amenities = amenitiesList,
                                            timeSlots = listOfTimeSlots,
                                            timeWithinWeekDays = listOfDays
                                    )
                                    // The filters are saved to disk before they are emitted, so
                                    // the next non-invalidating call can return them from disk.
                                    venueDiskCache.saveResourceFilters(filterSettings, resourceTypeId.orEmpty())
                        return@map filterSettings
                            }
                            .onErrorResumeNext { error ->
                                Single.error(parseGraphQueryError(error, query.name(), query.toString(), query.document()))
                            }
                            .toFlowable()

                    // Invalidating skips the disk cache but still overwrites it from the server
                    // result.
                    if (invalidateCache) {
                        return@flatMap server.withDefaultThreading()
                    } else {
                        // Prioritize the disk cache
                        // We just want one value to be emitted then we will return
                        return@flatMap Flowable.concat(disk, server).take(1).withDefaultThreading()
                    }

                }
    }

    /**
     * Downloads a list of all the canvases from the server
     */
    fun getCanvasList(): Single<List<CanvasInfoQuery.AppCanvase>> {
        val query = CanvasInfoQuery(venueId.toString())
        return apollo.query(query).rxSingle().withDefaultThreading().map { response ->
            // Check if there was an api issue
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)

            // A null canvas list is treated as empty. Unlike getCanvasInfo, this path never
            // updates hasTabCanvas.
            val canvases = response.data?.appCanvases ?: listOf()
            val venueCanvases = mutableListOf<CanvasInfoQuery.AppCanvase>()

            // Check member status
            val status = APIAuthService.getMemberStatus(PrilatiaApplication.getAppContext())

            // If the member is not hidden
            if (status !== Member.MemberStatus.HIDDEN_MEMBER) {
                // Null canvases are skipped. A hidden member gets an empty list, which is still
                // written to the cache below.
                for (i in canvases) {
                    if (i != null) {
                        venueCanvases.add(i)
                    }
                }
            }

            // Save the canvases in our memory cache
            canvasMemoryCache.putCanvases(venueCanvases.toList())

            return@map venueCanvases.toList()
        }.onErrorResumeNext { error ->
            Single.error(parseGraphQueryError(error, query.name(), query.toString(), query.document()))
        }
    }

    /**
     * This function handles all force logged out checks and features such as canvas messages and version check dialog boxes
     * This function should be called by the main activity at the root level of your app
     *
     * @param userId The ID of the user (optional, provide this if the member is not logged into the app anymore)
     * @param authToken The auth token of the user (optional)
     * @param memberId The ID of the member (optional, provide this if you know the member ID and you are logged out of the app)
     * @param locationId The ID of the currently selected location (optional)
     * @param organizationId The ID of the organization (optional)
     *
     * @return Informs you on whether the user should authenticate or select an organization or location
     */
    fun mobileAppCheck(userId: Int?, authToken: String?, memberId: Int?, locationId: Int?, organizationId: Int?): Flowable<MobileAppCheckInfo> {
        val info = DeviceInformation(app)
        // Null or non-positive IDs, and tokens that AppUtil.isNull rejects, are sent as absent
        // rather than as invalid values. Device fields are always sent.
        val query = MobileAppCheckQuery(
                user_id = if(userId != null && userId > 0) present(userId.toString()) else absent(),
                auth_token = if(authToken != null && !AppUtil.isNull(authToken)) present(authToken) else absent(),
                member_id = if(memberId != null && memberId > 0) present(memberId.toString()) else absent(),
                location_id = if(locationId != null && locationId > 0) present(locationId.toString()) else absent(),
                organization_id = if(organizationId != null && organizationId > 0) present(organizationId.toString()) else absent(),
                device_id = present(info.deviceId),
                app_platform = present(MobileAppPlatform.ANDROID),
                app_version = present(info.trimmedAppVersion()),
                app_package_name = present(info.packageName),
                os_version = present(info.osVersion)
        )

        // Threading is applied only when the result is returned. Errors are rethrown as parsed
        // GraphQL errors, so subscribers receive an error and never a fallback value.
        val result = apollo.query(query).rxSingle().map { response ->

            // Check if there was an api issue
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)

            // If the response object is empty
            val data = response.data?.mobileAppCheck
                    ?: throw ErrorInfo(CUSTOM, "Status Check Failed", "Unable to perform mobile app status check")


            // Message and routing fields are copied as they arrive, with no defaults applied.
            MobileAppCheckInfo(
                    content = data.message,
                    screen = data.message_screen,
                    title = data.message_title,
                    canvasUrl = data.message_canvas_url,
                    isDismissible = data.message_dismissible,
                    linkTo = data.message_link_to,
                    linkTitle = data.message_link_text,
                    doNotRepeatUntil = data.message_do_not_repeat_until,
                    shouldAuthenticate = data.should_authenticate,
                    shouldSelectOrganization = data.should_select_organization,
                    shouldSelectLocation = data.should_select_location
            )
        }.onErrorResumeNext { error ->
            Single.error(parseGraphQueryError(error, query.name(), query.toString(), query.document()))
        }


        return result.withDefaultThreading().toFlowable()
    }



}
