/*
 * Loads and submits membership plan data for the current venue account through two back ends. A
 * PlansApi handles member plan lists, pricing, subscribing and accepting or declining plans. An
 * Apollo GraphQL client handles account plans, plan templates, wallets, pass collections and the
 * signup draft and commit pair. Each GraphQL method builds its query from Optional inputs and
 * turns the response into a stream. It throws when the response has errors or no data, then
 * rewraps any failure with ErrorHandling. No state is kept between calls beyond the injected
 * collaborators.
 */
package prilatia.net.optixapp.api.plansRepository

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import prilatia.net.optixapp.AccountPlansQuery
import prilatia.net.optixapp.AccountWalletsQuery
import prilatia.net.optixapp.GetPassesCollectionsQuery
import prilatia.net.optixapp.PlanTemplatesQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.UserSignupCommitQueryMutation
import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.type.AccessSearchInput
import prilatia.net.optixapp.type.AccountPlanOrder
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.type.PlanSignupInput
import prilatia.net.optixapp.type.ProductSaleInput
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

/**
 * Reads the venue id from venueManager anew on each GraphQL call, so switching venues changes the
 * account that later queries target. apollo is public, while the other dependencies stay private.
 */
class PlansRepository(
    private val app: PrilatiaApplication,
    private val plansAPI: PlansApi,
    private val venueManager: VenueManager,
    val apollo: ApolloClient
) {
    /**
     * The one-shot Single from the API is turned into a Flowable that emits the whole map once and
     * then completes.
     */
    fun getMemberPlans(): Flowable<HashMap<String, List<MemberPlan>>> = plansAPI.memberPlans().toFlowable()

    fun getVenuePlans(venueId: Int): Flowable<List<MemberPlan>> = plansAPI.getVenuePlans(venueId).toFlowable()

    fun getMemberPlanPrice(memberId: Int, planId: Int, startDate: String, endDate: String?): Single<Invoice> =
        plansAPI.getMemberPlanPrice(memberId, planId, startDate, endDate)

    /**
     * The nullable plan id and dates are passed to the API unchanged. The Optional in the result
     * is the app's own utilities type, not the Apollo Optional imported here.
     */
    fun subscribeToPlan(
        memberId: Int,
        planId: Int?,
        startDate: String?,
        endDate: String?
    ): Single<prilatia.net.optixapp.utilities.Optional<Invoice>> = plansAPI.subscribeToPlan(memberId, planId, startDate, endDate)

    fun acceptPlan(memberId: Int, planId: Int): Single<Boolean> = plansAPI.acceptPlan(memberId, planId)

    fun declinePlan(memberId: Int, planId: Int): Single<Boolean> = plansAPI.declinePlan(memberId, planId)

    fun acceptTeamPlan(orgId: Int, planId: Int): Single<Boolean> = plansAPI.acceptTeamPlan(orgId, planId)

    fun declineTeamPlan(orgId: Int, planId: Int): Single<Boolean> = plansAPI.declineTeamPlan(orgId, planId)

    /**
     * Choosing activeOnly = true asks for ACTIVE, IN_TRIAL and UPCOMING plans, while false asks
     * for ENDED plans only. Results are capped at 1000 and ordered by start time, oldest first.
     */
    fun getAccountPlans(activeOnly: Boolean): Flowable<List<MemberPlanV2>> {
        val accountId = venueManager.venueId.toString()
        // Wrapping a non-null literal with presentIfNotNull always gives Present, so the limit is
        // always sent.
        val limitInput: Optional<Int?> = Optional.presentIfNotNull(1000)
        val list: ArrayList<AccountPlanStatus> = arrayListOf()
        val orderInput: Optional<AccountPlanOrder?> = Optional.presentIfNotNull(AccountPlanOrder.START_TIMESTAMP_ASC)
        if(activeOnly) {
            list.add(AccountPlanStatus.ACTIVE)
            list.add(AccountPlanStatus.IN_TRIAL)
            list.add(AccountPlanStatus.UPCOMING)
        } else {
            list.add(AccountPlanStatus.ENDED)
        }

        val statusesInput: Optional<List<AccountPlanStatus?>?> = Optional.presentIfNotNull(list)
        val query = AccountPlansQuery(
            accountId = accountId,
            limit = limitInput,
            order = orderInput,
            statuses = statusesInput
        )
        // The onErrorResumeNext step throws instead of returning a fallback, so the stream still
        // ends in error. It covers network failures and the ErrorInfo thrown inside map, and both
        // are reported with the query name, text and document.
        return apollo.query(query)
            .rxSingle()
            .withDefaultThreading()
            .map {
                //throw if the response has errors.
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                //If we are good, we can now get the data.
                val data = it.data?.accountPlans ?: throw ErrorInfo(ErrorOrigin.GRAPHQL,"Plan data not found","Unable to load account plan data")
                // Each account entry becomes one MemberPlanV2 built from its fragment, and the
                // server's order is kept.
                val accountPlanList: ArrayList<MemberPlanV2> = arrayListOf()
                data.data.forEach { account -> accountPlanList.add(MemberPlanV2(account.accountPlanFragment)) }

                accountPlanList.toList()
            }
            .onErrorResumeNext {
                //Handle errors.
                throw ErrorHandling.parseGraphQueryError(throwable = it, operation = query.name(), query = query.toString(), document = query.document())
            }.toFlowable()
    }

    /**
     * Setting onboarding = true marks the query as seen from the client side. Setting it to false
     * sends sale = true instead. An access filter is only added when both selectedId and
     * selectedType are non-empty, so the empty defaults give an unfiltered list.
     */
    fun getVenuePlans(
        onboarding: Boolean,
        selectedId: String = "",
        selectedType: String = ""
    ): Flowable<List<MemberPlanV2>> {
        val accountId = venueManager.venueId.toString()
        val limitInput: Optional<Int?> = Optional.presentIfNotNull(1000)

        // An Absent value leaves the field out of the query variables entirely, which differs from
        // sending null.
        var searchInput: Optional<AccessSearchInput> = Optional.Absent
        if(selectedId.isNotEmpty() && selectedType.isNotEmpty() ) {
            var offeringIds: Optional<ArrayList<String>?> = Optional.Absent
            var productIds: Optional<ArrayList<String>?> = Optional.Absent
            var publicIdRefs: Optional<Boolean?> = Optional.Absent
            // The type match is exact and case-sensitive. For example, selectedId "42" with type
            // "SALE" sends productIds ["42"] and leaves offeringIds absent. A type outside these
            // three still sends a filter, but it only carries searchLinkedPlanTemplate = true.
            if(selectedType == "BOOKING") {
                offeringIds = Optional.presentIfNotNull(arrayListOf(selectedId))
            }
            if(selectedType == "SALE") {
                productIds = Optional.presentIfNotNull(arrayListOf(selectedId))
            }
            if(selectedType == "CHECKIN") {
                // For CHECKIN, selectedId itself is not sent; only the publicIdRefs flag is set.
                publicIdRefs = Optional.presentIfNotNull(true)
            }
            searchInput = Optional.presentIfNotNull(
                AccessSearchInput(
                    clientPerspective = Optional.Absent,
                    isActive = Optional.Absent,
                    offeringIds = offeringIds,
                    productIds = productIds,
                    publicIdRefs = publicIdRefs,
                    searchLinkedPlanTemplate = Optional.presentIfNotNull(true),
                )
            )
        }

        val query = if(onboarding) {
            PlanTemplatesQuery(
                accountId = accountId,
                limit = limitInput,
                clientPerspective = Optional.presentIfNotNull(true),
                sale = Optional.Absent,
                online = Optional.Absent,
                accessSearchInput = searchInput
            )
        } else {
            PlanTemplatesQuery(
                accountId = accountId,
                limit = limitInput,
                clientPerspective = Optional.Absent,
                sale = Optional.presentIfNotNull(true),
                online = Optional.Absent,
                accessSearchInput = searchInput
            )
        }

        return apollo.query(query)
            .rxSingle()
            .withDefaultThreading()
            .map {
                //throw if the response has errors.
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                //If we are good, we can now get the data.
                val data = it.data?.planTemplates ?: throw ErrorInfo(ErrorOrigin.GRAPHQL,"Plan data not found","Unable to load organization plan data")
                val planList: ArrayList<MemberPlanV2> = arrayListOf()
                // Null entries in the template list are dropped before they are converted.
                data.data.filterNotNull().forEach { planList.add(MemberPlanV2(it.planTemplateFragment)) }
                planList.toList()
            }
            .onErrorResumeNext {
                //Handle errors.
                throw ErrorHandling.parseGraphQueryError(throwable = it, operation = query.name(), query = query.toString(), document = query.document())
            }
            .toFlowable()
    }

    /**
     * Builds three independent queries (wallets, pass collections and sale plan templates) and
     * zips them into one result. Unlike the other GraphQL methods, these calls do not apply
     * withDefaultThreading.
     */
    fun getAllowancesScreenData(locationId: Int): Single<Pair<List<AccountWalletsQuery.AccountWallet>, Pair<List<MemberPlanV2>, GetPassesCollectionsQuery.ProductCollections>>> {

        val accountId = venueManager.venueId.toString()

        // The authenticated user's member id is read here, when the method is called, not when the
        // Single is subscribed.
        val accountWalletQuery = AccountWalletsQuery(
            accountId = accountId,
            accountMemberId = Optional.presentIfNotNull(APIAuthService.getAuthenticatedUser(app).memberId.toString())
        )
        val accountWalletCall = apollo.query(accountWalletQuery)
            .rxSingle()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                it.data?.accountWallets ?: throw ErrorInfo(ErrorOrigin.GRAPHQL,"Wallet data not found","Unable to load account wallet data")
            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(throwable = it, operation = accountWalletQuery.name(), query = accountWalletQuery.toString(), document = accountWalletQuery.document())
            }

        // The pass query asks for at most 1000 collections and at most 1 available product per
        // collection.
        val passesQuery = GetPassesCollectionsQuery(
            accountId = accountId,
            locationId = locationId.toString(),
            availableProductsLimit = Optional.presentIfNotNull(1),
            collectionsLimit = Optional.presentIfNotNull(1000)
        )
        val passesCall = apollo.query(passesQuery)
            .rxSingle()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                it.data?.productCollections ?: throw ErrorInfo(ErrorOrigin.GRAPHQL,"Passes data not found","Unable to load passes data from organization")
            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(throwable = it, operation = passesQuery.name(), query = passesQuery.toString(), document = passesQuery.document())
            }

        // Calling presentIfNotNull(null) yields Absent, so clientPerspective is left out. The
        // online and accessSearchInput arguments take whatever defaults the generated query class
        // gives them.
        val plansQuery = PlanTemplatesQuery(
            accountId = accountId,
            limit = Optional.presentIfNotNull(1000),
            clientPerspective = Optional.presentIfNotNull(null),
            sale = Optional.presentIfNotNull(true)
        )
        val organizationPlansCall = apollo.query(plansQuery)
            .rxSingle()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                val data = it.data?.planTemplates ?: throw ErrorInfo(ErrorOrigin.GRAPHQL,"Plans data not found","Unable to load plans data from organization")
                val list: ArrayList<MemberPlanV2> = arrayListOf()
                // Null plan entries are skipped, matching the filterNotNull used in getVenuePlans.
                data.data.forEach { plan -> if(plan != null) { list.add(MemberPlanV2(plan.planTemplateFragment)) } }

                return@map list.toList()

            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(throwable = it, operation = plansQuery.name(), query = plansQuery.toString(), document = plansQuery.document())
            }

        // The zip only emits once all three Singles succeed; the first failure ends it with that
        // error. The result order differs from the argument order: Pair(wallets, Pair(plans,
        // passes)). Any error is parsed again by ErrorHandling.parseError, on top of each query's
        // own parsing.
        return Single.zip(accountWalletCall, passesCall, organizationPlansCall, {
            wallet, passes, plans -> return@zip Pair(wallet, Pair(plans, passes))
        }).onErrorResumeNext { throw ErrorHandling.parseError(it) }
    }

    /**
     * Null inputs become Absent, so a caller can send only a plan, only a product, or both. This
     * runs as a query and returns the draft; userSignup sends the same inputs as a mutation.
     */
    fun userSignupDraft(planInput: PlanSignupInput?, productInput: ProductSaleInput?): Flowable<UserSignupDraftQuery.UserSignupDraft> {
        val accountId = venueManager.venueId.toString()
        val pInput = Optional.presentIfNotNull(planInput)
        val prInput = Optional.presentIfNotNull(productInput)
        val query = UserSignupDraftQuery(
            accountId = accountId,
            planInput = pInput,
            productInput = prInput
        )

        return apollo.query(query)
            .rxSingle()
            .withDefaultThreading()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                it.data?.userSignupDraft ?: throw ErrorInfo(ErrorOrigin.GRAPHQL,"Validation Error","Unable to validate your signup")
            }
            .onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(throwable = it, operation = query.name(), query = query.toString(), document = query.document())
            }
            .toFlowable()
    }

    /**
     * Built the same way as userSignupDraft, but sent through apollo.mutation. Its failures are
     * parsed with parseGraphMutationError rather than parseGraphQueryError.
     */
    fun userSignup(planInput: PlanSignupInput?, productInput: ProductSaleInput?): Flowable<UserSignupCommitQueryMutation.UserSignupCommit> {
        val accountId = venueManager.venueId.toString()
        val pInput = Optional.presentIfNotNull(planInput)
        val prInput = Optional.presentIfNotNull(productInput)
        val mutation = UserSignupCommitQueryMutation(
            accountId = accountId,
            planInput = pInput,
            productInput = prInput
        )

        return apollo.mutation(mutation)
            .rxSingle()
            .withDefaultThreading()
            .map {
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                // A response with no errors but a null userSignupCommit is treated as a failure,
                // not as an empty result.
                it.data?.userSignupCommit ?: throw ErrorInfo(ErrorOrigin.GRAPHQL, "Signup Error", "Unable to process your signup")
            }
            .onErrorResumeNext {
                throw ErrorHandling.parseGraphMutationError(throwable = it, operation = mutation.name(), query = mutation.toString(), document = mutation.document())
            }
            .toFlowable()
    }
}
