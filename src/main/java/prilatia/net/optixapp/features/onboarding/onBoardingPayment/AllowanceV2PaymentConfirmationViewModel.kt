/*
 * Drives the screen that confirms and pays for the allowance picked during onboarding. initState
 * takes the onboarding assets from the intent, and onViewAttached creates the container that holds
 * the pending requests, so attaching must come before getVenueData or payAfterAddingPayment.
 * getVenueData shows loading, draws the layout for the selected allowance, and then loads account
 * contracts and cards to find the default card. After that it prices the allowance, or, when
 * reached through payAfterAddingPayment, subscribes to it. Results and errors go back through the
 * attached view, which is null after detaching, so late callbacks are dropped.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.RxUtils

class AllowanceV2PaymentConfirmationViewModel(
    private val app: PrilatiaApplication,
    val venueRepository: VenueRepository,
    val userRepository: UserRepository,
    paymentRepository: PaymentRepository?,
    plansRepository: PlansRepository?,
    productsRepository: ProductsRepository) : AllowanceV2PaymentConfirmationLifecycle.ViewModel {

    override var onBoardingAssets: OnBoardingAssets? = null
        private set
    override val venue : Venue? = null
    private var view: AllowanceV2PaymentConfirmationLifecycle.View? = null
    private var disposable: CompositeDisposable? = null
    /**
     * Built when the view model is constructed, so a null payment or plans repository throws here
     * at creation time.
     */
    private val requestManager = OnBoardingRequestManager(
        app, venueRepository, userRepository, paymentRepository!!, plansRepository!!, productsRepository)

    /**
     * Used by getPaymentMethod only while onBoardingAssets is null.
     */
    private var defaultPaymentMethod: PaymentMethod? = null
    /**
     * Replaced with the latest contract list on each card lookup.
     */
    private var accountContracts = ArrayList<AccountContract>()


    override fun initState(intent: Intent?) {
        // Throws if the intent or its extras are missing; an absent key leaves onBoardingAssets
        // null.
        val extras = intent!!.extras!!
        if(extras.containsKey("on_boarding_assets"))
            onBoardingAssets = extras["on_boarding_assets"] as OnBoardingAssets?
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as AllowanceV2PaymentConfirmationLifecycle.View
        // A fresh container for each attach; onViewDetached clears it, which disposes pending
        // requests so their callbacks stop.
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        view = null
        disposable!!.clear()
    }

    override fun getSelectedAllowance() : ProductItem{
        // Throws if the assets or the selected allowance are missing, and every request path below
        // calls it.
        return onBoardingAssets!!.selectedAllowance!!
    }

    override fun getPaymentMethod() : PaymentMethod?{
        // Once assets are loaded, their payment method is returned even when it is null, and the
        // card fetched here is ignored.
        return if(onBoardingAssets == null) defaultPaymentMethod else onBoardingAssets!!.defaultPaymentMethod
    }

    override fun getVenueData() {
        view?.showRefreshing(true, false )
        view?.buildInitialLayout(getSelectedAllowance())
        // false means only the price is fetched after the cards load; nothing is bought.
        getDefaultPaymentMethod(false)
    }

    /**
     * Reloads the cards so a newly added default is found, then subscribes instead of pricing.
     */
    override fun payAfterAddingPayment() { getDefaultPaymentMethod(true) }

    private fun getDefaultPaymentMethod(buyPlan : Boolean) {
        // With no signed-in user nothing is requested, and the loading state set by getVenueData
        // stays on.
        val user = APIAuthService.getAuthenticatedUser(app)
            ?: return

        disposable!!.add(
            userRepository.getAccountContracts().toFlowable()
                .flatMap{ accountContractsArray ->
                    accountContracts = accountContractsArray
                    // Load the team's cards when the selected account belongs to a team, otherwise the member's
                    return@flatMap if(getSelectedAllowance().selectedAccountId.isNotEmpty()) {
                        // The last matching contract wins; a match whose team id is null is
                        // skipped by continue and keeps any earlier value. Example: for accounts 5
                        // with team "3" and 5 with team null, and selected id 5, the result is
                        // "3".
                        var teamIdStr = ""
                        for(contract in accountContractsArray) {
                            if(contract.account.accountId == getSelectedAllowance().selectedAccountId)
                                teamIdStr = contract.account.teamId ?: continue
                        }
                        if(teamIdStr.isNotEmpty())
                            // The team id is parsed from the contract's string and -1 fills the
                            // other argument, mirroring the member call below.
                            requestManager.getCards(AppUtil.parseStringToInt(teamIdStr), -1)
                        else
                            requestManager.getCards(-1, user.memberId)
                    }
                    else requestManager.getCards(-1, user.memberId)
                }
                .compose(RxUtils.flowableWithDefaultThreading())
                .subscribe( { paymentNetworkResponseContainer ->
                    paymentNetworkResponseContainer.cards.forEach {
                        // If several cards are flagged default, the last one is kept; if none are,
                        // any earlier value stays.
                        if(it.defaultCard)
                            defaultPaymentMethod = it
                    }

                    // The analytics event fires in both branches, right after the follow-up
                    // request starts, not after it finishes.
                    if(buyPlan)
                        subscribeToPlan()
                    else
                        getPlanPrice()
                    AmplitudeAnalytics.trackEvent(app,
                        LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PRICE_SUCCESS)

                }) {
                    // A failure in either the contracts or the cards request ends here.
                    view?.showRefreshing(false, false)
                    val errorInfo = ErrorHandling.parseErrorAndLog(app,
                        LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PRICE_FAILED, it, null)
                    view?.showError(errorInfo)
                } )

    }

    private fun getPlanPrice() {
        disposable?.add(requestManager.getAllowancePlanPriceV2(getSelectedAllowance())
            .withDefaultThreading()
            .subscribe({
                view?.showRefreshing(false, false)
                view?.updatePaymentListLayout(getSelectedAllowance(), it.invoices)
                AmplitudeAnalytics.trackEvent(app,
                    LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_SUCCESS)

            }) {
                view?.showRefreshing(false, false)
                val errorInfo = ErrorHandling.parseErrorAndLog(
                    app,
                    LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_FAILED, it, null
                )
                view?.showError(errorInfo)
            })
    }

    override fun subscribeToPlan() {
        // The second flag is true only for subscribing; price loading passes false.
        view?.showRefreshing(true, true)
        disposable?.add(requestManager.subscribeToAllowanceV2(getSelectedAllowance())
            .withDefaultThreading()
            .subscribe({
                // Success keeps the second flag true, while failure below passes false.
                view?.showRefreshing(false, true)
                AmplitudeAnalytics.trackEvent(app,
                    LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_SUCCESS)
            }) {
                view?.showRefreshing(false, false)
                val errorInfo = ErrorHandling.parseErrorAndLog(app,
                    LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_FAILED, it, null)
                // Subscription failures go to the payment error display, not the general one.
                view?.showPaymentError(errorInfo)

            })
    }


}
