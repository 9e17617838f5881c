/*
 * Registers REST routes and GraphQL resolvers that answer from in-memory lists of string-keyed
 * maps, and provides seeding methods that fill those lists and the venue, member and onboarding
 * data they share. The constructor wraps the Mutation.userSignupCommit resolver already in
 * graphQL.fields, so that resolver must be registered first or the !! throws. Reads of account
 * plans, wallets, sales and assignments keep only records whose account is among those accountsOf
 * builds for the signed-in user. Statuses of account plans, passes and assignments are worked out
 * from the clock on each read and are never stored.
 */
package prilatia.net.optixapp.stubs

import graphql.schema.DataFetchingEnvironment

/**
 * The plans, passes, products and resource assignments part of the stand-in backend.
 * Plans of version 1 live in the venue's "plans" and each member's "plans" (REST, with accepting
 * and declining a plan offered to a member or team); plans of version 2 are account plans made
 * from the plan templates of [StubOnboarding] when a sign-up is committed; products and passes
 * ([StubOnboarding.products]) are sold in collections, bought for the member's own account or a
 * team they administer, and a pass fills the account's allowance wallet until it expires; the
 * venue assigns resources to accounts. Accounts are "member-<member id>" and "team-<team id>".
 * Status comes from the clock: a plan or assignment is upcoming before its start, ended after its
 * end; a pass stops being active [DAY] × its allowance_expire_days after it was bought.
 */
class StubPlans(private val state: StubState, rest: StubRest, private val graphQL: StubGraphQL, private val onboarding: StubOnboarding) {

    /** Account plans (plan version 2): account_plan_id, account_id, plan_template, start_timestamp, end_timestamp. */
    val accountPlans = mutableListOf<MutableMap<String, Any?>>()
    /** Product collections of each venue: product_collection_id, name, description, type, is_public, groups [{name, product_ids}]. */
    val collections = linkedMapOf<Int, MutableList<MutableMap<String, Any?>>>()
    /** Purchases: product_sale_id, number, venue_id, account_id, product, quantity, total, notes, created_timestamp. */
    val sales = mutableListOf<MutableMap<String, Any?>>()
    /** Resource assignments: assignment_id, venue_id, account_id, resource_name, location_id, start/end, recurrence, price, deposit, canceled. */
    val assignments = mutableListOf<MutableMap<String, Any?>>()

    private val now: Int get() = (System.currentTimeMillis() / 1000).toInt()

    init {
        // ---- plans (version 1): a plan offered to the member or a team waits (status 2) for acceptance ----
        rest.route("POST", "plans/members/accept/") { request, _ -> answerMemberPlan(request, accept = true) }
        rest.route("POST", "plans/members/decline/") { request, _ -> answerMemberPlan(request, accept = false) }
        rest.route("POST", "plans/organizations/accept/") { request, _ -> answerTeamPlan(request, accept = true) }
        rest.route("POST", "plans/organizations/decline/") { request, _ -> answerTeamPlan(request, accept = false) }

        val fields = graphQL.fields
        // ---- plans (version 2) ----
        fields["Query.accountPlans"] = { env, call ->
            val accounts = accountsOf(graphQL.signedIn(call), env.intArg("organization_id") ?: -1).keys
            val statuses = env.getArgument<List<Any?>>("statuses")?.map { it.toString() }
            linkedMapOf("data" to accountPlans.filter { it["account_id"] in accounts }.map { accountPlanMap(it) }
                .filter { statuses == null || it["status"] in statuses }.sortedBy { it["start_timestamp"] as Int }
                .take(env.intArg("limit") ?: Int.MAX_VALUE))
        }
        // A committed sign-up of a plan template starts an account plan for the chosen account
        // (the member's own when none is chosen).
        val signupCommit = fields["Mutation.userSignupCommit"]!!
        fields["Mutation.userSignupCommit"] = { env, call ->
            val result = signupCommit(env, call)
            val plan = env.getArgument<Map<String, Any?>>("plan")
            if (plan != null) {
                val venueId = env.intArg("organization_id") ?: -1
                val user = graphQL.signedIn(call)
                val accountId = ((plan["account"] as? Map<*, *>)?.get("id") as? String)?.takeIf { it in accountsOf(user, venueId) }
                    ?: "member-${state.member(venueId, user["user_id"] as Int)!!["member_id"]}"
                val template = onboarding.planTemplates[venueId]!!.first { it["plan_template_id"] == plan["plan_template_id"] }
                accountPlans.add(linkedMapOf("account_plan_id" to "ap-${state.newId()}", "account_id" to accountId, "plan_template" to template,
                    "start_timestamp" to ((plan["start_timestamp"] as Number?)?.toInt() ?: now), "end_timestamp" to (plan["end_timestamp"] as Number?)?.toInt()))
            }
            result
        }
        fields["Query.accountWallets"] = { env, call ->
            val user = graphQL.signedIn(call)
            accountsOf(user, env.intArg("organization_id") ?: -1).map { (accountId, account) ->
                linkedMapOf("type" to if (account["type"] == "TEAM") "TEAM" else "USER", "name" to account["name"], "image" to null,
                    "accesses" to walletAccesses(accountId))
            }.filter { (it["accesses"] as List<*>).isNotEmpty() || it["type"] == "USER" }
        }

        // ---- products and passes ----
        fields["Query.products"] = { env, _ ->
            val types = env.getArgument<List<Any?>>("types")?.map { it.toString() }
            val name = env.getArgument<String>("name")?.trim()?.lowercase()
            val locationIds = env.getArgument<List<Any?>>("location_ids")?.map { it.toString() }
            linkedMapOf("data" to products(env.intArg("organization_id") ?: -1, locationIds?.firstOrNull()).filter { product ->
                (types == null || product["type"] in types) &&
                    (name.isNullOrEmpty() || (product["name"] as String).lowercase().contains(name)) &&
                    (env.getArgument<Boolean>("onboarding_enabled") == null || product["onboarding_enabled"] == env.getArgument<Boolean>("onboarding_enabled")) &&
                    (env.getArgument<Boolean>("non_onboarding_enabled") == null || product["non_onboarding_enabled"] == env.getArgument<Boolean>("non_onboarding_enabled"))
            })
        }
        fields["Query.productCollections"] = { env, call ->
            graphQL.signedIn(call)
            val venueId = env.intArg("organization_id") ?: -1
            val types = env.getArgument<List<Any?>>("types")?.map { it.toString() }?.takeIf { it.isNotEmpty() }
            linkedMapOf("data" to (collections[venueId] ?: emptyList<MutableMap<String, Any?>>()).filter { types == null || it["type"] in types }
                .take(env.intArg("limit") ?: Int.MAX_VALUE)
                .map { collectionMap(venueId, it, env.getArgument<Any>("location_id")?.toString(), env.intArg("available_products_limit")) })
        }
        fields["Query.productCollection"] = { env, call ->
            graphQL.signedIn(call)
            val id = env.getArgument<Any>("product_collection_id")?.toString()
            collections.entries.firstNotNullOfOrNull { (venueId, list) ->
                list.firstOrNull { it["product_collection_id"] == id }?.let { collectionMap(venueId, it, env.getArgument<Any>("location_id")?.toString(), null) }
            } ?: throw StubError(404, "Not Found", "This collection doesn't exist.")
        }
        fields["Query.productSaleDraft"] = { env, call ->
            val (account, product, quantity) = sale(env, graphQL.signedIn(call))
            linkedMapOf("available_payments" to listOf(payment(account, product, quantity)))
        }
        // A purchase: anything to pay takes the account's payment method.
        fields["Mutation.productSaleCommit"] = { env, call ->
            val (account, product, quantity) = sale(env, graphQL.signedIn(call))
            val total = (product["unit_amount"] as Number).toDouble() * quantity
            if (total > 0 && state.paymentMethods[account["account_id"]].isNullOrEmpty())
                throw StubError(628, "Payment method required", "Add a payment method to pay for this.", mapOf("category" to "required_payment_method"))
            val sale = linkedMapOf<String, Any?>("product_sale_id" to state.newId().toString(), "venue_id" to env.intArg("organization_id"),
                "account_id" to account["account_id"], "product" to product, "quantity" to quantity.toDouble(), "total" to total,
                "notes" to env.getArgument<String>("notes"), "created_timestamp" to now)
            sale["number"] = "P-${sale["product_sale_id"]}"
            sales.add(sale)
            saleMap(sale)
        }
        fields["Query.productSales"] = { env, call ->
            val accounts = accountsOf(graphQL.signedIn(call), env.intArg("organization_id") ?: -1).keys
            val types = env.getArgument<List<Any?>>("types")?.map { it.toString() }
            val active = env.getArgument<Boolean>("active")
            val shown = sales.filter { it["account_id"] in accounts && (types == null || (it["product"] as Map<*, *>)["type"] in types) }
                .filter { active == null || isActive(it) == active }.sortedByDescending { it["created_timestamp"] as Int }
            linkedMapOf("total" to shown.size, "data" to page(shown, env).map { saleMap(it) })
        }

        // ---- resource assignments ----
        fields["Query.assignments"] = { env, call ->
            val accounts = accountsOf(graphQL.signedIn(call), env.intArg("organization_id") ?: -1).keys
            val statuses = env.getArgument<List<Any?>>("status")?.map { it.toString() }
            val shown = assignments.filter { it["account_id"] in accounts && (statuses == null || status(it) in statuses) }
                .sortedBy { it["start_timestamp"] as Int }
                .let { if (env.getArgument<Any>("order")?.toString()?.endsWith("DESC") == true) it.reversed() else it }
            linkedMapOf("total" to shown.size, "data" to page(shown, env).map { assignmentMap(it) })
        }
        fields["Query.assignment"] = { env, call ->
            val user = graphQL.signedIn(call)
            val assignment = assignments.firstOrNull { it["assignment_id"] == env.getArgument<Any>("assignment_id")?.toString() }
                ?.takeIf { it["account_id"] in accountsOf(user, it["venue_id"] as Int) }
                ?: throw StubError(404, "Not Found", "This assignment doesn't exist.")
            assignmentMap(assignment)
        }
    }

    // ---- seeding, for tests and the start command ----

    /** A plan (version 1) the venue sells; [period] "Month", "Year" or "Once". */
    fun addVenuePlan(venueId: Int, name: String, price: Double, period: String = "Month", setupFee: Double = 0.0, deposit: Double = 0.0): MutableMap<String, Any?> {
        val plan = linkedMapOf<String, Any?>("plan_id" to state.newId(), "name" to name, "plan_name" to name, "description" to "$name, weekdays",
            "venue_id" to venueId, "price" to price, "total" to price, "period" to period, "private" to 0, "setup_fee" to setupFee, "deposit" to deposit)
        val venue = state.venues[venueId]!!
        venue["plans"] = ((venue["plans"] as List<*>?) ?: emptyList<Any>()) + plan
        return plan
    }

    /** Gives [plan] to the member (or, with [team], to the team, listed for each of its members); [status] 2 waits for acceptance. */
    fun giveVenuePlan(memberId: Int, plan: Map<String, Any?>, status: Int = 1, team: Map<String, Any?>? = null): Map<String, Any?> {
        val given = plan + (if (team == null) linkedMapOf("mp_id" to state.newId()) else linkedMapOf("op_id" to state.newId(),
            "org_id" to team["team_id"], "team_name" to team["name"])) + linkedMapOf("status" to status, "start_timestamp" to now)
        val members = if (team == null) listOf(state.members[memberId]!!) else
            (team["users"] as List<*>).mapNotNull { state.member(team["venue_id"] as Int, it as Int) }
        members.forEach { it["plans"] = (it["plans"] as List<*>) + given }
        return given
    }

    /** A plan template (version 2) on sale at the venue. */
    fun addPlanTemplate(venueId: Int, name: String, price: Double, accesses: List<Map<String, Any?>> = emptyList()): MutableMap<String, Any?> {
        val template = linkedMapOf<String, Any?>("plan_template_id" to "pt-${state.newId()}", "name" to name, "description" to "$name, weekdays",
            "terms" to null, "price" to price, "price_frequency" to "MONTHLY", "deposit" to null, "set_up_fee" to null, "free_trial_days" to null,
            "start_billing_on" to null, "initial_invoice_due" to null, "default_end_date" to "USER_CAN_CHOOSE", "default_end_date_days" to null,
            "onboarding_enabled" to true, "non_onboarding_enabled" to true, "accesses" to accesses, "locations" to emptyList<Any>(), "image" to null, "appearance" to null)
        onboarding.planTemplates.getOrPut(venueId) { mutableListOf() }.add(template)
        return template
    }

    /** A product or pass (type "REGULAR" or "PASS") of the venue, in the collection of [collectionName] of its type. */
    fun addProduct(venueId: Int, name: String, type: String, price: Double, collectionName: String, groupName: String = "",
                   accesses: List<Map<String, Any?>> = emptyList(), expireDays: Int? = null): MutableMap<String, Any?> {
        val product = linkedMapOf<String, Any?>("product_id" to "p-${state.newId()}", "name" to name, "description" to "$name of the house",
            "terms" to null, "image" to null, "appearance" to null, "is_deleted" to false, "unit_amount" to price, "prices" to emptyList<Any>(),
            "created_timestamp" to now, "tags" to null, "onboarding_enabled" to false, "non_onboarding_enabled" to true, "type" to type,
            "accesses" to accesses, "allowance_expire_days" to expireDays, "locations" to emptyList<Any>())
        onboarding.products.getOrPut(venueId) { mutableListOf() }.add(product)
        val collection = collections.getOrPut(venueId) { mutableListOf() }.firstOrNull { it["name"] == collectionName && it["type"] == type }
            ?: linkedMapOf<String, Any?>("product_collection_id" to state.newId().toString(), "name" to collectionName,
                "description" to "$collectionName at the venue", "type" to type, "is_public" to true, "groups" to mutableListOf<MutableMap<String, Any?>>())
                .also { collections[venueId]!!.add(it) }
        val groups = collection["groups"] as MutableList<MutableMap<String, Any?>>
        val group = groups.firstOrNull { it["name"] == groupName } ?: linkedMapOf<String, Any?>("product_group_id" to state.newId().toString(),
            "name" to groupName, "product_ids" to mutableListOf<String>()).also { groups.add(it) }
        (group["product_ids"] as MutableList<String>).add(product["product_id"] as String)
        return product
    }

    /** An access a plan or pass grants: [allowance] of [unit] ("HOURS", "USES" or "CURRENCY") for [name]. */
    fun access(name: String, allowance: Double, unit: String = "HOURS"): Map<String, Any?> = linkedMapOf("access_id" to state.newId().toString(),
        "description" to "${allowance.toInt()} ${unit.lowercase()} of $name",
        "access_template" to linkedMapOf("access_template_id" to state.newId().toString(), "name" to name, "type" to "ALLOWANCE", "rules" to emptyList<Any>()),
        "discount_pct" to 0.0, "allowance" to allowance, "unlimited_allowance" to false,
        "unit" to linkedMapOf("__typename" to "Unit", "unit_id" to unit.lowercase(), "name" to unit.lowercase().removeSuffix("s").replaceFirstChar { it.uppercase() },
            "name_plural" to unit.lowercase().replaceFirstChar { it.uppercase() }, "type" to unit, "currency_symbol" to if (unit == "CURRENCY") "$" else null))

    /** Assigns a resource named [resourceName] at [locationId] to [accountId], from [start] to [end] (exclusive; null: no end). */
    fun addAssignment(venueId: Int, accountId: String, resourceName: String, locationId: Int, start: Int, end: Int?, price: Double? = null,
                      frequency: String? = null, interval: Int? = null, deposit: Double? = null): MutableMap<String, Any?> {
        val assignment = linkedMapOf<String, Any?>("assignment_id" to state.newId().toString(), "venue_id" to venueId, "account_id" to accountId,
            "resource_id" to state.newId().toString(), "resource_name" to resourceName, "location_id" to locationId, "start_timestamp" to start,
            "end_timestamp" to end, "recurrence_days_of_week" to null, "recurrence_time_of_day" to null, "price" to price,
            "price_frequency" to frequency, "price_interval" to interval, "deposit" to deposit, "canceled" to false)
        assignments.add(assignment)
        return assignment
    }

    // ---- rules ----

    /** The accounts [user] acts for at [venueId], by account id: their member account and their teams'. */
    fun accountsOf(user: Map<String, Any?>, venueId: Int): Map<String, Map<String, Any?>> {
        val userId = user["user_id"] as Int
        val accounts = linkedMapOf<String, Map<String, Any?>>()
        state.member(venueId, userId)?.let { member ->
            accounts["member-${member["member_id"]}"] = linkedMapOf("__typename" to "Account", "account_id" to "member-${member["member_id"]}",
                "name" to "${user["name"]} ${user["surname"]}", "type" to "MEMBER", "team_id" to null, "admin" to true)
        }
        state.teamsOf(venueId, userId).forEach { team ->
            accounts["team-${team["team_id"]}"] = linkedMapOf("__typename" to "Account", "account_id" to "team-${team["team_id"]}",
                "name" to team["name"], "type" to "TEAM", "team_id" to team["team_id"], "admin" to (userId in (team["admins"] as List<*>)))
        }
        return accounts
    }

    private fun answerMemberPlan(request: StubRequest, accept: Boolean): Boolean {
        val user = state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")
        val member = state.members[request.int("member_id")]?.takeIf { it["user_id"] == user["user_id"] }
            ?: throw StubError(404, "Not Found", "This member doesn't exist.")
        return answer(listOf(member), accept) { it["mp_id"] == request.int("plan_id") }
    }

    private fun answerTeamPlan(request: StubRequest, accept: Boolean): Boolean {
        val user = state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")
        val team = state.teams[request.int("org_id")] ?: throw StubError(404, "Not Found", "This team doesn't exist.")
        if (user["user_id"] !in (team["admins"] as List<*>)) throw StubError(403, "Forbidden", "Only the team's admins can answer its plans.")
        val members = state.members.values.filter { it["venue_id"] == team["venue_id"] && it["user_id"] in (team["users"] as List<*>) }
        return answer(members, accept) { it["op_id"] == request.int("plan_id") && it["org_id"] == team["team_id"] }
    }

    /** Accepts (status 1) or declines (drops) the plan waiting for acceptance that [which] picks, in each member's plans. */
    private fun answer(members: List<MutableMap<String, Any?>>, accept: Boolean, which: (Map<*, *>) -> Boolean): Boolean {
        if (members.none { m -> (m["plans"] as List<Map<*, *>>).any { which(it) && it["status"] == PENDING } })
            throw StubError(404, "Not Found", "There is no plan waiting for your answer.")
        members.forEach { member ->
            member["plans"] = (member["plans"] as List<Map<String, Any?>>).mapNotNull {
                if (!which(it)) it else if (accept) it + ("status" to 1) else null
            }
        }
        return true
    }

    private fun accountPlanMap(plan: Map<String, Any?>): Map<String, Any?> {
        val template = plan["plan_template"] as Map<String, Any?>
        val start = plan["start_timestamp"] as Int
        val end = plan["end_timestamp"] as Int?
        val trialDays = (template["free_trial_days"] as Number?)?.toInt() ?: 0
        val status = when {
            start > now -> "UPCOMING"
            end != null && end <= now -> "ENDED"
            now < start + trialDays * DAY -> "IN_TRIAL"
            else -> "ACTIVE"
        }
        return linkedMapOf("account_plan_id" to plan["account_plan_id"], "name" to template["name"], "description" to template["description"],
            "price" to template["price"], "price_frequency" to template["price_frequency"], "status" to status, "start_timestamp" to start,
            "end_timestamp" to end, "anchor_start_timestamp" to start, "free_trial_days" to template["free_trial_days"],
            "payer_account" to account(plan["account_id"] as String), "access_usage_user" to null, "accesses" to template["accesses"],
            "locations" to template["locations"], "plan_template" to template)
    }

    /** The allowances of the account: those of its active plans and of its active passes (times the quantity bought). */
    fun walletAccesses(accountId: String): List<Map<String, Any?>> {
        val fromPlans = accountPlans.filter { it["account_id"] == accountId }.map { accountPlanMap(it) }
            .filter { it["status"] == "ACTIVE" || it["status"] == "IN_TRIAL" }.flatMap { it["accesses"] as List<Map<String, Any?>> }.map { it to 1.0 }
        val fromPasses = sales.filter { it["account_id"] == accountId && (it["product"] as Map<*, *>)["type"] == "PASS" && isActive(it) }
            .flatMap { sale -> ((sale["product"] as Map<*, *>)["accesses"] as List<Map<String, Any?>>).map { it to (sale["quantity"] as Double) } }
        return (fromPlans + fromPasses).map { (access, times) ->
            linkedMapOf("access_template" to access["access_template"],
                "allowances" to listOfNotNull(access["unit"]?.let { unit -> (access["allowance"] as Number?)?.let { linkedMapOf("unit" to unit, "available" to it.toDouble() * times) } }),
                "unlimited_allowance" to access["unlimited_allowance"], "discount_pct" to (access["discount_pct"] ?: 0.0), "access_usage_user" to null)
        }
    }

    private fun isActive(sale: Map<String, Any?>): Boolean {
        val days = ((sale["product"] as Map<*, *>)["allowance_expire_days"] as Number?)?.toInt() ?: return true
        return (sale["created_timestamp"] as Int) + days * DAY > now
    }

    /** The account, product and quantity of a sale draft or commit; the account must be the user's (a team only when they administer it). */
    private fun sale(env: DataFetchingEnvironment, user: Map<String, Any?>): Triple<Map<String, Any?>, Map<String, Any?>, Int> {
        val venueId = env.intArg("organization_id") ?: -1
        val product = (onboarding.products[venueId] ?: emptyList<Map<String, Any?>>())
            .firstOrNull { it["product_id"] == env.getArgument<Any>("product_id")?.toString() && it["is_deleted"] != true }
            ?: throw StubError(404, "Not Found", "This product doesn't exist.")
        val account = accountsOf(user, venueId)[env.getArgument<Any>("account_id")?.toString()]
            ?: throw StubError(403, "Forbidden", "You can't buy for this account.")
        if (account["admin"] != true) throw StubError(403, "Forbidden", "Only the team's admins can buy for the team.")
        val quantity = env.intArg("quantity") ?: 1
        if (quantity < 1) throw StubError(400, "Invalid quantity", "Buy at least one.")
        return Triple(account, product, quantity)
    }

    private fun payment(account: Map<String, Any?>, product: Map<String, Any?>, quantity: Int): Map<String, Any?> {
        val unit = (product["unit_amount"] as Number).toDouble()
        val symbol = state.venues.values.firstOrNull()?.get("currency_symbol") ?: "$"
        return linkedMapOf("account" to account(account["account_id"] as String), "quantity" to quantity.toDouble(), "unit_amount" to unit,
            "unit_amount_without_discount" to unit, "price_description" to "$symbol${"%.2f".format(unit)} x $quantity", "tax_rate" to 0.0,
            "inclusive_tax_rate" to 0.0, "tax" to 0.0, "included_tax" to 0.0, "total" to unit * quantity, "allowance_unit" to null,
            "allowance_available" to null, "allowance_used" to null, "allowance_used_description" to null, "unlimited_allowance" to false,
            "discount_pct" to null, "accesses" to emptyList<Any>())
    }

    private fun saleMap(sale: Map<String, Any?>): Map<String, Any?> = linkedMapOf("product_sale_id" to sale["product_sale_id"],
        "number" to sale["number"], "created_timestamp" to sale["created_timestamp"], "quantity" to sale["quantity"], "discount_pct" to null,
        "allowance_used" to 0.0, "allowance_used_description" to null, "total" to sale["total"], "notes" to sale["notes"],
        "product" to sale["product"], "account" to account(sale["account_id"] as String))

    /** The products on sale at the venue (at [locationId] when given: those with no locations or that one). */
    private fun products(venueId: Int, locationId: String?): List<Map<String, Any?>> =
        (onboarding.products[venueId] ?: emptyList<Map<String, Any?>>()).filter { product ->
            product["is_deleted"] != true && (locationId == null || (product["locations"] as List<Map<*, *>>).let { l -> l.isEmpty() || l.any { it["location_id"].toString() == locationId } })
        }

    private fun collectionMap(venueId: Int, collection: Map<String, Any?>, locationId: String?, productsLimit: Int?): Map<String, Any?> {
        val onSale = products(venueId, locationId).associateBy { it["product_id"] }
        val groups = (collection["groups"] as List<Map<String, Any?>>).map { group ->
            linkedMapOf("product_group_id" to group["product_group_id"], "name" to group["name"],
                "products" to (group["product_ids"] as List<*>).mapNotNull { onSale[it] })
        }
        return linkedMapOf("product_collection_id" to collection["product_collection_id"], "name" to collection["name"],
            "description" to collection["description"], "image" to null, "type" to collection["type"], "is_public" to collection["is_public"],
            "is_on_app" to true, "created_timestamp" to 0, "product_count" to groups.sumOf { (it["products"] as List<*>).size },
            "product_groups" to groups.map { it + ("products" to (it["products"] as List<*>).take(productsLimit ?: Int.MAX_VALUE)) })
    }

    private fun status(assignment: Map<String, Any?>): String = when {
        assignment["canceled"] == true -> "CANCELED"
        (assignment["start_timestamp"] as Int) > now -> "UPCOMING"
        (assignment["end_timestamp"] as Int?)?.let { it <= now } == true -> "ENDED"
        else -> "ACTIVE"
    }

    private fun assignmentMap(assignment: Map<String, Any?>): Map<String, Any?> {
        val location = state.locations[assignment["location_id"]]
        return assignment + linkedMapOf("status" to status(assignment), "owner" to account(assignment["account_id"] as String),
            "payer" to account(assignment["account_id"] as String), "resource" to linkedMapOf("resource_id" to assignment["resource_id"],
                "name" to assignment["resource_name"], "images" to emptyList<Any>(), "location" to linkedMapOf("location_id" to assignment["location_id"],
                    "name" to location?.get("name"), "timezone" to location?.get("timezone"))))
    }

    /** An account as GraphQL gives it, by its id. */
    private fun account(accountId: String): Map<String, Any?> {
        val id = accountId.substringAfter('-').toIntOrNull()
        return if (accountId.startsWith("team-")) linkedMapOf("__typename" to "Account", "account_id" to accountId,
            "name" to state.teams[id]?.get("name"), "type" to "TEAM", "team_id" to id)
        else {
            val user = state.members[id]?.let { state.users[it["user_id"]] }
            linkedMapOf<String, Any?>("__typename" to "Account", "account_id" to accountId, "name" to (user?.let { "${it["name"]} ${it["surname"]}" } ?: ""),
                "type" to "MEMBER", "team_id" to null)
        }
    }

    private fun <T> page(list: List<T>, env: DataFetchingEnvironment): List<T> {
        val limit = env.intArg("limit") ?: list.size.coerceAtLeast(1)
        return list.drop(((env.intArg("page") ?: 1) - 1) * limit).take(limit)
    }

    companion object {
        const val DAY = 86400
        const val PENDING = 2
    }
}
