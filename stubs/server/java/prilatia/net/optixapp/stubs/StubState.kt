package prilatia.net.optixapp.stubs

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import prilatia.net.optixapp.BuildConfig

/**
 * The in-memory data of the stand-in backend: users and their sessions, venues (organizations),
 * locations, memberships, terms, the app-status answers and the canvases. Records are plain maps
 * with the field names of the server's JSON, so REST answers them as they are and the GraphQL
 * default data fetchers read them. Tests change the state before or while the app runs; the
 * server handles one request at a time under this object's lock.
 */
class StubState {
    val users = linkedMapOf<Int, MutableMap<String, Any?>>()
    /** access token → user id */
    val sessions = linkedMapOf<String, Int>()
    val venues = linkedMapOf<Int, MutableMap<String, Any?>>()
    val locations = linkedMapOf<Int, MutableMap<String, Any?>>()
    /** member records (a user's membership of a venue), by member id */
    val members = linkedMapOf<Int, MutableMap<String, Any?>>()
    /** the answer of GraphQL `mobileAppCheck`; all fields null means "nothing to show" */
    val mobileAppCheck = linkedMapOf<String, Any?>()
    /** the answer of `other/getNotifications/`: whether this app version is current, and an alert page */
    var appUpToDate = true
    var alertWebview: Map<String, Any?>? = null
    /** the app canvases of each venue (GraphQL `appCanvases`) */
    val canvases = linkedMapOf<Int, MutableList<MutableMap<String, Any?>>>()
    /** the groups of the home screen of each location (GraphQL `mobileHomeScreen`); each section map
     *  carries its `__typename` (ContentGroupSectionActions, …Canvases, …List, …) */
    val homeGroups = linkedMapOf<Int, MutableList<MutableMap<String, Any?>>>()
    /** teams (a venue's member organizations), by team id: the user ids of their members and admins */
    val teams = linkedMapOf<Int, MutableMap<String, Any?>>()
    /** the current software terms version; members agree to it through `members/terms/agree` */
    var termsVersion = 3
    /** devices stored through `users/devices/store/` */
    val devices = mutableListOf<Map<String, Any?>>()
    // bookings: bookable resources, bookings, favourites (user id to resource id) and
    // check-ins, by id; see StubBookings
    val resources = linkedMapOf<Int, MutableMap<String, Any?>>()
    val bookings = linkedMapOf<Int, MutableMap<String, Any?>>()
    val favourites = mutableSetOf<Pair<Int, Int>>()
    val checkins = linkedMapOf<Int, MutableMap<String, Any?>>()
    // the community (StubCommunity)
    /** feed posts: post_id, venue_id, location_ids (none: all the venue's), user_id, message, created,
     *  attachments, image_data (the photo posted, Base64), likes (user ids), comments */
    val posts = mutableListOf<MutableMap<String, Any?>>()
    /** chat messages in the order sent (sequence 1, 2, …): message_id, conversation_id, user_id, message, timestamp */
    val messages = mutableListOf<MutableMap<String, Any?>>()
    /** up to which message sequence each user read a conversation, by "conversation_id/user_id" */
    val readUpTo = linkedMapOf<String, Int>()
    /** the location each user was last seen at, by user id */
    val presence = linkedMapOf<Int, Int>()
    /** every request received, "METHOD /path", for tests to check */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    // ---- profile, teams, settings, survey and issue reports (routes in StubProfile) ----
    /** notification settings of each user: user id → notification type id → 1 (on) or 0 (off) */
    val notificationSettings = linkedMapOf<Int, MutableMap<Int, Int>>()
    /** the venue's custom member properties, in groups: {"property_group_id", "name", "properties": [..]} */
    val propertyGroups = mutableListOf<MutableMap<String, Any?>>()
    /** the values set for custom properties: "<property id>/<value id>" → [{"property_option_id", "value"}] */
    val propertyValues = linkedMapOf<String, List<Map<String, Any?>>>()
    /** the NPS question asked now (null: none), and the answers given */
    var surveyQuestion: Map<String, Any?>? = null
    val surveyAnswers = mutableListOf<Map<String, Any?>>()
    /** the issues members reported */
    val issues = mutableListOf<Map<String, Any?>>()
    /** the payment methods of teams ("team-<id>") and members ("member-<id>"), as the billing form stores them */
    val paymentMethods = linkedMapOf<String, MutableList<Map<String, Any?>>>()
    // the accounts that pay their invoices automatically, the invoices (by id; see
    // StubPayments) and the invoices emailed ({"invoice_id", "email"})
    val autoPay = mutableSetOf<String>()
    val invoices = linkedMapOf<String, MutableMap<String, Any?>>()
    val sentInvoices = mutableListOf<Map<String, Any?>>()

    /** A team as the REST answers give it, with "admin" "1" when [userId] administers it. */
    fun organization(team: Map<String, Any?>, userId: Any?): Map<String, Any?> = linkedMapOf(
        "organization_id" to team["team_id"], "name" to team["name"], "logo" to (team["logo"] ?: ""),
        "profile" to team["profile"], "headquarter" to team["headquarter"], "industry" to team["industry"],
        "website" to team["website"], "twitter" to team["twitter"], "specialties" to (team["specialties"] ?: listOf<String>()),
        "member_count" to (team["users"] as List<*>).size, "admin" to if (userId in (team["admins"] as List<*>)) "1" else "0")


    private var nextId = 1000

    fun newId(): Int = ++nextId

    init {
        seed()
    }

    /** The default data: the app's own venue with two locations, the portal venue, and one member. */
    private fun seed() {
        val venueId = BuildConfig.LINKED_ORGANIZATION
        addVenue(venueId, "Harbour Works")
        addVenue(PORTAL_VENUE_ID, "Portal")
        addLocation(venueId, "Harbour Works Central", "12 Quay Street", "Wellington", -41.2865, 174.7762)
        addLocation(venueId, "Harbour Works North", "80 Hill Road", "Wellington", -41.2700, 174.7800)
        val userId = addUser(MEMBER_EMAIL, MEMBER_PASSWORD, "Ada", "Lovelace")
        addMember(venueId, userId)
    }

    fun addVenue(venueId: Int, name: String, isNetwork: Boolean = false): MutableMap<String, Any?> {
        val venue = linkedMapOf<String, Any?>(
            "venue_id" to venueId,
            "name" to name,
            "logo_image_url" to "",
            "currency_symbol" to "$",
            "terms" to "Members agree to the house rules of $name.",
            "billing_date" to 1,
            "skype_business" to 0,
            "sso_sign_on" to 0,
            "app_config" to linkedMapOf<String, Any?>("logo_url" to "", "is_network" to if (isNetwork) 1 else 0),
            "payment_gateway" to linkedMapOf<String, Any?>("gateway_id" to 1, "gateway_version" to 2, "processor_id" to 2),
            "payout_methods" to listOf("credit_card"),
            // the venue's settings as each member gets them under "membership"; status,
            // member_status and require_custom_terms are filled in per member
            "membership" to linkedMapOf<String, Any?>(
                "require_custom_terms" to 0,
                "tax_mode" to "NONE",
                "location_switcher_experience" to "LIST",
                "restrict_product_visibility" to 0,
                "features" to linkedMapOf<String, Any?>(),
                "features_version" to linkedMapOf<String, Any?>("plan_version" to "2"),
                "specialities" to linkedMapOf<String, Any?>()
            )
        )
        venues[venueId] = venue
        canvases.getOrPut(venueId) { mutableListOf() }
        return venue
    }

    fun addLocation(venueId: Int, name: String, address: String, city: String, latitude: Double, longitude: Double): MutableMap<String, Any?> {
        val locationId = newId()
        val location = linkedMapOf<String, Any?>(
            "location_id" to locationId,
            "venue_id" to venueId,
            "name" to name,
            "description" to "$name, open to members on weekdays.",
            "timezone" to "Pacific/Auckland",
            "latitude" to latitude,
            "longitude" to longitude,
            "radius" to 100,
            "coordinates_overridden" to 1,
            "address" to address,
            "address2" to "",
            "city" to city,
            "region" to "",
            "postal_code" to "6011",
            "country" to "New Zealand",
            "website" to "",
            "phone" to "",
            "email" to "",
            "directions" to "",
            "operation_hours" to (1..5).associate { day ->
                day.toString() to linkedMapOf("weekday" to day, "opening_at_day_minutes" to 8 * 60, "closing_at_day_minutes" to 18 * 60)
            },
            "gallery" to listOf<Any>(),
            "amenities" to linkedMapOf("free" to listOf<Any>()),
            "host" to null,
            "wifi_presence" to null,
            "marketplace" to linkedMapOf("collection_count" to 0)
        )
        locations[locationId] = location
        return location
    }

    fun addUser(email: String, password: String, name: String, surname: String): Int {
        val userId = newId()
        users[userId] = linkedMapOf(
            "user_id" to userId,
            "email" to email,
            "password" to password,
            "name" to name,
            "surname" to surname,
            "title" to "",
            "phone" to "",
            "company" to "",
            "city" to "",
            "bio" to "",
            "linkedin" to "",
            "skills" to "",
            "image" to linkedMapOf<String, Any?>("small" to "", "large" to "", "xlarge" to ""),
            // the software terms version the user last agreed to
            "terms_version" to termsVersion
        )
        return userId
    }

    fun addMember(venueId: Int, userId: Int, status: Int = 1): MutableMap<String, Any?> {
        val memberId = newId()
        val member = linkedMapOf<String, Any?>(
            "member_id" to memberId,
            "user_id" to userId,
            "venue_id" to venueId,
            "status" to status,
            // whether the member agreed to the venue's custom terms (asked when the venue requires them)
            "custom_terms_agreed" to 0,
            "payment_method_exempt" to 0,
            "anonymous" to 0,
            "list_on_directory" to 1,
            "primary_location_id" to locations.values.firstOrNull { it["venue_id"] == venueId }?.get("location_id"),
            "plans" to listOf<Any>(),
            "organizations" to listOf<Any>()
        )
        members[memberId] = member
        return member
    }

    fun addTeam(venueId: Int, name: String, userIds: List<Int>, adminIds: List<Int>): MutableMap<String, Any?> {
        val teamId = newId()
        val team = linkedMapOf<String, Any?>("team_id" to teamId, "venue_id" to venueId, "name" to name,
            "users" to userIds.toMutableList(), "admins" to adminIds.toMutableList())
        teams[teamId] = team
        return team
    }

    fun teamsOf(venueId: Int, userId: Int): List<MutableMap<String, Any?>> =
        teams.values.filter { it["venue_id"] == venueId && userId in (it["users"] as List<*>) }

    // ---- sessions ----

    /** Checks email and password; returns a new access token, or null when they don't match. */
    fun signIn(email: String, password: String): String? {
        val user = userByEmail(email) ?: return null
        if (user["password"] != password) return null
        val token = UUID.randomUUID().toString()
        sessions[token] = user["user_id"] as Int
        return token
    }

    /**
     * A sign-in's answer: the user, the access token, and the user's member id and status at
     * [venueId] (-1 and 0 when not a member there).
     */
    fun session(user: Map<String, Any?>, token: String, venueId: Int?): Map<String, Any?> {
        val member = venueId?.let { member(it, user["user_id"] as Int) }
        return linkedMapOf("user" to user - "password" - "pending", "access_token" to token,
            "member_id" to (member?.get("member_id") ?: -1), "member_status" to (member?.get("status") ?: 0))
    }

    fun signOut(token: String) {
        sessions.remove(token)
    }

    fun userByToken(token: String?): MutableMap<String, Any?>? = token?.let { sessions[it] }?.let { users[it] }

    fun userByEmail(email: String): MutableMap<String, Any?>? =
        users.values.firstOrNull { (it["email"] as String).equals(email.trim(), ignoreCase = true) }

    fun member(venueId: Int, userId: Int): MutableMap<String, Any?>? =
        members.values.firstOrNull { it["venue_id"] == venueId && it["user_id"] == userId }

    fun membersOf(userId: Int): List<MutableMap<String, Any?>> = members.values.filter { it["user_id"] == userId }

    fun locationsOf(venueId: Int): List<MutableMap<String, Any?>> = locations.values.filter { it["venue_id"] == venueId }

    companion object {
        /** The portal venue whose app config tells whether the app is a network build. */
        const val PORTAL_VENUE_ID = 22953
        const val MEMBER_EMAIL = "ada@example.com"
        const val MEMBER_PASSWORD = "analytical-engine"
    }
}
