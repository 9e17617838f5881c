package prilatia.net.optixapp.features.onboarding

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function4

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Loads the onboarding assets of the signed-in member at the current venue: user details, public
 * and private custom property groups and the default payment method, plus the public plans for
 * plan version 2. Results arrive on the main thread.
 */
class OnBoardingRequestManager(
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val paymentRepository: PaymentRepository,
    private val plansRepository: PlansRepository,
    private val productsRepository: ProductsRepository
) {

    // The public plans of the last download; kept so a refresh without download reuses them.
    private var publicPlansV2: List<MemberPlanV2>? = null

    /**
     * The member's assets for plan version 1, where the plan page loads the venue's plans itself.
     */
    fun getOnBoardingAssets(download: Boolean = true): Flowable<OnBoardingAssets> {
        return memberAssets().withDefaultThreading()
    }

    /**
     * The member's assets for plan version 2, with the public plans. With [download] false the
     * plans of this manager's last download are used again, if there are any.
     */
    fun getOnBoardingAssetsV2(download: Boolean = true): Flowable<OnBoardingAssets> {
        val knownPlans = publicPlansV2
        val plans = if (!download && knownPlans != null) {
            Flowable.just(knownPlans)
        } else {
            plansRepository.getVenuePlans(true)
                .map { plans -> plans.filterNotNull() }
                .doOnNext { plans -> publicPlansV2 = plans }
        }
        return memberAssets()
            .zipWith(plans) { assets, publicPlans ->
                assets.publicPlansV2 = ArrayList(publicPlans)
                assets
            }
            .withDefaultThreading()
    }

    private fun memberAssets(): Flowable<OnBoardingAssets> {
        return userRepository.user.flatMap { userOptional ->
            val user = userOptional.getOrThrow()
            val venueId = venueRepository.venueId
            Flowable.zip(
                userRepository.getUserDetail(user.userId),
                userRepository.getCustomPropertyGroups(venueId, "venues_members", user.memberId, true, null),
                userRepository.getCustomPropertyGroups(venueId, "venues_members", user.memberId, false, null),
                paymentRepository.getCard(venueId, user.memberId),
                Function4 { userDetail: UserDetail, publicGroups: List<PropertyGroup>, privateGroups: List<PropertyGroup>, paymentMethodInfo: PaymentMethodInfo ->
                    val assets = OnBoardingAssets(user.memberId, user.memberStatus, userDetail)
                    assets.publicCustomPropertyGroups.addAll(publicGroups)
                    assets.privateCustomPropertyGroups.addAll(privateGroups)
                    assets.defaultPaymentMethod = paymentMethodInfo.cards.firstOrNull { it.defaultCard }
                    assets.paymentOriginallySet = assets.defaultPaymentMethod != null
                    assets
                })
        }
    }
}
