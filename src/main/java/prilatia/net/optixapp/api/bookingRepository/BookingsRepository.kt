/*
 * Serves every booking request of the app over GraphQL through Apollo and returns each one as an
 * Rx Single or Flowable. A booking is planned in the shared BookingPlanner: planResourceBooking
 * opens a spec for the current venue, the screens fill it in, validateBooking prices it through
 * the draft query, and createBooking commits it. updateBooking and extendBooking send changes
 * through the same commit mutation, and the commit helper then reloads the resulting booking by
 * its id. Lists of active bookings and availability are cached in BookingInMemoryCache, which is
 * cleared after each commit and each successful cancel. Every call goes through answer, which
 * applies the default threading, turns GraphQL errors and missing data into failures, and parses
 * those failures by operation kind.
 */
package prilatia.net.optixapp.api.bookingRepository

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional.Companion.presentIfNotNull
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import prilatia.net.optixapp.BookingCancelMutation
import prilatia.net.optixapp.BookingCommitMutation
import prilatia.net.optixapp.BookingDraftQuery
import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSearchAvailabilityQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.convertToBookingCost
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.model.BookingCosts
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.features.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.features.bookings.model.parseRecurrence
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.RecurrenceInput
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.type.RecurrenceFrequency as RecurrenceFrequencyType

/**
 * The bookings backend of the app (GraphQL): the bookings being planned ([planner]), the
 * resources free for a plan, checking a booking's cost (draft), making, changing, extending and
 * cancelling bookings, the member's bookings and the invitation answers. Active bookings and
 * availability are kept a minute in memory. One per process, so every screen sees the same plans.
 */
@Singleton
class BookingsRepository @Inject constructor(
    private val app: PrilatiaApplication,
    private val venueManager: VenueManager,
    private val apollo: ApolloClient,
    memoryCache: MemoryCache,
    timeSource: TimeSource
) {

    /**
     * It lives as long as this singleton, so a spec id from planResourceBooking can be read by any
     * later screen.
     */
    val planner = BookingPlanner()
    /**
     * Wraps the shared MemoryCache together with the TimeSource; the cached lists are read back
     * through it in getActiveBookings and getResourceAvailability.
     */
    private val memory = BookingInMemoryCache(memoryCache, timeSource)

    /**
     * Read from the saved session on each use, so it follows sign-in changes; it is -1 when nobody
     * is signed in.
     */
    private val userId: Int get() = APIAuthService.getUserId(app)

    /**
     * Starts planning a booking of a resource at the venue and returns the id of its spec in
     * [planner].
     */
    fun planResourceBooking(): Int = planner.editor(planner.createSpec()).edit { organizationId = venueManager.venueId.toString() }

    /**
     * fromCallable runs getSpec again on each subscription, so a subscriber sees the spec as it
     * stands at that moment, and if getSpec throws, the error reaches the subscriber.
     */
    fun getPlannedBooking(specId: Int): Flowable<BookingPlanner.BookingSpec> = Flowable.fromCallable { planner.getSpec(specId) }

    /** The member's bookings that start between [from] and [to] (epoch seconds), earliest first. */
    fun getBookings(from: Int, to: Int): Single<List<BookingsQuery.Data1>> =
        query(BookingsQuery(venueManager.venueId.toString(), start_timestamp_from = presentIfNotNull(from),
            start_timestamp_to = presentIfNotNull(to))).map { it.bookings.data.filterNotNull() }

    fun getBooking(bookingId: Int): Single<BookingInfo> =
        query(BookingQuery(bookingId.toString())).map {
            // A null booking in the answer becomes an ErrorInfo, so the Single fails rather than
            // emitting an empty result.
            BookingInfo(app, it.booking ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Booking not found", "This booking no longer exists."), userId)
        }

    /** The member's bookings running now; from memory when loaded in the last minute. */
    fun getActiveBookings(app: PrilatiaApplication, forceRefresh: Boolean): Flowable<List<BookingInfo>> {
        // Asks for the venue's bookings in progress now; a successful answer also replaces the
        // copy held in memory.
        val server = query(BookingsQuery(venueManager.venueId.toString(), in_progress = presentIfNotNull(true)))
            .map { data -> data.bookings.data.filterNotNull().map { BookingInfo(app, it, userId) } }
            .doOnSuccess { memory.saveActiveBookings(it) }
            .toFlowable()
        // The server is queried only when the memory Flowable completes without emitting; with
        // forceRefresh the server is always queried and memory is only written.
        return if (forceRefresh) server else memory.getActiveBookings().switchIfEmpty(server)
    }

    /**
     * The resources free at the planned time (from the spec's start for its duration, or at any
     * time until [endTime] with the default start and end), with the listing's filters; from
     * memory for the same spec in the last minute unless [forceRefresh].
     */
    fun getResourceAvailability(spec: BookingPlanner.BookingSpec, endTime: Int, resourceTypeIds: List<Int>?, amenityIds: List<Int>?,
                                lowHourlyPrice: Int?, highHourlyPrice: Int?, title: String?, onlyFavorite: Boolean?,
                                forceRefresh: Boolean): Flowable<List<ResourceAvailability>> {
        // The location is sent only when a location with a positive id is selected. A blank title
        // and a false favourite flag are left out as well, so they do not narrow the search.
        val search = BookingSearchAvailabilityQuery(
            organization_id = spec.organizationId,
            location_id = presentIfNotNull(PersistenceUtil.getSelectedVenueLocationId(app).takeIf { it > 0 }?.toString()),
            start_timestamp = spec.startTimeInSeconds,
            end_timestamp = endTime,
            duration_sec = spec.durationInSeconds,
            capacity = presentIfNotNull(spec.capacity),
            quantity = presentIfNotNull(spec.quantity),
            resource_type_ids = presentIfNotNull(resourceTypeIds?.map { it.toString() }),
            amenity_ids = presentIfNotNull(amenityIds?.map { it.toString() }),
            price_hour_min = presentIfNotNull(lowHourlyPrice?.toDouble()),
            price_hour_max = presentIfNotNull(highHourlyPrice?.toDouble()),
            name = presentIfNotNull(title?.takeIf { it.isNotBlank() }),
            is_favorite = presentIfNotNull(onlyFavorite?.takeIf { it })
        )
        // Each search result is converted to a ResourceAvailability, and a successful list is
        // stored for this spec before it is emitted.
        val server = query(search).map { data -> data.bookingSearchAvailability.map { toAvailability(it) } }
            .doOnSuccess { memory.saveAvailableResources(spec, it) }
            .toFlowable()
        // The same pattern as getActiveBookings: memory first, and the server only when memory
        // emits nothing.
        return if (forceRefresh) server else memory.getResourceAvailability(spec).switchIfEmpty(server)
    }

    private fun toAvailability(item: BookingSearchAvailabilityQuery.BookingSearchAvailability): ResourceAvailability {
        // Converts epoch seconds to Date milliseconds; the Long factor keeps start * 1000 from
        // overflowing Int. Example: 1700000000 becomes 1700000000000L.
        fun times(start: Int, end: Int, account: String? = null, owner: String? = null, name: String? = null) =
            ResourceAvailability.Times(Date(start * 1000L), Date(end * 1000L), account, owner, name)
        val resource = item.resource.resourceFragment
        // base carries the resource's own fields; the object below copies them and adds this
        // search's free intervals, slots and booked times.
        val base = ResourceAvailability.convertResourceToAvailability(resource)
        val free = item.available_time_intervals.map { times(it.start_timestamp, it.end_timestamp) }
        // The free intervals go into amenities, and the first of them, if any, into
        // firstAvailableTime; an empty list leaves it null.
        val availability = ResourceAvailability(
            id = base.id, venueId = base.venueId, name = base.name, resourceName = base.resourceName,
            firstAvailableTime = free.firstOrNull(), amenities = free, imageList = base.imageList,
            maxAmenitiesDisplayed = base.maxAmenitiesDisplayed, primaryImagePath = base.imageList.firstOrNull()?.large,
            isInviteeEnabled = base.isInviteeEnabled, minBookingDurationInSecond = base.minBookingDurationInSecond,
            maxBookingDurationInSecond = base.maxBookingDurationInSecond,
            isBookableOutsideServiceHours = base.isBookableOutsideServiceHours, mergedResources = mutableListOf(),
            minAdvanceBookingTime = base.minAdvanceBookingTime, maxAdvanceBookingTime = base.maxAdvanceBookingTime,
            minAdvanceBookingUnit = base.minAdvanceBookingUnit, maxAdvanceBookingUnit = base.maxAdvanceBookingUnit,
            availableTimeSlots = item.available_time_slots.map { times(it.start_timestamp, it.end_timestamp, name = it.name) },
            size = base.size, description = base.description, isRepeatEnabled = base.isRepeatEnabled, typeGroup = base.typeGroup,
            bookedTImes = item.booked.map { times(it.start_timestamp, it.end_timestamp, it.account_name, it.owner_name) },
            type = base.selectedType, isFavorite = base.isFavorite
        )
        // workspaces holds just this one resource, wrapped from the same fragment.
        availability.workspaces = listOf(Resource(resource))
        return availability
    }

    /**
     * Checks a booking (a new one on [resourceIds], or the booking [bookingId] changed) without
     * making it: its cost, the plans that could pay for it, and its repeat rule with the dates
     * that conflict.
     */
    fun validateBooking(organizationId: String, resourceIds: List<Int>? = null, accountId: Int? = null, startInSeconds: Int?,
                        bookingId: Int? = null, durationInSecond: Int?, allowanceId: String? = null,
                        bookingRecurrence: BookingRecurrence? = null, changeMultipleBooking: Boolean = false,
                        useBestPlan: Boolean): Flowable<BookingCosts> {
        // Account ids that are not positive and blank allowance ids are left out of the draft
        // instead of being sent.
        val draft = BookingDraftQuery(
            organization_id = organizationId,
            booking_id = presentIfNotNull(bookingId?.toString()),
            resource_ids = presentIfNotNull(resourceIds?.map { it.toString() }),
            account_id = presentIfNotNull(accountId?.takeIf { it > 0 }?.toString()),
            allowance_id = presentIfNotNull(allowanceId?.takeIf { it.isNotBlank() }),
            start_timestamp = presentIfNotNull(startInSeconds),
            duration_sec = presentIfNotNull(durationInSecond),
            recurrence = presentIfNotNull(recurrenceInput(bookingRecurrence)),
            change_all = presentIfNotNull(changeMultipleBooking),
            use_best_plan = presentIfNotNull(useBestPlan)
        )
        // The set's own recurrence, when the server returns one, takes the place of the rule that
        // was sent; each conflict keeps the server's timestamp and message.
        return query(draft).map { data ->
            val set = data.bookingDraft.bookingSetFragment
            // Null bookings are dropped first, so the cost list and the payment choices use only
            // real entries.
            val bookings = set.bookings.filterNotNull()
            BookingCosts(
                bookings.map { it.convertToBookingCost(app) },
                set.recurrence?.parseRecurrence() ?: bookingRecurrence,
                data.bookingDraft.recurrence_conflicts.mapTo(ArrayList()) { RecurrenceConflictItem(it.timestamp, it.message) },
                bookings.firstOrNull()?.available_payments?.map {
                    // The payment choices come from the first booking only; when there are no
                    // bookings the list is null.
                    Allowance(it.bookingPaymentFragment.account, it.bookingPaymentFragment)
                }
            )
        }.toFlowable()
    }

    /**
     * Makes the booking planned in [specId] (checked before, so its costs name the resources) and
     * returns it as the server keeps it.
     */
    fun createBooking(specId: Int): Single<BookingInfo> = Single.fromCallable { planner.getSpec(specId) }.flatMap { spec ->
        val plan = spec.paymentMethod?.plan
        // The resources come from the spec's stored costs, not from a separate choice, so a spec
        // whose costs were never set sends no resources. The allowance is sent only for a plan
        // with consumeV2 set and a non-blank id, and the account only when its id is positive.
        commit(BookingCommitMutation(
            organization_id = spec.organizationId,
            resource_ids = presentIfNotNull(spec.costs?.workspaceIds?.map { it.toString() }),
            account_id = presentIfNotNull(plan?.accountId?.takeIf { it > 0 }?.toString()),
            allowance_id = presentIfNotNull(plan?.allowanceId?.takeIf { plan.consumeV2 != null && it.isNotBlank() }),
            start_timestamp = presentIfNotNull(spec.startTimeInSeconds),
            duration_sec = presentIfNotNull(spec.durationInSeconds),
            recurrence = presentIfNotNull(recurrenceInput(spec.recurrence)),
            title = presentIfNotNull(spec.title),
            notes = presentIfNotNull(spec.notes),
            invitee_emails = presentIfNotNull(spec.participants.toList()),
            create_online_meeting = presentIfNotNull(spec.skypeMeeting)
        ))
    }

    /** Changes the booking [bookingId]; a null start or duration keeps its time. */
    fun updateBooking(orgId: String, startInSeconds: Int?, bookingId: Int, durationInSeconds: Int?, title: String?, notes: String?,
                      emails: ArrayList<String>, recurrence: BookingRecurrence?, changeMultiple: Boolean): Single<BookingInfo> =
        commit(BookingCommitMutation(
            organization_id = orgId,
            booking_id = presentIfNotNull(bookingId.toString()),
            start_timestamp = presentIfNotNull(startInSeconds),
            duration_sec = presentIfNotNull(durationInSeconds),
            recurrence = presentIfNotNull(recurrenceInput(recurrence)),
            change_all = presentIfNotNull(changeMultiple),
            title = presentIfNotNull(title.orEmpty()),
            notes = presentIfNotNull(notes.orEmpty()),
            invitee_emails = presentIfNotNull(emails.toList())
        ))

    /** Gives the running booking [bookingId] the new length [durationSeconds] from [startInSeconds]. */
    fun extendBooking(bookingId: Int, orgId: String, startInSeconds: Int, durationSeconds: Int, recurrence: BookingRecurrence?): Flowable<BookingInfo> =
        commit(BookingCommitMutation(
            organization_id = orgId,
            booking_id = presentIfNotNull(bookingId.toString()),
            start_timestamp = presentIfNotNull(startInSeconds),
            duration_sec = presentIfNotNull(durationSeconds),
            recurrence = presentIfNotNull(recurrenceInput(recurrence))
        )).toFlowable()

    /** Cancels a booking that has not started, or ends one that runs; with [changeMultiple], the rest of its series too. */
    fun cancelBooking(info: BookingInfo, changeMultiple: Boolean): Single<Boolean> =
        mutate(BookingCancelMutation(info.bookingId.toString(), presentIfNotNull(changeMultiple)))
            .map { it.bookingCancel }
            .doOnSuccess { invalidateMemory() }

    /** The member's answer to the invitation to [bookingId]; returns the booking with it. */
    fun bookingInvitation(bookingId: Int, status: InviteeStatus): Single<BookingInfo> =
        mutate(BookingSetInviteeStatusMutation(bookingId.toString(), userId.toString(), status))
            .map { BookingInfo(app, it.bookingSetInviteeStatus, userId) }

    /**
     * commit and cancelBooking call this after each success.
     */
    fun invalidateMemory() = memory.invalidateMemory()

    /**
     * Every commit clears memory and then loads the booking again through getBooking, so callers
     * get a full BookingInfo rather than the mutation's short answer.
     */
    private fun commit(mutation: BookingCommitMutation): Single<BookingInfo> =
        mutate(mutation).flatMap { data ->
            invalidateMemory()
            val id = data.bookingCommit.bookings.firstNotNullOfOrNull { it?.booking_id }
            getBooking(AppUtil.parseStringToInt(id))
        }

    private fun recurrenceInput(recurrence: BookingRecurrence?): RecurrenceInput? {
        // Maps the app's frequency onto the GraphQL enum; a null rule, or a frequency outside
        // these four, gives null, which presentIfNotNull turns into an absent field.
        val freq = when (recurrence?.freq) {
            RecurrenceFrequency.DAILY -> RecurrenceFrequencyType.DAILY
            RecurrenceFrequency.WEEKLY -> RecurrenceFrequencyType.WEEKLY
            RecurrenceFrequency.MONTHLY -> RecurrenceFrequencyType.MONTHLY
            RecurrenceFrequency.YEARLY -> RecurrenceFrequencyType.YEARLY
            else -> return null
        }
        // The optional parts of the rule travel as absent fields when they are null, so the server
        // sees only the parts that are set.
        return RecurrenceInput(freq, presentIfNotNull(recurrence.every), presentIfNotNull(recurrence.count),
            presentIfNotNull(recurrence.until), presentIfNotNull(recurrence.monthOfDay), presentIfNotNull(recurrence.byDay))
    }

    /**
     * Queries and mutations share answer but need different error parsing, so the operation is
     * passed along with the call.
     */
    private fun <D : Query.Data> query(query: Query<D>): Single<D> = answer(apollo.query(query).rxSingle(), query)

    private fun <D : Mutation.Data> mutate(mutation: Mutation<D>): Single<D> = answer(apollo.mutation(mutation).rxSingle(), mutation)

    private fun <D : Operation.Data> answer(call: Single<ApolloResponse<D>>, operation: Operation<D>): Single<D> =
        call.withDefaultThreading().map { response ->
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
            // A response that passes the error check but carries no data still fails, with a
            // CUSTOM ErrorInfo, so the Single never emits null.
            response.data ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Booking error", "The server gave no answer.")
        }.onErrorResumeNext {
            // Every failure, the ErrorInfo above included, goes to the parser for its kind along
            // with the operation's name, its toString and its document.
            Single.error(if (operation is Mutation<*>) ErrorHandling.parseGraphMutationError(it, operation.name(), operation.toString(), operation.document())
            else ErrorHandling.parseGraphQueryError(it, operation.name(), operation.toString(), operation.document()))
        }
}
