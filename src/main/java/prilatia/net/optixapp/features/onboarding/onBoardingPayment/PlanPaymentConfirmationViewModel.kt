/*
 * Drives the plan payment confirmation screen: it loads the venue, finds the plan and payment
 * method to show, fetches a price quote and subscribes the member to the plan. initState must run
 * first, to read the plan and onboarding assets from the launching intent. onViewAttached must
 * then run before any request, since it creates the CompositeDisposable each request is added to.
 * Each request goes through OnBoardingRequestManager or the venue repository, shows a refreshing
 * indicator, and on completion hides it and either updates the view or shows a parsed error. When
 * onboarding assets are present, their plan and payment method replace the ones held locally.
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
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class PlanPaymentConfirmationViewModel(
    private val app: PrilatiaApplication,
    var venueRepository: VenueRepository,
    userRepository: UserRepository?,
    paymentRepository: PaymentRepository?,
    plansRepository: PlansRepository?,
    productsRepository: ProductsRepository
) : PlanPaymentConfirmationLifecycle.ViewModel {

    /**
     * Held only while attached; every callback reaches the view through this field, so results
     * arriving after detach are dropped or cleared.
     */
    private var view: PlanPaymentConfirmationLifecycle.View? = null
    private var disposable: CompositeDisposable? = null
    private var onBoardingAssets: OnBoardingAssets? = null
    private var selectedPlan: MemberPlan? = null
    private var defaultPaymentMethod: PaymentMethod? = null
    private var venue: Venue? = null

    /**
     * Built once when the view model is created; the non-null assertions mean construction throws
     * if the user, payment or plans repository is null.
     */
    private val requestManager =
        OnBoardingRequestManager(
            app, venueRepository, userRepository!!, paymentRepository!!,
            plansRepository!!, productsRepository
        )

    //region Lifecycle setup
    override fun initState(intent: Intent?) {
        // Requires an intent that carries extras; either missing value throws before any state is
        // read.
        val bundle = intent!!.extras!!

        if(bundle.containsKey("on_boarding_assets"))
            // A missing key leaves the field null, so the getters below fall back to the other
            // source.
            onBoardingAssets = bundle.get("on_boarding_assets") as OnBoardingAssets?

        if(bundle.containsKey("selected_plan"))
            selectedPlan = bundle.get("selected_plan") as MemberPlan?
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as PlanPaymentConfirmationLifecycle.View
        // A new container is made on each attach, so requests from an earlier attachment are not
        // carried over.
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        view = null
        // Disposes pending requests so their callbacks stop running; getVenueData asserts this
        // container is non-null, so it must not be called before the first attach.
        disposable!!.clear()
    }

    override fun getSelectedPlan(): MemberPlan? {
        // Assets take precedence. If assets were passed with plan A and the bundle also held plan
        // B, plan A is returned, and selectedPlan is used only when no assets were passed.
        return if(onBoardingAssets == null) selectedPlan else onBoardingAssets!!.selectedPlan
    }

    override fun getPaymentMethod(): PaymentMethod? {
        return if(onBoardingAssets == null) defaultPaymentMethod else onBoardingAssets!!.defaultPaymentMethod
    }

    override fun getOnBoardingAssets(): OnBoardingAssets? {
        return onBoardingAssets
    }

    override fun getVenue(): Venue? {
        return venue
    }

    override fun getVenueData() {
        view?.showRefreshing(true, false)
        disposable!!.add(
            venueRepository.getVenue(false)
                .compose(RxUtils.flowableWithDefaultThreading())
                .subscribe(
                    { venue ->
                        view?.showRefreshing(false, false)
                        this.venue = venue

                        // Without onboarding assets, the payment method must still be fetched, so
                        // layout building waits for the card request; with assets, the layout is
                        // built at once from their plan and payment method.
                        if(onBoardingAssets == null) {
                            getDefaultPaymentMethod()
                        } else {
                            val user = APIAuthService.getAuthenticatedUser(app)
                            // Falls back to member id -1 when no user is authenticated.
                            view?.buildInitialLayout(
                                user?.memberId ?: -1,
                                getSelectedPlan()!!,
                                getPaymentMethod()
                            )
                        }
                    },
                    { error -> view?.showRefreshing(false, false)
                        view?.showError(ErrorHandling.parseError(error))
                    }
                )
        )
    }

    private fun getDefaultPaymentMethod() {
        view?.showRefreshing(true, false)

        // With no authenticated user, no card request is made and no layout is built.
        val user: User = APIAuthService.getAuthenticatedUser(app) ?: return

        disposable?.add(
            requestManager.getCards(-1, user.memberId)
                .compose(RxUtils.flowableWithDefaultThreading())
                .subscribe(
                    { result: PaymentMethodInfo ->
                        view?.showRefreshing(false, false)

                        // If several cards have the default flag, the last one in the list is
                        // kept; if none has it, defaultPaymentMethod keeps its previous value,
                        // null on a first load.
                        for (method: PaymentMethod in result.cards)
                            if (method.defaultCard)
                                defaultPaymentMethod = method

                        // This path runs only when onBoardingAssets is null, so getPaymentMethod
                        // returns the defaultPaymentMethod just chosen.
                        view!!.buildInitialLayout(
                            user.memberId,
                            getSelectedPlan()!!,
                            getPaymentMethod()
                        )

                        AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PRICE_SUCCESS)
                    },
                    { error ->
                        view?.showRefreshing(false, false)

                        val errorInfo: ErrorInfo = ErrorHandling.parseErrorAndLog(
                            app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PRICE_FAILED,
                            error, null
                        )

                        view?.showError(errorInfo)
                    }
                )
        )
    }
    //endregion

    //region Retrieving price
    override fun getPlanPrice(memberId: Int, planId: Int, startDate: String?, endDate: String?) {
        view?.showRefreshing(true, false)

        // startDate must be non-null here, because it is asserted before the request is built;
        // endDate may be null.
        disposable?.add(
            requestManager
                .getMemberPlanPrice(memberId, planId, startDate!!, endDate)
                .withDefaultThreading()
                .subscribe(
                    { result: Invoice ->
                        view?.showRefreshing(false, false)

                        // The view receives the current selected plan together with the quoted
                        // invoice, so the plan must still be resolvable when the quote arrives.
                        view?.updatePaymentListLayout(getSelectedPlan()!!, result)

                        AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_SUCCESS)
                    },
                    { error ->
                        view?.showRefreshing(false, false)

                        val errorInfo: ErrorInfo = ErrorHandling.parseErrorAndLog(
                            app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_FAILED,
                            error, null
                        )

                        view?.showError(errorInfo)
                    }
                )
        )
    }
    //endregion

    //region Subscribing and Charging
    override fun subscribeToPlan(memberId: Int,
                                 planId: Int,
                                 startDate: String?,
                                 endDate: String?,
                                 isStartDateToday: Boolean) {
        // The second flag is true while subscribing. The success branch passes true again, and
        // that call is the only signal the view gets that the subscription succeeded.
        view?.showRefreshing(true, true)

        disposable?.add(
            requestManager
                .subscribeToPlan(memberId, planId, startDate, endDate)
                .withDefaultThreading()
                .subscribe(
                    { _ ->
                        view?.showRefreshing(false, true)

                        AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_SUCCESS)

                    },
                    { error: Throwable ->
                        val errorInfo: ErrorInfo = ErrorHandling.parseErrorAndLog(
                            app, LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_FAILED,
                            error, null
                        )

                        // The error is parsed and logged before the indicator is hidden, and the
                        // failure is reported through showPaymentError rather than showError.
                        view?.showRefreshing(false, false)
                        view?.showPaymentError(errorInfo)
                    }
                )
        )
    }
    //endregion

}
