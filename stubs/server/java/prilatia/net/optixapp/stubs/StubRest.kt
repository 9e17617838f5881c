package prilatia.net.optixapp.stubs

/**
 * The REST routes of the stand-in backend, under `/api/`. Every answer is the server's envelope
 * `{"status":{"code","message"},"response":…}` with HTTP 200: the app reads failures from
 * `status.code` (a route that answers a [StubReply] sends it as it is). Routes match with or without
 * their trailing slash; `{name}` is a path segment.
 * Other stand-ins add their routes to [routes] in the same form.
 */
class StubRest(private val state: StubState) {

    private class Route(val method: String?, val pattern: List<String>, val handler: (StubRequest, Map<String, String>) -> Any?)

    private val routes = mutableListOf<Route>()

    /** Adds a route; [method] null answers any method. */
    fun route(method: String?, path: String, handler: (StubRequest, Map<String, String>) -> Any?) {
        routes.add(Route(method, segments(path), handler))
    }

    fun answer(request: StubRequest): StubReply {
        val path = segments(request.path.removePrefix("/api/"))
        for (route in routes) {
            if (route.method != null && route.method != request.method) continue
            val pathParams = match(route.pattern, path) ?: continue
            return try {
                route.handler(request, pathParams).let { it as? StubReply ?: envelope(200, "OK", it) }
            } catch (e: StubError) {
                envelope(e.code, e.title, linkedMapOf("error" to e.title, "message" to e.detail) + e.extra)
            }
        }
        return envelope(404, "Not Found", linkedMapOf("error" to "Not Found", "message" to "No route ${request.method} ${request.path}"))
    }

    private fun envelope(code: Int, message: String, response: Any?): StubReply =
        StubReply(200, StubServer.toJson(linkedMapOf("status" to linkedMapOf("code" to code, "message" to message), "response" to response)))

    private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = linkedMapOf<String, String>()
        for ((p, s) in pattern.zip(path)) {
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }

    // ---- helpers for the handlers ----

    private fun user(request: StubRequest): MutableMap<String, Any?> =
        state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")

    private fun venue(id: Int?): MutableMap<String, Any?> =
        id?.let { state.venues[it] } ?: throw StubError(404, "Not Found", "This organization doesn't exist.")

    /** A user's own fields, without the password. */
    private fun publicUser(user: Map<String, Any?>): Map<String, Any?> = user - "password" - "pending"

    /** A member record joined with its user's fields, as `members/get` answers it. */
    private fun memberWithUser(member: Map<String, Any?>): Map<String, Any?> =
        publicUser(state.users[member["user_id"]] ?: emptyMap()) + member - "custom_terms_agreed" +
            ("organizations" to state.teamsOf(member["venue_id"] as Int, member["user_id"] as Int).map { state.organization(it, member["user_id"]) })

    /** The venue's settings under "membership", with the member's status at the venue (0 when none). */
    private fun membership(venue: Map<String, Any?>, member: Map<String, Any?>?): Map<String, Any?> {
        val settings = venue["membership"] as Map<String, Any?>
        val status = member?.get("status") ?: 0
        val mustAgree = settings["require_custom_terms"] == 1 && member != null && member["custom_terms_agreed"] != 1
        return settings + linkedMapOf("status" to status, "member_status" to status, "require_custom_terms" to if (mustAgree) 1 else 0)
    }

    /** A venue as the signed-in user (if any) sees it. */
    private fun venueFor(venue: Map<String, Any?>, request: StubRequest): Map<String, Any?> {
        val member = state.userByToken(request.token)?.let { state.member(venue["venue_id"] as Int, it["user_id"] as Int) }
        return venue + ("membership" to membership(venue, member))
    }

    init {
        // ---- sign-in and session ----
        // Email and password sign-in: the user's fields and the new access token.
        route("POST", "users/login/") { request, _ ->
            val email = request.string("email") ?: ""
            val token = state.signIn(email, request.string("password") ?: "")
                ?: throw StubError(401, "Wrong email or password", "The email or the password is not right.")
            state.session(state.userByEmail(email)!!, token, request.int("venue_id"))
        }
        route("POST", "users/logout/") { request, _ ->
            request.token?.let { state.signOut(it) }
            true
        }
        route("GET", "users/get/{id}") { request, path ->
            user(request)
            publicUser(state.users[path["id"]?.toIntOrNull()] ?: throw StubError(404, "Not Found", "This user doesn't exist."))
        }

        // ---- venue and locations ----
        route("GET", "venues/get/{id}") { request, path -> venueFor(venue(path["id"]?.toIntOrNull()), request) }
        route("GET", "venues/options/profileFields/") { request, _ ->
            venue(request.int("venue_id"))
            linkedMapOf("required_fields" to linkedMapOf<String, Any?>(), "specialities" to linkedMapOf<String, Any?>())
        }
        route("GET", "networks/venue/") { request, _ ->
            val venue = venue(request.int("venue_id"))
            if ((venue["app_config"] as Map<*, *>)["is_network"] != 1)
                throw StubError(404, "Network Unavailable", "This organization is not part of a network.")
            val networkVenues = state.venues.values.filter { (it["app_config"] as Map<*, *>)["is_network"] == 1 }
            linkedMapOf("network" to linkedMapOf("network_id" to 1, "name" to venue["name"],
                "venues" to networkVenues.map { venueFor(it, request) + ("locations" to state.locationsOf(it["venue_id"] as Int)) }))
        }
        route("GET", "locations/") { request, _ -> state.locationsOf(venue(request.int("venue_id"))["venue_id"] as Int) }
        route("GET", "locations/get/{id}/") { _, path ->
            state.locations[path["id"]?.toIntOrNull()] ?: throw StubError(404, "Not Found", "This location doesn't exist.")
        }

        // ---- members ----
        // The venues where the user of [email] is a member (or asked to be one).
        route("GET", "members/memberships/") { request, _ ->
            val user = state.userByEmail(request.string("email") ?: "") ?: return@route listOf<Any>()
            state.membersOf(user["user_id"] as Int).mapNotNull { member ->
                state.venues[member["venue_id"]]?.let { venue ->
                    linkedMapOf("venue_id" to venue["venue_id"], "name" to venue["name"], "logo_image_url" to venue["logo_image_url"],
                        "membership" to membership(venue, member), "requested_timestamp" to (member["requested_timestamp"] ?: 0),
                        "locations" to state.locationsOf(venue["venue_id"] as Int))
                }
            }
        }
        route("GET", "members/get/{id}") { request, path ->
            user(request)
            memberWithUser(state.members[path["id"]?.toIntOrNull()] ?: throw StubError(404, "Not Found", "This member doesn't exist."))
        }
        // The member status of [email] at [venue_id].
        route("GET", "members/mobile/lookup/") { request, _ ->
            val user = state.userByEmail(request.string("email") ?: "")
            val member = user?.let { state.member(request.int("venue_id") ?: -1, it["user_id"] as Int) }
            linkedMapOf("user_id" to (user?.get("user_id") ?: -1), "member_id" to (member?.get("member_id") ?: -1),
                "member_status" to (member?.get("status") ?: 0), "is_pending" to if (user?.get("pending") == true) 1 else 0)
        }
        route("GET", "members/mobile/exists") { request, _ ->
            val user = state.userByEmail(request.string("email") ?: "")
            linkedMapOf("exists" to (user != null && state.member(request.int("venue_id") ?: -1, user["user_id"] as Int) != null))
        }
        // Agreement to the venue's custom terms and to the current software terms.
        route("POST", "members/terms/agree") { request, _ ->
            val user = user(request)
            val member = state.members[request.int("member_id")]?.takeIf { it["user_id"] == user["user_id"] }
                ?: state.member(request.int("venue_id") ?: -1, user["user_id"] as Int)
                ?: throw StubError(404, "Not Found", "You are not a member of this organization.")
            member["custom_terms_agreed"] = 1
            user["terms_version"] = state.termsVersion
            true
        }

        // ---- device and app status ----
        route("POST", "users/devices/store/") { request, _ ->
            val device = linkedMapOf<String, Any?>("user_id" to user(request)["user_id"]) + request.params
            state.devices.removeAll { it["device_id"] == device["device_id"] }
            state.devices.add(device)
            true
        }
        // Whether this app version is still supported, and the page to show when it is not.
        route("GET", "other/getNotifications/") { request, _ ->
            user(request)
            linkedMapOf("up_to_date" to state.appUpToDate, "alert_webview" to state.alertWebview)
        }
    }
}

/** A refused request: answered in the envelope with [code] as `status.code`. */
class StubError(val code: Int, val title: String, val detail: String, val extra: Map<String, Any?> = emptyMap()) :
    RuntimeException("$code $title: $detail")
