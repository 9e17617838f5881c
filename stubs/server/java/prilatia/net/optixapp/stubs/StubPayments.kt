package prilatia.net.optixapp.stubs

/**
 * The stand-in backend of payment methods and invoices. The payment methods are the
 * ones the billing form of [StubOnboarding] stores (`StubState.paymentMethods`, by account
 * "member-<id>" or "team-<id>"); here they are made the default, removed, and the account's
 * auto-pay is set. Invoices (`StubState.invoices`) belong to one account: they are listed by status
 * and due date a page at a time (at most [PAGE_SIZE] a page, whatever limit is asked), shown,
 * emailed, and paid with one of the account's stored methods, which makes them paid. A pending
 * invoice (the coming invoice of an account) is shown and paid as a draft.
 */
class StubPayments(private val state: StubState, rest: StubRest, private val graphQL: StubGraphQL) {

    private var nextNumber = 100

    init {
        // ---- payment methods ----
        rest.route("POST", "payments/update/") { request, _ ->
            val (account, method) = method(request)
            if (request.int("is_default") == 1) {
                val methods = state.paymentMethods[account]!!
                methods.replaceAll { it + ("is_default" to if (it["pm_id"] == method["pm_id"]) 1 else 0) }
            }
            true
        }
        rest.route("POST", "payments/delete/") { request, _ ->
            val (account, method) = method(request)
            state.paymentMethods[account]!!.removeAll { it["pm_id"] == method["pm_id"] }
            true
        }
        for ((route, key) in listOf("members/setAutoPayment/" to "member", "organizations/setAutoPayment/" to "org")) {
            rest.route("POST", route) { request, _ ->
                val user = user(request)
                val account = if (key == "org") "team-${request.int("org_id")}" else "member-${request.int("member_id")}"
                if (account !in accounts(user)) throw StubError(403, "Forbidden", "You can't change the payments of this account.")
                if (request.int("autopayments") == 1) {
                    if (state.paymentMethods[account].isNullOrEmpty())
                        throw StubError(400, "No payment method", "Add a payment method before turning on automatic payments.")
                    state.autoPay.add(account)
                } else {
                    state.autoPay.remove(account)
                }
                true
            }
        }

        // ---- invoices ----
        graphQL.fields["Query.accountInvoices"] = { env, call ->
            val user = graphQL.signedIn(call)
            val statuses = env.getArgument<List<Any?>>("status")?.map { it.toString() }
            val until = env.intArg("invoice_due_timestamp_to") ?: Int.MAX_VALUE
            val all = invoicesOf(user, env.intArg("organization_id") ?: -1)
                .filter { (statuses == null || it["status"] in statuses) && (it["due_timestamp"] as Int) <= until }
                .sortedByDescending { it["due_timestamp"] as Int }
            val size = minOf(env.intArg("limit") ?: PAGE_SIZE, PAGE_SIZE)
            val page = maxOf(env.intArg("page") ?: 1, 1)
            linkedMapOf("total" to all.size, "data" to all.drop((page - 1) * size).take(size).map { graph(it) })
        }
        graphQL.fields["Query.invoice"] = { env, call ->
            graph(visible(graphQL.signedIn(call), env.getArgument<Any>("invoice_id")?.toString()))
        }
        graphQL.fields["Query.invoiceDraft"] = { env, call ->
            val user = graphQL.signedIn(call)
            val account = env.intArg("team_id")?.takeIf { it > 0 }?.let { "team-$it" } ?: "member-${env.intArg("member_id")}"
            graph(draft(user, account, env.intArg("expected_invoicing_timestamp")))
        }
        graphQL.fields["Mutation.invoiceSend"] = { env, call ->
            val invoice = visible(graphQL.signedIn(call), env.getArgument<Any>("invoice_id")?.toString())
            val email = env.getArgument<String>("email") ?: ""
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw refused(400, "Invalid email", "$email is not an email address.")
            state.sentInvoices.add(linkedMapOf("invoice_id" to invoice["invoice_id"], "email" to email))
            graph(invoice)
        }
        graphQL.fields["Mutation.invoicePay"] = { env, call ->
            val invoice = visible(graphQL.signedIn(call), env.getArgument<Any>("invoice_id")?.toString())
            graph(pay(invoice, env.getArgument<Any>("payment_method_id")?.toString()))
        }
        graphQL.fields["Mutation.invoiceDraftPay"] = { env, call ->
            val user = graphQL.signedIn(call)
            val input = env.getArgument<Map<String, Any?>>("account") ?: emptyMap()
            // a team's account names the team; a member's gives the member id as its visual id
            val account = input["teamId"]?.let { "team-$it" } ?: "member-${input["visualId"] ?: input["id"]}"
            graph(pay(draft(user, account, env.intArg("expected_invoicing_timestamp")), env.getArgument<Any>("payment_method_id")?.toString()))
        }
    }

    /**
     * Adds an invoice of [account] ("member-<id>" or "team-<id>") at the app's venue, due in
     * [dueInDays] days: PENDING is the account's coming invoice, not issued yet (no number).
     */
    fun addInvoice(account: String, items: List<Pair<String, Double>>, dueInDays: Int = 7, status: String = "DUE",
                   venueId: Int = prilatia.net.optixapp.BuildConfig.LINKED_ORGANIZATION): MutableMap<String, Any?> {
        val total = items.sumOf { it.second }
        val due = now() + dueInDays * StubPlans.DAY
        val id = state.newId()
        val invoice = linkedMapOf<String, Any?>("invoice_id" to id.toString(), "number" to if (status == "PENDING") null else (nextNumber++).toString(),
            "account" to account, "venue_id" to venueId, "status" to status, "created_timestamp" to now(), "due_timestamp" to due,
            "expected_invoicing_timestamp" to if (status == "PENDING") due else null, "paid_timestamp" to null,
            "subtotal" to total, "total" to total, "balance" to if (status == "PAID") 0.0 else total, "notes" to null,
            "items" to items.map { (name, price) -> linkedMapOf("name" to name, "description" to "", "quantity" to 1.0, "price" to price) },
            "paid_with" to null)
        state.invoices[invoice["invoice_id"] as String] = invoice
        return invoice
    }

    /** Pays [invoice] with the stored method [pmId] of its account; it becomes PAID (a pending one is issued first). */
    private fun pay(invoice: MutableMap<String, Any?>, pmId: String?): MutableMap<String, Any?> {
        if (invoice["status"] in listOf("PAID", "VOID", "PROCESSING")) throw refused(409, "Not payable", "This invoice can't be paid now.")
        val account = invoice["account"] as String
        val methods = state.paymentMethods[account].orEmpty()
        val method = methods.firstOrNull { it["pm_id"].toString() == pmId }
            ?: if (methods.isEmpty()) throw StubError(628, "Payment method required", "Add a payment method to pay this invoice.",
                mapOf("category" to "required_payment_method", "member_id" to memberIdOf(account), "team_id" to teamIdOf(account)))
            else throw refused(404, "Not Found", "This payment method doesn't exist.")
        if (method["is_verified"] != 1) throw refused(400, "Not verified", "Verify this bank account before paying with it.")
        if (invoice["number"] == null) invoice["number"] = (nextNumber++).toString()
        invoice["status"] = "PAID"
        invoice["paid_timestamp"] = now()
        invoice["balance"] = 0.0
        invoice["paid_with"] = method["pm_id"]
        return invoice
    }

    /** The invoice as GraphQL gives it, with the account's stored methods as its payment options. */
    private fun graph(invoice: Map<String, Any?>): Map<String, Any?> {
        val account = invoice["account"] as String
        val member = memberIdOf(account)?.let { state.members[it] }
        val team = teamIdOf(account)?.let { state.teams[it] }
        val venue = state.venues[invoice["venue_id"]]
        val payable = invoice["status"] !in listOf("PAID", "VOID", "PROCESSING")
        return invoice + linkedMapOf(
            "member" to member?.let { linkedMapOf("member_id" to it["member_id"], "user" to state.users[it["user_id"]]?.let { u -> graphQL.graphUser(u) }) },
            "team" to team?.let { linkedMapOf("team_id" to it["team_id"].toString(), "name" to it["name"]) },
            "organization" to linkedMapOf("organization_id" to invoice["venue_id"].toString(), "currency" to "USD", "currency_symbol" to (venue?.get("currency_symbol") ?: "$")),
            "from" to linkedMapOf("tax_number" to null, "payment_instructions" to null),
            "is_payable" to payable, "tax_summary" to emptyList<Any>(), "transaction_summary" to emptyList<Any>(),
            "payment_options" to if (!payable) emptyList() else state.paymentMethods[account].orEmpty().map { pm ->
                val bank = pm["type_id"] == 2
                linkedMapOf("type" to "STORED", "name" to "${if (bank) pm["account_type"] else pm["card_type"]} •••• ${pm["last_four_digits"]}",
                    "url" to null, "is_default" to (pm["is_default"] == 1), "is_verified" to (pm["is_verified"] == 1),
                    "stored_pm" to linkedMapOf("id" to pm["pm_id"].toString(), "type" to if (bank) "bank_account" else "card",
                        "card_brand" to pm["card_type"], "card_last_four_digits" to if (bank) null else pm["last_four_digits"],
                        "bank_account_display_digits" to if (bank) pm["last_four_digits"] else null))
            })
    }

    /** The invoices of the accounts [user] pays for at [venueId]: their own and the teams they administer. */
    private fun invoicesOf(user: Map<String, Any?>, venueId: Int): List<MutableMap<String, Any?>> {
        val accounts = accounts(user)
        return state.invoices.values.filter { it["venue_id"] == venueId && it["account"] in accounts }
    }

    private fun visible(user: Map<String, Any?>, invoiceId: String?): MutableMap<String, Any?> =
        state.invoices[invoiceId]?.takeIf { it["account"] in accounts(user) }
            ?: throw refused(404, "Not Found", "This invoice doesn't exist.")

    /** The pending invoice of [account] expected at [timestamp]. */
    private fun draft(user: Map<String, Any?>, account: String, timestamp: Int?): MutableMap<String, Any?> =
        state.invoices.values.firstOrNull { it["account"] == account && it["status"] == "PENDING" && it["expected_invoicing_timestamp"] == timestamp }
            ?.takeIf { account in accounts(user) }
            ?: throw refused(404, "Not Found", "There is no coming invoice for this account.")

    /** The accounts [user] pays for: "member-<id>" of each membership, "team-<id>" of each team they administer. */
    private fun accounts(user: Map<String, Any?>): Set<String> {
        val userId = user["user_id"] as Int
        return state.membersOf(userId).map { "member-${it["member_id"]}" }.toSet() +
            state.teams.values.filter { userId in (it["admins"] as List<*>) }.map { "team-${it["team_id"]}" }
    }

    /** The stored method of the request's pm_id, and its account, if [request]'s user pays for that account. */
    private fun method(request: StubRequest): Pair<String, Map<String, Any?>> {
        val accounts = accounts(user(request))
        for ((account, methods) in state.paymentMethods) {
            val method = methods.firstOrNull { it["pm_id"] == request.int("pm_id") } ?: continue
            if (account !in accounts) throw StubError(403, "Forbidden", "You can't change this payment method.")
            return account to method
        }
        throw StubError(404, "Not Found", "This payment method doesn't exist.")
    }

    /** An answer of GraphQL that refuses the request (an error of category "user"). */
    private fun refused(code: Int, title: String, detail: String) = StubError(code, title, detail, mapOf("category" to "user"))

    private fun memberIdOf(account: String): Int? = account.takeIf { it.startsWith("member-") }?.removePrefix("member-")?.toIntOrNull()

    private fun teamIdOf(account: String): Int? = account.takeIf { it.startsWith("team-") }?.removePrefix("team-")?.toIntOrNull()

    private fun user(request: StubRequest): MutableMap<String, Any?> =
        state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")

    private fun now(): Int = (System.currentTimeMillis() / 1000).toInt()

    companion object {
        /** The most invoices the server gives in one page. */
        const val PAGE_SIZE = 25
    }
}
