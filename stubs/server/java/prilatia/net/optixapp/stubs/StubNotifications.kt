package prilatia.net.optixapp.stubs

/**
 * The stand-in backend of the app's background work: presence reports
 * (`presence/store/`) place the member at the location of the venue whose radius holds the
 * reported GPS fix, or whose Wi-Fi name the device is connected to, and `presence/whereami/`
 * answers where the member was last placed (the directory's presence filter reads the same
 * [StubState.presence]). Device and push-token registration (`users/devices/store/`), the app
 * status, the member check and the custom terms are answered by [StubRest]. The reports received
 * are kept in [reports].
 */
class StubNotifications(private val state: StubState, rest: StubRest) {

    /** Every presence report, with the user who sent it and the location it placed them at (-1: none). */
    val reports = mutableListOf<Map<String, Any?>>()

    private fun me(request: StubRequest): MutableMap<String, Any?> =
        state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")

    /** Metres between two points on the earth (haversine). */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return 2 * 6_371_000.0 * Math.asin(Math.sqrt(a))
    }

    /** The venue's location that holds the reported fix or Wi-Fi network, if any. */
    private fun placeOf(venueId: Int, request: StubRequest): Map<String, Any?>? {
        val lat = request.string("gps_latitude")?.toDoubleOrNull()
        val lon = request.string("gps_longitude")?.toDoubleOrNull()
        val wifi = request.string("wifi_name")?.trim('"')
        return state.locationsOf(venueId).firstOrNull { location ->
            val byGps = lat != null && lon != null &&
                distance(lat, lon, (location["latitude"] as Number).toDouble(), (location["longitude"] as Number).toDouble()) <=
                (location["radius"] as Number).toDouble()
            byGps || (wifi != null && wifi.isNotEmpty() && wifi == location["wifi_presence"])
        }
    }

    init {
        rest.route("POST", "presence/store/") { request, _ ->
            val user = me(request)
            val venueId = request.int("venue_id") ?: throw StubError(400, "Bad Request", "A venue is required.")
            if (state.member(venueId, user["user_id"] as Int) == null)
                throw StubError(403, "Forbidden", "You are not a member of this organization.")
            val place = placeOf(venueId, request)
            val userId = user["user_id"] as Int
            if (place != null) state.presence[userId] = place["location_id"] as Int else state.presence.remove(userId)
            reports.add(linkedMapOf<String, Any?>("user_id" to userId, "location_id" to (place?.get("location_id") ?: -1)) + request.params)
            linkedMapOf("location_id" to (place?.get("location_id") ?: -1))
        }
        rest.route("GET", "presence/whereami/") { request, _ ->
            linkedMapOf("location_id" to (state.presence[me(request)["user_id"]] ?: -1))
        }
    }
}
