package prilatia.net.optixapp.features.onboarding

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function4

import com.apollographql.apollo3.api.Optional as ApolloOptional
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.UserSignupCommitQueryMutation
import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.createPlanInput
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.type.AccountInput
import prilatia.net.optixapp.type.ProductSaleInput
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Loads the onboarding assets of the signed-in member at the current venue: user details, public
 * and private custom property groups and the default payment method, plus the public plans and
 * passes for plan version 2; and the prices and sign-ups of the onboarding payment screens. The
 * assets arrive on the main thread.
 */
class OnBoardingRequestManager(
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val paymentRepository: PaymentRepository,
    private val plansRepository: PlansRepository,
    private val productsRepository: ProductsRepository
) {

    // The public plans and passes of the last download; kept so a refresh without download
    // reuses them.
    private var publicPlansV2: List<MemberPlanV2>? = null
    /**
     * Set together with publicPlansV2, only after both downloads have succeeded.
     */
    private var allowances: List<ProductItem>? = null

    /**
     * The member's assets for plan version 1, where the plan page loads the venue's plans itself.
     */
    fun getOnBoardingAssets(download: Boolean = true): Flowable<OnBoardingAssets> {
        return memberAssets().withDefaultThreading()
    }

    /**
     * The member's assets for plan version 2, with the public plans and the passes offered at
     * onboarding. With [download] false the offers of this manager's last download are used again,
     * if there are any.
     */
    fun getOnBoardingAssetsV2(download: Boolean = true): Flowable<OnBoardingAssets> {
        // Fields read once into locals, so the null checks and the reuse see the same values.
        val knownPlans = publicPlansV2
        val knownAllowances = allowances
        // Cached offers are reused only when both lists are known; otherwise both are downloaded
        // again.
        val offers = if (!download && knownPlans != null && knownAllowances != null) {
            Flowable.just(Pair(knownPlans, knownAllowances))
        } else {
            plansRepository.getVenuePlans(true)
                .map { plans -> plans.filterNotNull() }
                .zipWith(productsRepository.getProducts(null, "", ProductType.PASS.rawValue, 1000, 1, false).toFlowable()
                    .map { products -> products.data.filterNotNull().map { ProductItem.fromQueryProductFragment(it.productFragment) } }) { plans, passes ->
                    Pair(plans, passes)
                }
                .doOnNext { (plans, passes) ->
                    publicPlansV2 = plans
                    // Cached as they pass, before being zipped with the member's assets.
                    allowances = passes
                }
        }
        return memberAssets()
            .zipWith(offers) { assets, (publicPlans, passes) ->
                assets.publicPlansV2 = ArrayList(publicPlans)
                assets.allowances = ArrayList(passes)
                assets
            }
            .withDefaultThreading()
    }

    /** The payment methods of the team [teamId], or of the member [memberId] when it is -1. */
    fun getCards(teamId: Int, memberId: Int): Flowable<PaymentMethodInfo> = paymentRepository.getCard(teamId, memberId)

    /**
     * endDate may be null.
     */
    fun getMemberPlanPrice(memberId: Int, planId: Int, startDate: String, endDate: String?): Flowable<Invoice> =
        plansRepository.getMemberPlanPrice(memberId, planId, startDate, endDate).toFlowable()

    fun subscribeToPlan(memberId: Int, planId: Int, startDate: String?, endDate: String?): Flowable<Optional<Invoice>> =
        plansRepository.subscribeToPlan(memberId, planId, startDate, endDate).toFlowable()

    /** The invoices that signing up for [plan] would make, without signing up. */
    fun getMemberPlanPriceV2(plan: MemberPlanV2): Flowable<UserSignupDraftQuery.UserSignupDraft> =
        plansRepository.userSignupDraft(plan.createPlanInput(app), null)

    /**
     * The invoices for one of [allowance], without signing up.
     */
    fun getAllowancePlanPriceV2(allowance: ProductItem): Flowable<UserSignupDraftQuery.UserSignupDraft> =
        plansRepository.userSignupDraft(null, saleInput(allowance))

    fun subscribeToPlanV2(plan: MemberPlanV2): Flowable<UserSignupCommitQueryMutation.UserSignupCommit> =
        plansRepository.userSignup(plan.createPlanInput(app), null)

    fun subscribeToAllowanceV2(allowance: ProductItem): Flowable<UserSignupCommitQueryMutation.UserSignupCommit> =
        plansRepository.userSignup(null, saleInput(allowance))

    /**
     * One of [allowance] for its chosen account, or for the signed-in member when none is chosen,
     * as MemberPlanV2.createPlanInput does for a plan.
     */
    private fun saleInput(allowance: ProductItem): ProductSaleInput {
        // May be null; then neither the visual id nor the contact id is sent.
        val user = APIAuthService.getAuthenticatedUser(app)
        // Exactly one way to name the account: the chosen account id when there is one, else the
        // member id as visual id. E.g. selectedAccountId "" and memberId 42 give visualId "42" and
        // no id.
        val account = AccountInput(
            id = if (allowance.selectedAccountId.isNotEmpty()) ApolloOptional.Present(allowance.selectedAccountId) else ApolloOptional.Absent,
            visualId = if (allowance.selectedAccountId.isEmpty()) ApolloOptional.presentIfNotNull(user?.memberId?.toString()) else ApolloOptional.Absent
        )
        return ProductSaleInput(
            account = ApolloOptional.Present(account),
            contact_id = ApolloOptional.presentIfNotNull(user?.userId?.toString()),
            product_id = allowance.id,
            quantity = ApolloOptional.Present(1)
        )
    }

    private fun memberAssets(): Flowable<OnBoardingAssets> {
        return userRepository.user.flatMap { userOptional ->
            val user = userOptional.getOrThrow()
            // Read at each subscription, so the venue current at that moment is used.
            val venueId = venueRepository.venueId
            // Waits for all four answers and pairs them in order of arrival.
            Flowable.zip(
                userRepository.getUserDetail(user.userId),
                userRepository.getCustomPropertyGroups(venueId, "venues_members", user.memberId, true, null),
                userRepository.getCustomPropertyGroups(venueId, "venues_members", user.memberId, false, null),
                paymentRepository.getCard(-1, user.memberId),
                Function4 { userDetail: UserDetail, publicGroups: List<PropertyGroup>, privateGroups: List<PropertyGroup>, paymentMethodInfo: PaymentMethodInfo ->
                    val assets = OnBoardingAssets(user.memberId, user.memberStatus, userDetail)
                    assets.publicCustomPropertyGroups.addAll(publicGroups)
                    assets.privateCustomPropertyGroups.addAll(privateGroups)
                    // The first card flagged as default; null when none is.
                    assets.defaultPaymentMethod = paymentMethodInfo.cards.firstOrNull { it.defaultCard }
                    // Records whether a default card existed when loaded, before onboarding can
                    // change it.
                    assets.paymentOriginallySet = assets.defaultPaymentMethod != null
                    assets
                })
        }
    }
}
