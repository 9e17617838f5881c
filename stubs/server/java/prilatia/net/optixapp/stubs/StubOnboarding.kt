package prilatia.net.optixapp.stubs

/**
 * The stand-in backend of sign-up and onboarding: sign-up and registration, social
 * sign-in, the venues that take onboarding, requests for membership, the venue's custom profile
 * properties and their values, the
 * members' and teams' payment methods, the billing service's card form (a plain stand-in page:
 * it stores the card or bank account it is given and charges nothing), plans of version 1 and the
 * plan templates and passes on offer at onboarding with their sign-up. Tests change the records
 * here and in [StubState] before or while the app runs.
 */
class StubOnboarding(private val state: StubState, rest: StubRest, private val graphQL: StubGraphQL) {

    /** Plan templates (plan version 2) and passes of each venue, as GraphQL gives them. */
    val planTemplates = linkedMapOf<Int, MutableList<MutableMap<String, Any?>>>()
    val products = linkedMapOf<Int, MutableList<MutableMap<String, Any?>>>()
    /** Sign-ups made: {account (member-<id>), plan_template_id | product_id, total}. */
    val signups = mutableListOf<Map<String, Any?>>()
    /** The two small deposits (in cents) made to each bank account when it was added, by pm_id. */
    val deposits = linkedMapOf<Int, List<Int>>()

    private var nextInvoiceId = 5000

    init {
        // ---- sign-in and sign-up ----
        // The user known under [email] ("status": 2 while invited and not registered, else 1).
        rest.route("GET", "users/lookup/") { request, _ ->
            linkedMapOf("user" to state.userByEmail(request.string("email") ?: "")?.let { user ->
                publicUser(user) + ("status" to if (user["pending"] == true) 2 else 1)
            })
        }
        rest.route("POST", "users/login/social/") { request, _ ->
            val user = state.userByEmail(request.string("email") ?: "")
                ?: throw StubError(404, "No account", "There is no account for this email.")
            val token = java.util.UUID.randomUUID().toString()
            state.sessions[token] = user["user_id"] as Int
            state.session(user, token, request.int("venue_id"))
        }
        // A new user: the bot check's token is asked for; the user becomes a lead of the venue.
        rest.route("POST", "users/registration/signup/") { request, _ ->
            if (request.string("recaptcha_token").isNullOrBlank()) throw StubError(400, "Check failed", "Please confirm that you are not a robot.")
            val email = request.string("email") ?: ""
            if (state.userByEmail(email) != null) throw StubError(409, "Account exists", "There is already an account for $email.")
            val userId = state.addUser(email, request.string("password") ?: "", request.string("name") ?: "", request.string("surname") ?: "")
            state.addMember(request.int("venue_id") ?: -1, userId, status = LEAD)
            linkedMapOf("user" to publicUser(state.users[userId]!!))
        }
        // An invited user sets their name and password.
        rest.route("POST", "users/registration/complete/") { request, _ ->
            val user = state.userByEmail(request.string("email") ?: "")?.takeIf { it["pending"] == true }
                ?: throw StubError(404, "No invitation", "There is no invitation for this email.")
            user["name"] = request.string("name")
            user["surname"] = request.string("surname")
            user["password"] = request.string("password")
            user["pending"] = false
            linkedMapOf("user" to publicUser(user))
        }
        // The signed-in user asks the venue for membership: a pending member, requested now.
        rest.route("POST", "members/mobile/connect/") { request, _ ->
            val user = user(request)
            val venueId = request.int("venue_id") ?: -1
            val member = state.member(venueId, user["user_id"] as Int) ?: state.addMember(venueId, user["user_id"] as Int, status = PENDING)
            member["requested_timestamp"] = now()
            true
        }

        // The venues that take onboarding ("onboardable" 1), nearest first to geo_coordinates
        // ("latitude,longitude") by their nearest location.
        rest.route("GET", "venues/") { request, _ ->
            val (latitude, longitude) = (request.string("geo_coordinates") ?: "0,0").split(',').map { it.toDouble() }
            state.venues.values.filter { it["onboardable"] == 1 }.map { venue ->
                linkedMapOf("venue_id" to venue["venue_id"], "name" to venue["name"], "logo_image_url" to venue["logo_image_url"],
                    "locations" to state.locationsOf(venue["venue_id"] as Int))
            }.sortedBy { venue -> (venue["locations"] as List<Map<String, Any?>>)
                .minOfOrNull { Math.hypot(it["latitude"] as Double - latitude, it["longitude"] as Double - longitude) } ?: Double.MAX_VALUE }
        }

        // ---- payment methods ----
        rest.route("GET", "payments/getPaymentMethods/") { request, _ ->
            user(request)
            linkedMapOf("payment_methods" to (state.paymentMethods[owner(request)] ?: emptyList<Any>()),
                "autopayments" to if (owner(request) in state.autoPay) 1 else 0)
        }

        // ---- plans (version 1) ----
        rest.route("POST", "plans/members/getPrice/") { request, _ -> linkedMapOf("invoice" to price(request)) }
        rest.route("POST", "plans/members/selfSubscribe/") { request, _ ->
            user(request)
            val invoice = price(request)
            val member = state.members[request.int("member_id")] ?: throw StubError(404, "Not Found", "This member doesn't exist.")
            member["plans"] = (member["plans"] as List<*>) + (plan(request) + linkedMapOf("mp_id" to state.newId(), "status" to 1, "start_timestamp" to now()))
            linkedMapOf("invoice" to invoice.takeIf { (it["total"] as Double) > 0 })
        }

        // ---- plans (version 2) and passes ----
        graphQL.fields["Query.planTemplates"] = { env, _ ->
            linkedMapOf("data" to (planTemplates[env.intArg("organization_id")] ?: emptyList<Any>()))
        }
        graphQL.fields["Query.products"] = { env, _ ->
            val types = env.getArgument<List<Any?>>("types")?.map { it.toString() }
            val onboarding = env.getArgument<Boolean>("onboarding_enabled")
            linkedMapOf("data" to (products[env.intArg("organization_id")] ?: emptyList<Map<String, Any?>>())
                .filter { (types == null || it["type"] in types) && (onboarding == null || it["onboarding_enabled"] == onboarding) })
        }
        graphQL.fields["Query.userSignupDraft"] = { env, call ->
            graphQL.signedIn(call)
            linkedMapOf("invoices" to invoices(env.intArg("organization_id") ?: -1, env.getArgument("plan"), env.getArgument("product")))
        }
        // The sign-up of the account's member: anything to pay takes the account's payment method.
        graphQL.fields["Mutation.userSignupCommit"] = { env, call ->
            val user = graphQL.signedIn(call)
            val venueId = env.intArg("organization_id") ?: -1
            val plan = env.getArgument<Map<String, Any?>>("plan")
            val product = env.getArgument<Map<String, Any?>>("product")
            val invoices = invoices(venueId, plan, product)
            val member = state.member(venueId, user["user_id"] as Int) ?: throw StubError(404, "Not Found", "You are not a member of this organization.")
            val account = "member-${member["member_id"]}"
            if (invoices.any { (it["total"] as Double) > 0 } && state.paymentMethods[account].isNullOrEmpty())
                throw StubError(628, "Payment method required", "Add a payment method to pay for this.",
                    mapOf("category" to "required_payment_method", "member_id" to member["member_id"]))
            signups.add(linkedMapOf("account" to account, "plan_template_id" to plan?.get("plan_template_id"),
                "product_id" to product?.get("product_id"), "total" to invoices.sumOf { it["total"] as Double }))
            linkedMapOf("invoices" to invoices.map { linkedMapOf("invoice_id" to (nextInvoiceId++).toString()) })
        }
    }

    /**
     * The billing service's form at `/api/payments/webview/?access_token&member_id|org_id|pm_id
     * &venue_id&type[&hide_button=1]`: a card (type credit_card) or bank account form. On load it
     * tells the app it is ready; `submitPaymentForm(type)` (or its own button) posts it, and the
     * answer stores the method for the member or team and tells the app of the success, or shows
     * the mistake and tells of the failure. A bank account added gets two small deposits; the
     * form of type verify_bank_account for its pm_id asks them and verifies the account when they
     * match. Messages go through the web view's bridge
     * `window.Android.postMessage({"event": "ready" | "success" | "failure"})`.
     */
    fun paymentForm(request: StubRequest): StubReply {
        val user = state.userByToken(request.token) ?: return page("<p>Please sign in again.</p>", "failure")
        val type = request.string("type") ?: "credit_card"
        val bank = type.contains("bank")
        if (type == "verify_bank_account") return verify(request)
        if (request.method == "POST") {
            val number = (request.string("number") ?: "").filter { it.isDigit() }
            val valid = if (bank) number.length in 6..17 else number.length in 12..19 && luhn(number)
            if (!valid) return page("<p class=\"error\">This ${if (bank) "account" else "card"} number is not valid.</p>" + form(request, bank), "failure")
            val methods = state.paymentMethods.getOrPut(owner(request)) { mutableListOf() }
            methods.add(linkedMapOf("pm_id" to state.newId(), "processor_id" to 2, "type_id" to if (bank) 2 else 1,
                "card_type" to if (bank) null else "Visa", "last_four_digits" to number.takeLast(4),
                "account_type" to if (bank) "Checking" else null, "account_number_display_digits" to if (bank) number.takeLast(4) else null,
                "is_default" to if (methods.isEmpty()) 1 else 0, "is_verified" to if (bank) 0 else 1, "added_by" to user["user_id"]))
            if (bank) deposits[methods.last()["pm_id"] as Int] = List(2) { (1..99).random() }
            return page("<p>Your ${if (bank) "bank account" else "card"} was added.</p>", "success")
        }
        return page(form(request, bank), "ready")
    }

    /** The form of the bank account pm_id: the two deposits (in dollars, either order) verify it when they match. */
    private fun verify(request: StubRequest): StubReply {
        val pmId = request.int("pm_id")
        val methods = state.paymentMethods.values.firstOrNull { list -> list.any { it["pm_id"] == pmId } }
            ?: return page("<p class=\"error\">This bank account doesn't exist.</p>", "failure")
        if (request.method == "POST") {
            val cents = listOf("amount_1", "amount_2").map { Math.round((request.string(it)?.toDoubleOrNull() ?: 0.0) * 100).toInt() }
            if (cents.sorted() != deposits[pmId]?.sorted())
                return page("<p class=\"error\">These amounts don't match the deposits made to your account.</p>" + form(request, true, verify = true), "failure")
            methods.replaceAll { if (it["pm_id"] == pmId) it + ("is_verified" to 1) else it }
            return page("<p>Your bank account is verified.</p>", "success")
        }
        return page(form(request, true, verify = true), "ready")
    }

    private fun form(request: StubRequest, bank: Boolean, verify: Boolean = false): String {
        val hidden = request.params.filterKeys { it !in listOf("number", "name", "amount_1", "amount_2") }
            .map { (k, v) -> "<input type=\"hidden\" name=\"${esc(k)}\" value=\"${esc(v.toString())}\">" }.joinToString("")
        val button = if (request.string("hide_button") == "1") "" else "<p><button type=\"submit\">Save</button></p>"
        val fields = if (verify) "<p><label>First deposit <input name=\"amount_1\" inputmode=\"decimal\"></label></p>" +
            "<p><label>Second deposit <input name=\"amount_2\" inputmode=\"decimal\"></label></p>" else
            "<p><label>Name <input name=\"name\"></label></p>" +
            "<p><label>${if (bank) "Account number" else "Card number"} <input name=\"number\" inputmode=\"numeric\"></label></p>"
        return "<form id=\"payment\" method=\"post\">$hidden$fields$button</form>" +
            "<script>function submitPaymentForm(type) { document.getElementById('payment').submit(); }</script>"
    }

    private fun page(body: String, event: String) = StubReply(200,
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment method</title></head><body>$body<script>" +
            "if (window.${StubPages.BRIDGE}) window.${StubPages.BRIDGE}.${StubPages.BRIDGE_FUNCTION}(" +
            "${StubServer.toJson(StubServer.toJson(mapOf("event" to event)))});</script></body></html>", StubPages.HTML)

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")

    /** The card number check digit (Luhn). */
    private fun luhn(number: String): Boolean = number.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    /** The invoices of a sign-up: one for a plan template's first period (after its trial) or for a pass. */
    private fun invoices(venueId: Int, plan: Map<String, Any?>?, product: Map<String, Any?>?): List<Map<String, Any?>> {
        val (name, price, trialDays) = when {
            plan != null -> (planTemplates[venueId]?.firstOrNull { it["plan_template_id"] == plan["plan_template_id"] }
                ?: throw StubError(404, "Not Found", "This plan doesn't exist.")).let {
                Triple(it["name"] as String, (it["price"] as Number).toDouble(), (it["free_trial_days"] as Number?)?.toInt() ?: 0)
            }
            product != null -> (products[venueId]?.firstOrNull { it["product_id"] == product["product_id"] }
                ?: throw StubError(404, "Not Found", "This pass doesn't exist.")).let {
                Triple(it["name"] as String, (it["unit_amount"] as Number).toDouble(), 0)
            }
            else -> throw StubError(400, "Nothing to sign up for", "Choose a plan or a pass.")
        }
        if (price == 0.0) return emptyList()
        return listOf(linkedMapOf("invoice_due_timestamp" to now() + trialDays * StubPlans.DAY,
            "items" to listOf(linkedMapOf("name" to name, "description" to "", "price" to price)),
            "tax_summary" to emptyList<Any>(), "subtotal" to price, "total" to price))
    }

    /** The venue plan (version 1) of the request's plan_id. */
    private fun plan(request: StubRequest): Map<String, Any?> {
        val venue = state.venues[state.members[request.int("member_id")]?.get("venue_id")]
        return (venue?.get("plans") as? List<Map<String, Any?>>)?.firstOrNull { it["plan_id"] == request.int("plan_id") }
            ?: throw StubError(404, "Not Found", "This plan doesn't exist.")
    }

    /** The first invoice of a plan (version 1): its price, set-up fee and deposit. */
    private fun price(request: StubRequest): Map<String, Any?> {
        val plan = plan(request)
        val price = (plan["price"] as Number).toDouble()
        return linkedMapOf("member_id" to request.int("member_id"), "subtotal" to price, "total" to price,
            "setup_fee" to (plan["setup_fee"] ?: 0), "deposit" to (plan["deposit"] ?: 0), "currency_symbol" to "$",
            "item_description" to plan["description"], "tax_summary" to emptyList<Any>())
    }

    /** The owner of the request's payment methods: the team of org_id, else the member of member_id. */
    private fun owner(request: StubRequest): String =
        request.int("org_id")?.takeIf { it > -1 }?.let { "team-$it" } ?: "member-${request.int("member_id")}"

    private fun user(request: StubRequest): MutableMap<String, Any?> =
        state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")

    private fun publicUser(user: Map<String, Any?>): Map<String, Any?> = user - "password" - "pending"

    private fun now(): Int = (System.currentTimeMillis() / 1000).toInt()

    companion object {
        const val PENDING = 2
        const val LEAD = 5
    }
}
