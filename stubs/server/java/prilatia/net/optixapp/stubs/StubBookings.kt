/*
 * Builds the bookings data at construction: four kinds of resource for each location of the linked
 * organization, then a handler for each GraphQL field in graphQL.fields and for each REST route.
 * Every handler reads and changes the shared maps in StubState, so a booking made through
 * bookingCommit appears in later bookings, booking and availability queries. The draft query and
 * the commit mutation both run draft(); only a commit stores or moves bookings, while a plain
 * draft returns a priced preview and stores nothing. This code never removes a booking from state:
 * cancelling marks it canceled or cuts its end to the current time, and lookups pass over canceled
 * ones. Repeating dates come from occurrences(), which stops after 1000 periods of the rule even
 * if fewer dates than its count were found.
 */
package prilatia.net.optixapp.stubs

import graphql.schema.DataFetchingEnvironment
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * The bookings part of the stand-in backend: the bookable resources of each location
 * (rooms on a timeline, desks in a group, a studio booked by time slots), the members' bookings
 * with their invitees, favourite resources and check-ins, kept in [StubState]. Availability and
 * the conflicts of a repeating booking come from the bookings kept; a booking costs its
 * resource's hourly price, charged to the member's own account. Resources can be booked at any
 * hour. A repeat rule without an end makes 10 bookings. An account of [allowanceOnly] pays only
 * with the hours in its wallets ([StubPlans.walletAccesses]): a new booking beyond them is refused.
 */
class StubBookings(private val state: StubState, private val graphQL: StubGraphQL, rest: StubRest, private val plans: StubPlans) {

    private val now: Int get() = (System.currentTimeMillis() / 1000).toInt()
    /** The accounts ("member-<id>") that can pay bookings only with allowance. */
    val allowanceOnly = mutableSetOf<String>()

    // ---- resources ----

    private val roomType = resourceType(201, "Meeting rooms", "TIMELINE", "FREE")
    private val deskType = resourceType(202, "Desks", "LIST", "FREE")
    private val studioType = resourceType(203, "Studios", "TIMELINE", "TIME_SLOTS")
    private val deskGroup = linkedMapOf<String, Any?>("resource_type_group_id" to "301", "name" to "Open desks",
        "description" to "Desks by the windows, first come first served.", "resource_count" to 3, "main_image" to null, "images" to listOf<Any>())
    /** The studio's time slots, every day. */
    private val studioSlots = DayOfWeek.values().flatMap { day ->
        listOf("Morning" to ("09:00:00" to "12:00:00"), "Afternoon" to ("13:00:00" to "17:00:00")).map { (name, time) ->
            linkedMapOf<String, Any?>("name" to name, "day_of_week" to day.name, "start_time" to time.first, "end_time" to time.second)
        }
    }

    private fun resourceType(id: Int, name: String, experience: String, selection: String) = linkedMapOf<String, Any?>(
        "resource_type_id" to id.toString(), "name" to name, "booking_experience" to experience, "use_custom_service_hours" to false,
        "time_selection_type" to selection, "resource_count" to 0, "has_nonspecific_bookings" to false, "type_groups" to listOf<Any>(),
        "time_within_week_days" to listOf<Any>())

    init {
        seed()
        val fields = graphQL.fields
        fields["Query.bookingSearchAvailability"] = { env, call -> searchAvailability(env, graphQL.signedIn(call)) }
        fields["Query.bookingDraft"] = { env, call -> draft(env, graphQL.signedIn(call), commit = false) }
        fields["Mutation.bookingCommit"] = { env, call -> draft(env, graphQL.signedIn(call), commit = true) }
        fields["Mutation.bookingCancel"] = { env, call -> cancel(env, graphQL.signedIn(call)) }
        fields["Query.bookings"] = { env, call ->
            val user = graphQL.signedIn(call)
            val shown = state.bookings.values.filter { it["canceled"] != true && isFor(it, user) }
                .filter { b -> env.intArg("start_timestamp_from")?.let { (b["start_timestamp"] as Int) >= it } ?: true }
                .filter { b -> env.intArg("start_timestamp_to")?.let { (b["start_timestamp"] as Int) <= it } ?: true }
                .filter { b -> env.getArgument<Boolean>("in_progress") != true || inProgress(b) }
                .sortedBy { it["start_timestamp"] as Int }
            linkedMapOf("total" to shown.size, "data" to shown.map { bookingMap(it, user) })
        }
        fields["Query.booking"] = { env, call ->
            val user = graphQL.signedIn(call)
            state.bookings[env.intArg("booking_id")]?.takeIf { it["canceled"] != true }?.let { bookingMap(it, user) }
        }
        fields["Mutation.bookingSetInviteeStatus"] = { env, call ->
            val user = graphQL.signedIn(call)
            val booking = booking(env.intArg("booking_id"))
            val invitee = (booking["invitees"] as List<MutableMap<String, Any?>>).firstOrNull { it["user_id"] == user["user_id"] }
                ?: throw refused("Not invited", "You are not invited to this booking.")
            invitee["status"] = env.getArgument<String>("status")
            bookingMap(booking, user)
        }
        fields["Query.resource"] = { env, call -> state.resources[env.intArg("resource_id")]?.let { resourceMap(it, graphQL.signedIn(call)) } }
        fields["Query.resources"] = { env, call ->
            val user = graphQL.signedIn(call)
            val locationIds = env.getArgument<List<Any?>>("location_ids")?.map { it.toString() }
            linkedMapOf("data" to state.resources.values.filter { resource ->
                state.locations[resource["location_id"]]?.get("venue_id") == env.intArg("organization_id") &&
                    (locationIds == null || resource["location_id"].toString() in locationIds)
            }.map { resourceMap(it, user) })
        }
        fields["Query.resourceFilters"] = { env, _ -> filters(env.intArg("location_id")) }
        fields["User.active_checkins"] = { env, _ ->
            val userId = env.getSource<Map<String, Any?>>()!!["user_id"]
            val locations = env.getArgument<List<Any?>>("location_ids")?.map { it.toString().toInt() }
            state.checkins.values.filter { it["user_id"] == userId && (locations == null || it["location_id"] in locations) }
        }
        fields["Query.checkinDraft"] = { env, call -> linkedMapOf("available_payments" to listOf(payment(graphQL.signedIn(call), 0.0, 0.0))) }
        fields["Mutation.checkinCommit"] = { env, call ->
            val user = graphQL.signedIn(call)
            val location = env.intArg("location_id")
            state.checkins.values.firstOrNull { it["user_id"] == user["user_id"] && it["location_id"] == location }
                ?: linkedMapOf<String, Any?>("checkin_id" to state.newId(), "user_id" to user["user_id"], "location_id" to location)
                    .also { state.checkins[it["checkin_id"] as Int] = it }
        }
        fields["Mutation.checkoutCommit"] = { env, call ->
            val user = graphQL.signedIn(call)
            val checkin = state.checkins.values.firstOrNull { it["user_id"] == user["user_id"] && it["location_id"] == env.intArg("location_id") }
                ?: throw refused("Not checked in", "You are not checked in at this location.")
            state.checkins.remove(checkin["checkin_id"])
        }
        rest.route("POST", "users/favourites/add/") { request, _ -> favourite(request, true) }
        rest.route("POST", "users/favourites/delete/") { request, _ -> favourite(request, false) }
        // Members of the venue whose name or e-mail address holds the search text.
        rest.route("GET", "users/search/") { request, _ ->
            val text = request.string("search").orEmpty().lowercase()
            val venueId = request.int("venue_id") ?: 0
            linkedMapOf("users" to state.users.values.filter { u ->
                state.member(venueId, u["user_id"] as Int) != null && text.isNotEmpty() &&
                    listOf(u["name"], u["surname"], u["email"]).any { it.toString().lowercase().contains(text) }
            }.take(request.int("limit") ?: 20).map { it - "password" })
        }
    }

    private fun seed() {
        for (location in state.locationsOf(prilatia.net.optixapp.BuildConfig.LINKED_ORGANIZATION)) {
            val locationId = location["location_id"] as Int
            addResource(locationId, "Board Room", roomType, capacity = 8, price = 20.0)
            addResource(locationId, "Focus Room", roomType, capacity = 2, price = 10.0)
            for (n in 1..3) addResource(locationId, "Desk $n", deskType, capacity = 1, price = 5.0, group = deskGroup)
            addResource(locationId, "Podcast Studio", studioType, capacity = 4, price = 30.0)
        }
        studioType["time_within_week_days"] = studioSlots
    }

    fun addResource(locationId: Int, name: String, type: Map<String, Any?> = deskType, capacity: Int = 1, price: Double = 5.0, group: Map<String, Any?>? = null): MutableMap<String, Any?> {
        val id = state.newId()
        val resource = linkedMapOf<String, Any?>("resource_id" to id, "location_id" to locationId, "name" to name, "capacity" to capacity,
            "price" to price, "type" to type, "type_group" to group, "description" to "$name, for up to $capacity.",
            "directions" to "Ask at the front desk.", "size_sq_meters" to capacity * 4.0)
        state.resources[id] = resource
        return resource
    }

    private fun zone(locationId: Any?): ZoneId = ZoneId.of(state.locations[locationId]?.get("timezone") as? String ?: "UTC")

    private fun resourceMap(resource: Map<String, Any?>, user: Map<String, Any?>): Map<String, Any?> {
        val location = state.locations[resource["location_id"]]!!
        val unit = linkedMapOf("unit_id" to "1", "name" to "Dollar", "name_plural" to "Dollars", "type" to "CURRENCY", "currency_symbol" to "$")
        return linkedMapOf("resource_id" to resource["resource_id"].toString(), "name" to resource["name"], "description" to resource["description"],
            "directions" to resource["directions"], "size_sq_meters" to resource["size_sq_meters"],
            "is_favorite" to ((user["user_id"] as Int) to (resource["resource_id"] as Int) in state.favourites),
            "capacity" to resource["capacity"], "organization_id" to location["venue_id"].toString(),
            "location" to linkedMapOf("location_id" to location["location_id"].toString(), "name" to location["name"], "timezone" to location["timezone"]),
            "prices" to listOf(linkedMapOf("unit" to unit, "price" to resource["price"], "price_max" to null)),
            "booking_policy" to linkedMapOf("is_bookable" to true, "is_bookable_by_admins_only" to false, "is_bookable_outside_service_hours" to true,
                "can_have_repeat_bookings" to true, "can_have_invitees" to true, "min_booking_duration_sec" to 900, "max_booking_duration_sec" to 0,
                "min_advance_booking_time" to null, "max_advance_booking_time" to null, "min_advance_booking_unit" to null,
                "max_advance_booking_unit" to null, "no_return_sec" to null, "buffer_time_sec" to 0, "editable_before_start_sec" to 3600),
            "images" to listOf<Any>(), "amenities" to listOf<Any>(), "booked_as" to "MEMBER", "booking_group_id" to null,
            "type" to resource["type"], "type_group" to resource["type_group"])
    }

    private fun filters(locationId: Int?): Map<String, Any?> {
        val resources = state.resources.values.filter { locationId == null || it["location_id"] == locationId }
        return linkedMapOf("amenities" to listOf<Any>(), "booked_as" to listOf("MEMBER"), "capacity" to resources.map { it["capacity"] }.distinct(),
            "is_bookable_outside_service_hours" to listOf(true), "max_booking_duration_sec" to listOf(0), "min_booking_duration_sec" to listOf(900),
            "price_hour" to resources.map { it["price"] }.distinct(),
            "resource_type_groups" to listOf(linkedMapOf("quantity" to resources.count { it["type_group"] == deskGroup }, "resource_type_group" to deskGroup)),
            "resource_types" to listOf(roomType, deskType, studioType), "time_slots" to studioSlots, "time_within_week_days" to listOf<Any>())
    }

    private fun favourite(request: StubRequest, on: Boolean): Boolean {
        val user = state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")
        val key = (user["user_id"] as Int) to (request.int("resource_id") ?: -1)
        if (on) state.favourites.add(key) else state.favourites.remove(key)
        return true
    }

    // ---- availability ----

    /** The bookings holding [resourceId] between [start] and [end], but [except]. */
    private fun busy(resourceId: Any?, start: Int, end: Int, except: Collection<Any?> = emptyList()) = state.bookings.values.filter {
        it["resource_id"] == resourceId && it["canceled"] != true && it["booking_id"] !in except &&
            (it["start_timestamp"] as Int) < end && (it["end_timestamp"] as Int) > start
    }

    private fun interval(start: Int, end: Int) = linkedMapOf("start_timestamp" to start, "end_timestamp" to end)

    private fun searchAvailability(env: DataFetchingEnvironment, user: Map<String, Any?>): List<Map<String, Any?>> {
        val start = env.intArg("start_timestamp")!!
        val end = env.intArg("end_timestamp")!!
        val duration = env.intArg("duration_sec") ?: 900
        val types = env.getArgument<List<Any?>>("resource_type_ids")?.map { it.toString() }
        val name = env.getArgument<String>("name")?.lowercase()
        return state.resources.values.filter { resource ->
            (env.intArg("location_id") == null || resource["location_id"] == env.intArg("location_id")) &&
                (resource["capacity"] as Int) >= (env.intArg("capacity") ?: 1) &&
                (types == null || (resource["type"] as Map<*, *>)["resource_type_id"] in types) &&
                (name == null || resource["name"].toString().lowercase().contains(name)) &&
                (env.getArgument<Boolean>("is_favorite") != true || ((user["user_id"] as Int) to (resource["resource_id"] as Int)) in state.favourites) &&
                (env.getArgument<Double>("price_hour_min") ?: 0.0) <= resource["price"] as Double &&
                (env.getArgument<Double>("price_hour_max") ?: Double.MAX_VALUE) >= resource["price"] as Double
        }.mapNotNull { resource ->
            val booked = busy(resource["resource_id"], start, end).sortedBy { it["start_timestamp"] as Int }
            val free = mutableListOf<Map<String, Int>>()
            var from = start
            for (b in booked + listOf(interval(end, end))) {
                val to = minOf(b["start_timestamp"] as Int, end)
                if (to - from >= duration) free.add(interval(from, to))
                from = maxOf(from, b["end_timestamp"] as Int)
            }
            val slots = if ((resource["type"] as Map<*, *>)["time_selection_type"] == "TIME_SLOTS") slots(resource, start, end) else listOf()
            if (free.isEmpty() && slots.isEmpty()) return@mapNotNull null
            linkedMapOf("resource" to resourceMap(resource, user), "available_time_intervals" to free,
                "service_hours" to listOf(interval(start, end)), "buffer" to listOf<Any>(), "assigned" to listOf<Any>(), "blocked" to listOf<Any>(),
                "booked" to booked.map { interval(it["start_timestamp"] as Int, it["end_timestamp"] as Int) + ("account_name" to ownerName(it)) + ("owner_name" to ownerName(it)) },
                "available_time_slots" to slots)
        }
    }

    /** The studio's slots on the day of [start] that are free and fall between [start] and [end]. */
    private fun slots(resource: Map<String, Any?>, start: Int, end: Int): List<Map<String, Any?>> {
        val day = Instant.ofEpochSecond(start.toLong()).atZone(zone(resource["location_id"])).toLocalDate()
        return studioSlots.filter { it["day_of_week"] == day.dayOfWeek.name }.mapNotNull { slot ->
            val from = day.atTime(LocalTime.parse(slot["start_time"] as String)).atZone(zone(resource["location_id"])).toEpochSecond().toInt()
            val to = day.atTime(LocalTime.parse(slot["end_time"] as String)).atZone(zone(resource["location_id"])).toEpochSecond().toInt()
            if (from < start || to > end || busy(resource["resource_id"], from, to).isNotEmpty()) null
            else linkedMapOf("start_timestamp" to from, "end_timestamp" to to, "name" to slot["name"])
        }
    }

    private fun ownerName(booking: Map<String, Any?>): String =
        state.users[booking["user_id"]]?.let { "${it["name"]} ${it["surname"]}" } ?: ""

    // ---- drafts, commits and cancels ----

    private fun booking(id: Int?): MutableMap<String, Any?> =
        state.bookings[id]?.takeIf { it["canceled"] != true } ?: throw refused("Not Found", "This booking doesn't exist.")

    /**
     * Checks (or, with [commit], makes) a booking: a new one on the resources given, or a change to
     * an existing one (its time, length, title, notes, invitees; with change_all, the rest of its
     * series too). The first date must be free; later dates of a repeat rule that are taken are
     * conflicts, and left out when committed.
     */
    private fun draft(env: DataFetchingEnvironment, user: MutableMap<String, Any?>, commit: Boolean): Map<String, Any?> {
        val existing = env.intArg("booking_id")?.let { booking(it) }
        val resourceIds = env.getArgument<List<Any?>>("resource_ids")?.map { it.toString().toInt() }
            ?: listOfNotNull(existing?.get("resource_id") as Int?)
        val resources = resourceIds.map { state.resources[it] ?: throw refused("Not Found", "This resource doesn't exist.") }
        if (resources.isEmpty()) throw refused("No resource", "Choose a resource to book.")
        val start = env.intArg("start_timestamp") ?: existing?.get("start_timestamp") as Int? ?: throw refused("No time", "Choose a time.")
        val duration = env.intArg("duration_sec") ?: existing?.let { (it["end_timestamp"] as Int) - (it["start_timestamp"] as Int) } ?: 3600
        if (duration < 900) throw refused("Too short", "Bookings last at least 15 minutes.")
        val changeAll = env.getArgument<Boolean>("change_all") == true
        val series = existing?.let { b -> if (changeAll && b["series_id"] != null) state.bookings.values.filter {
            it["series_id"] == b["series_id"] && it["canceled"] != true && (it["start_timestamp"] as Int) >= b["start_timestamp"] as Int } else listOf(b) } ?: listOf()
        val except = series.map { it["booking_id"] }
        val recurrence = env.getArgument<Map<String, Any?>>("recurrence") ?: if (env.containsArgument("recurrence")) null else existing?.get("recurrence") as Map<String, Any?>?
        val zone = zone(resources.first()["location_id"])
        val dates = occurrences(start, recurrence, zone)
        val conflicts = dates.drop(1).filter { date -> resources.any { busy(it["resource_id"], date, date + duration, except).isNotEmpty() } }
        for (resource in resources) {
            if (busy(resource["resource_id"], start, start + duration, except).isNotEmpty())
                throw refused("Not available", "${resource["name"]} is already booked at this time.")
        }
        val payer = "member-${account(user)["account_id"]}"
        if (commit && existing == null && payer in allowanceOnly) {
            val wallets = plans.walletAccesses(payer)
            val held = wallets.flatMap { it["allowances"] as List<Map<String, Any?>> }.filter { (it["unit"] as Map<*, *>)["type"] == "HOURS" }.sumOf { it["available"] as Double }
            if (wallets.none { it["unlimited_allowance"] == true } && held < duration / 3600.0 * resources.size * (dates.size - conflicts.size))
                throw StubError(629, "Not enough allowance", "Your allowance doesn't cover this booking.",
                    mapOf("category" to "insufficient_allowance", "object_type" to "BOOKING", "resource_id" to resourceIds.map { it.toString() }))
        }
        val invitees = env.getArgument<List<Any?>>("invitee_emails")?.map { it.toString() }
        val kept = if (!commit) listOf() else if (existing != null) {
            val shift = start - (existing["start_timestamp"] as Int)
            series.onEach { b ->
                b["start_timestamp"] = (b["start_timestamp"] as Int) + shift
                b["end_timestamp"] = (b["start_timestamp"] as Int) + duration
                if (env.containsArgument("title")) b["title"] = env.getArgument<String>("title")?.ifEmpty { null }
                if (env.containsArgument("notes")) b["notes"] = env.getArgument<String>("notes")?.ifEmpty { null }
                if (invitees != null) b["invitees"] = inviteesOf(invitees, b["invitees"] as List<Map<String, Any?>>)
                if (env.containsArgument("recurrence")) b["recurrence"] = recurrence
            }
        } else {
            val seriesId = if (recurrence != null) state.newId() else null
            (dates - conflicts.toSet()).flatMap { date ->
                resources.map { resource ->
                    linkedMapOf<String, Any?>("booking_id" to state.newId(), "resource_id" to resource["resource_id"], "user_id" to user["user_id"],
                        "start_timestamp" to date, "end_timestamp" to date + duration, "title" to env.getArgument<String>("title"),
                        "notes" to env.getArgument<String>("notes"), "invitees" to inviteesOf(invitees.orEmpty(), listOf()),
                        "recurrence" to recurrence, "series_id" to seriesId, "created_timestamp" to now, "canceled" to false,
                        "ended_timestamp" to null).also { state.bookings[it["booking_id"] as Int] = it }
                }
            }
        }
        val hours = duration / 3600.0
        val account = account(user)
        return linkedMapOf("booking_session_id" to "session-${state.newId()}", "account" to account, "owner" to graphQL.graphUser(user),
            "created_by_user" to graphQL.graphUser(user), "recurrence" to recurrence?.let { recurrenceMap(it, start, zone) },
            "recurrence_conflicts" to conflicts.map { linkedMapOf("timestamp" to it, "message" to "Already booked at this time") },
            "bookings" to if (commit) kept.map { linkedMapOf("booking_id" to it["booking_id"].toString()) } else listOf(linkedMapOf(
                "booking_id" to existing?.get("booking_id")?.toString(), "start_timestamp" to start, "end_timestamp" to start + duration,
                "ended_manually_timestamp" to null, "resource_id" to resources.map { it["resource_id"].toString() },
                "resources" to resources.map { resourceMap(it, user) },
                "payment" to payment(user, resources.sumOf { it["price"] as Double }, hours, booking = true),
                "available_payments" to listOf(payment(user, resources.sumOf { it["price"] as Double }, hours, booking = true)),
                "is_confirmed" to false, "is_cancelled" to false, "is_recurring" to (recurrence != null), "is_recurrence_exception" to false,
                "source" to "MOBILE", "title" to env.getArgument<String>("title"), "notes" to env.getArgument<String>("notes"),
                "invitees" to listOf<Any>(), "create_online_meeting" to false, "external_id" to null)))
    }

    /** Cancels a booking that has not started, or ends one that runs (now); with change_all, the rest of its series too. */
    private fun cancel(env: DataFetchingEnvironment, user: Map<String, Any?>): Boolean {
        val booking = booking(env.intArg("booking_id"))
        if (booking["user_id"] != user["user_id"]) throw refused("Not yours", "Only the organizer can cancel this booking.")
        val later = if (env.getArgument<Boolean>("change_all") == true && booking["series_id"] != null)
            state.bookings.values.filter { it["series_id"] == booking["series_id"] && (it["start_timestamp"] as Int) > booking["start_timestamp"] as Int } else listOf()
        if (inProgress(booking)) {
            booking["end_timestamp"] = now
            booking["ended_timestamp"] = now
        } else {
            booking["canceled"] = true
        }
        later.forEach { it["canceled"] = true }
        return true
    }

    private fun inviteesOf(emails: List<String>, before: List<Map<String, Any?>>): List<MutableMap<String, Any?>> = emails.distinct().map { email ->
        before.firstOrNull { it["email"] == email }?.toMutableMap()
            ?: linkedMapOf("email" to email, "user_id" to (state.userByEmail(email)?.get("user_id") ?: state.newId()), "status" to "PENDING")
    }

    /** The dates (epoch seconds) of a booking starting at [start] under [rule] (RecurrenceInput's fields). */
    fun occurrences(start: Int, rule: Map<String, Any?>?, zone: ZoneId): List<Int> {
        if (rule == null) return listOf(start)
        val first = Instant.ofEpochSecond(start.toLong()).atZone(zone)
        val every = (rule["interval"] as Number?)?.toInt() ?: 1
        val count = (rule["count"] as Number?)?.toInt() ?: if (rule["until"] == null) 10 else Int.MAX_VALUE
        val until = (rule["until"] as Number?)?.toLong() ?: Long.MAX_VALUE
        val days = (rule["byday"] as List<*>?)?.map { code -> DayOfWeek.values().first { it.name.startsWith(code.toString().take(2)) } }
        val dates = mutableListOf<ZonedDateTime>()
        var period = 0L
        while (dates.size < count && period < 1000) {
            val base = when (rule["freq"]) {
                "DAILY" -> first.plusDays(period * every)
                "MONTHLY" -> first.plusMonths(period * every)
                "YEARLY" -> first.plusYears(period * every)
                else -> first.plusWeeks(period * every)
            }
            val candidates = if (rule["freq"] == "WEEKLY" && !days.isNullOrEmpty())
                days.sorted().map { base.with(java.time.temporal.TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).with(java.time.temporal.TemporalAdjusters.nextOrSame(it)) }
            else listOf(base)
            for (date in candidates) {
                if (date.toEpochSecond() > until) return dates.map { it.toEpochSecond().toInt() }
                if (!date.isBefore(first) && dates.size < count) dates.add(date)
            }
            period++
        }
        return dates.map { it.toEpochSecond().toInt() }
    }

    private fun recurrenceMap(rule: Map<String, Any?>, start: Int, zone: ZoneId): Map<String, Any?> {
        val every = (rule["interval"] as Number?)?.toInt() ?: 1
        val unit = when (rule["freq"]) { "DAILY" -> "day"; "MONTHLY" -> "month"; "YEARLY" -> "year"; else -> "week" }
        val days = (rule["byday"] as List<*>?)?.mapNotNull { code -> DayOfWeek.values().firstOrNull { it.name.startsWith(code.toString()) } }
            ?.joinToString(", ") { it.getDisplayName(TextStyle.FULL, Locale.ENGLISH) }
        val description = (if (every == 1) "Every $unit" else "Every $every ${unit}s") + (days?.takeIf { it.isNotEmpty() }?.let { " on $it" } ?: "") +
            ((rule["count"] as Number?)?.let { ", $it times" } ?: "") +
            ((rule["until"] as Number?)?.let { ", until " + Instant.ofEpochSecond(it.toLong()).atZone(zone).toLocalDate() } ?: "")
        val parts = linkedMapOf("freq" to rule["freq"], "interval" to every, "count" to rule["count"], "until" to rule["until"], "bymonth" to null,
            "byweekno" to null, "byyearday" to null, "bymonthday" to rule["bymonthday"], "byday" to rule["byday"], "bysetpos" to null)
        val rrule = "FREQ=${rule["freq"]};INTERVAL=$every" + ((rule["byday"] as List<*>?)?.let { ";BYDAY=" + it.joinToString(",") } ?: "")
        return linkedMapOf("rrule" to rrule, "parts" to parts, "description" to description)
    }

    /** A booking the server refuses (GraphQL error of category "booking"). */
    private fun refused(title: String, detail: String) = StubError(400, title, detail, mapOf("category" to "booking"))

    // ---- the answers' shapes ----

    private fun account(user: Map<String, Any?>): Map<String, Any?> {
        val member = state.member(prilatia.net.optixapp.BuildConfig.LINKED_ORGANIZATION, user["user_id"] as Int)
        return linkedMapOf("account_id" to (member?.get("member_id") ?: user["user_id"]).toString(), "name" to "${user["name"]} ${user["surname"]}",
            "type" to "MEMBER", "team_id" to null)
    }

    /** The member's own account paying [hours] at [price] an hour (a Payment, or a BookingPayment). */
    private fun payment(user: Map<String, Any?>, price: Double, hours: Double, booking: Boolean = false): Map<String, Any?> {
        val payment = linkedMapOf<String, Any?>("account" to account(user), "quantity" to hours, "unit_amount" to price,
            "unit_amount_without_discount" to price, "price_description" to "$" + "%.2f".format(price) + " per hour", "tax_rate" to 0.0,
            "inclusive_tax_rate" to 0.0, "tax" to 0.0, "included_tax" to 0.0, "total" to price * hours, "allowance_unit" to null,
            "allowance_available" to null, "allowance_used" to null, "unlimited_allowance" to false, "discount_pct" to null, "accesses" to listOf<Any>())
        if (booking) payment["allowance_usage"] = listOf<Any>() else payment["allowance_used_description"] = null
        return payment
    }

    private fun isFor(booking: Map<String, Any?>, user: Map<String, Any?>): Boolean =
        booking["user_id"] == user["user_id"] || (booking["invitees"] as List<Map<String, Any?>>).any { it["user_id"] == user["user_id"] }

    private fun inProgress(booking: Map<String, Any?>): Boolean =
        (booking["start_timestamp"] as Int) <= now && now < (booking["end_timestamp"] as Int) && booking["ended_timestamp"] == null

    private fun bookingMap(booking: Map<String, Any?>, user: Map<String, Any?>): Map<String, Any?> {
        val resource = state.resources[booking["resource_id"]]!!
        val location = state.locations[resource["location_id"]]!!
        val owner = state.users[booking["user_id"]]!!
        val hours = ((booking["end_timestamp"] as Int) - (booking["start_timestamp"] as Int)) / 3600.0
        val invitees = (booking["invitees"] as List<Map<String, Any?>>).map { invitee ->
            val known = state.users[invitee["user_id"]]
            linkedMapOf("user" to (known?.let { graphQL.graphUser(it) } ?: graphQL.graphUser(mapOf("user_id" to invitee["user_id"],
                "name" to "", "surname" to "", "email" to invitee["email"]))), "status" to invitee["status"])
        }
        return linkedMapOf("booking_id" to booking["booking_id"].toString(), "organization_id" to location["venue_id"].toString(),
            "location" to linkedMapOf("location_id" to location["location_id"].toString(), "name" to location["name"], "timezone" to location["timezone"]),
            "resource" to resourceMap(resource, user), "title" to booking["title"], "notes" to booking["notes"], "period" to "HOUR", "quantity" to 1,
            "duration" to hours, "start_timestamp" to booking["start_timestamp"], "end_timestamp" to booking["end_timestamp"],
            "created_timestamp" to booking["created_timestamp"], "ended_timestamp" to booking["ended_timestamp"],
            "user" to graphQL.graphUser(owner), "created_by_user" to graphQL.graphUser(owner), "is_new" to false, "is_approved" to true,
            "is_completed" to ((booking["end_timestamp"] as Int) < now), "is_canceled" to (booking["canceled"] == true), "is_rejected" to false,
            "origin" to "MOBILE", "cost" to linkedMapOf("total_amount" to (resource["price"] as Double) * hours, "currency" to "USD", "resource_price" to resource["price"]),
            "invitees" to invitees, "payment" to payment(owner, resource["price"] as Double, hours), "plan_usage" to listOf<Any>(), "invoices" to listOf<Any>(),
            "online_meeting" to listOf<Any>(), "external_id" to null,
            "recurrence" to (booking["recurrence"] as Map<String, Any?>?)?.let { recurrenceMap(it, booking["start_timestamp"] as Int, zone(location["location_id"])) })
    }
}
