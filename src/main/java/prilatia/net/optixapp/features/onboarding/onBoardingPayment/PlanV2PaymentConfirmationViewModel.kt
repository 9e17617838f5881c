/*
 * Drives the plan payment confirmation screen. initState reads the plan and onboarding assets from
 * the intent extras. onViewAttached supplies the view and a fresh CompositeDisposable that holds
 * every request. getVenueData shows the plan, then uses the user's account contracts to decide
 * whose cards to fetch, records the default card, and goes on to pricing; payAfterAddingPayment
 * goes on to subscribing instead. Results reach the view only while it is attached, and
 * onViewDetached clears pending requests.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.content.Intent

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class PlanV2PaymentConfirmationViewModel(private val app: PrilatiaApplication,
                                         val venueRepository: VenueRepository,
                                         val userRepository: UserRepository,
                                         paymentRepository: PaymentRepository?,
                                         plansRepository: PlansRepository?,
                                         productsRepository: ProductsRepository) : PlanV2PaymentConfirmationLifecycle.ViewModel {

    private var view: PlanV2PaymentConfirmationLifecycle.View? = null
    /**
     * Non-null payment and plans repositories are required, so passing null throws at
     * construction.
     */
    private val requestManager = OnBoardingRequestManager(app, venueRepository, userRepository, paymentRepository!!, plansRepository!!, productsRepository)
    private var selectedPlan: MemberPlanV2? = null
    /**
     * Created in onViewAttached; getDefaultPaymentMethod dereferences it with !!, so calling it
     * before attach throws.
     */
    private var disposable: CompositeDisposable? = null
    private var venue: Venue? = null
    private var onBoardingAssets: OnBoardingAssets? = null
    /**
     * Filled from fetched cards, but getPaymentMethod returns it only when no onboarding assets
     * were passed.
     */
    private var defaultPaymentMethod: PaymentMethod? = null

    override fun initState(intent: Intent?) {
        // Both keys are optional and a missing key leaves its field null, but the intent and its
        // extras must exist.
        intent!!.extras!!.let {
            if (it.containsKey("on_boarding_assets")) {
                onBoardingAssets = it.get("on_boarding_assets") as OnBoardingAssets?
            }
            if (it.containsKey("selected_plan")) {
                selectedPlan = it.get("selected_plan") as MemberPlanV2?
            }
        }
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as PlanV2PaymentConfirmationLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        view = null
        // Disposes in-flight requests so their callbacks never run after detach.
        disposable!!.clear()
    }

    override fun getSelectedPlan(): MemberPlanV2? {

        // Assets take precedence even when their selectedPlanV2 is null, in which case null is
        // returned despite any selected_plan extra.
        return if (onBoardingAssets == null) {
            selectedPlan
        } else {
            onBoardingAssets!!.selectedPlanV2
        }
    }

    override fun getPaymentMethod(): PaymentMethod? {
        return if (onBoardingAssets == null) {
            defaultPaymentMethod
        } else {
            onBoardingAssets!!.defaultPaymentMethod
        }
    }

    override fun getOnBoardingAssets(): OnBoardingAssets? {
        return onBoardingAssets
    }

    override fun getVenue(): Venue? {
        return venue
    }

    override fun getVenueData() {
        view?.showRefreshing(true, false)
        // Throws if neither the assets nor the extras supplied a plan.
        view?.buildInitialLayout(getSelectedPlan()!!)
        getDefaultPaymentMethod(false)
    }

    override fun payAfterAddingPayment() {
        getDefaultPaymentMethod(true)
    }


    private fun getDefaultPaymentMethod(payAfterChecking: Boolean) {

        val user = APIAuthService.getAuthenticatedUser(app)
                ?: return
        disposable!!.add(userRepository.getAccountContracts()
                .toFlowable()
                .flatMap { contracts ->
                    var flowable: Flowable<PaymentMethodInfo>
                    // An empty, not null, account id means the member's own account, so team id -1
                    // is passed and only the member id is used.
                    if (getSelectedPlan() != null
                            && getSelectedPlan()!!.selectedAccountId != null
                            && getSelectedPlan()!!.selectedAccountId!!.isEmpty()) {
                        flowable = requestManager.getCards(-1, user.memberId)
                    } else {
                        // Use the team's cards when the selected account belongs to a team
                        var teamId = ""
                        // The last matching contract wins. For example, selectedAccountId "A7"
                        // matched by a contract whose teamId is "12" gives getCards(12, -1). No
                        // match or a null teamId leaves "" and falls back to member cards.
                        for (contract in contracts) {
                            if (contract.account.accountId == getSelectedPlan()?.selectedAccountId) {
                                teamId = contract.account.teamId ?: ""
                            }
                        }
                        if (teamId.isNotEmpty()) {
                            flowable = requestManager.getCards(AppUtil.parseStringToInt(teamId), -1)
                        } else {
                            flowable = requestManager.getCards(-1, user.memberId)
                        }
                    }
                    flowable
                }
                .compose(RxUtils.flowableWithDefaultThreading())
                .subscribe({

                    // If the view detached meanwhile, no default card is recorded and no follow-up
                    // request runs, yet the success event is still tracked.
                    if (view != null) {
                        for (paymentMethod in it.cards) {
                            // If several cards are flagged default, the last one wins. If none is
                            // flagged, the earlier value is kept.
                            if (paymentMethod.defaultCard) {
                                defaultPaymentMethod = paymentMethod
                            }
                        }
                        // payAfterAddingPayment passes true so subscribing follows a fresh card
                        // lookup; getVenueData passes false to load the price instead.
                        if (payAfterChecking) {
                            subscribeToPlan(getSelectedPlan()!!)
                        } else {
                            getPlanPrice(getSelectedPlan()!!)
                        }
                    }

                    AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PRICE_SUCCESS)

                }, {
                    // Covers failures of both the contracts and the cards lookups, logged under
                    // the price-failure event.
                    view?.showRefreshing(false, false)

                    val error = ErrorHandling.parseErrorAndLog(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PRICE_FAILED, it, null)
                    view?.showError(error)

                }))
    }

    override fun getPlanPrice(memberPlan: MemberPlanV2) {

        // The safe call on disposable also skips evaluating the request when it is null, so
        // nothing is sent before attach.
        disposable?.add(requestManager.getMemberPlanPriceV2(memberPlan)
                .withDefaultThreading()
                .subscribe({
                    view?.showRefreshing(false, false)
                    // Pairs the fetched invoices with the current selected plan rather than the
                    // memberPlan argument.
                    view?.updatePaymentListLayout(getSelectedPlan()!!, it.invoices)
                    AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_SUCCESS)

                }, {
                    view?.showRefreshing(false, false)

                    val error = ErrorHandling.parseErrorAndLog(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_FAILED, it, null)
                    view?.showError(error)

                }))
    }

    override fun subscribeToPlan(memberPlan: MemberPlanV2) {
        // The second flag marks the subscribe flow. Success keeps it true, and failure resets it
        // and reports through showPaymentError instead of showError.
        view?.showRefreshing(true, true)

        disposable?.add(requestManager.subscribeToPlanV2(memberPlan)
                .withDefaultThreading()
                .subscribe({
                    view?.showRefreshing(false, true)
                    AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_SUCCESS)

                }, {
                    view?.showRefreshing(false, false)

                    val error = ErrorHandling.parseErrorAndLog(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_FAILED, it, null)
                    view?.showPaymentError(error)
                }))
    }
}
