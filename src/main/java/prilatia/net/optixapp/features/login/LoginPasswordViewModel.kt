/*
 * Drives the login steps that follow a known email, using server data to choose between going
 * straight home, offering request access, showing a venue list, or loading venue data before
 * entering the app. Each request is an Rx stream added to the CompositeDisposable created in
 * onViewAttached. getUserDetails leads to getUserMemberId or loadUserVenueList, and both of those
 * can reach prepareAppAssets. continueToApp then either fetches onboarding assets through the
 * request manager or navigates home and starts syncing. onViewDetached clears pending streams and
 * drops the view, so later results only reach the view through null-safe calls.
 */
package prilatia.net.optixapp.features.login

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subscribers.ResourceSubscriber

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.services.MemberStatusService
import prilatia.net.optixapp.services.SyncManager
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class LoginPasswordViewModel(
        private val app: PrilatiaApplication,
        private val venueRepository: VenueRepository,
        private val userRepository: UserRepository,
        paymentRepository: PaymentRepository,
        plansRepository: PlansRepository,
        productsRepository: ProductsRepository
) : LoginPasswordLifecycle.ViewModel {

    private var view: LoginPasswordLifecycle.View? = null
    /**
     * Null until onViewAttached; a Kotlin safe call skips its argument when the receiver is null,
     * so any request made before attachment is never built or subscribed.
     */
    private var disposable: CompositeDisposable? = null
    /**
     * Created once per view model from the same repository instances this class uses, and serves
     * every onboarding asset request.
     */
    private val requestManager = OnBoardingRequestManager(app, venueRepository, userRepository, paymentRepository, plansRepository, productsRepository)

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as LoginPasswordLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        // Disposes in-flight requests so their callbacks stop; the next onViewAttached installs a
        // fresh container.
        disposable?.clear()
        view = null
    }


    override fun getUserMemberId(email: String) {
        // Routing order matters: hidden members go home first, then missing memberships when the
        // feature flag is on, then network venues, and anything else loads locations without a
        // venue change.
        disposable?.add(userRepository.getUserStatusByEmail(LoginUserStatus(), email)
                .withDefaultThreading()
                .subscribe({ status ->
                    if (status.userStatus.memberStatus() == Member.MemberStatus.HIDDEN_MEMBER) {
                        OptixNavUtils.navigateToHomeAndClearStack(app)
                        SyncManager.syncAllNow(app)
                    } else if (Features.with(app).hasFeature("feature.request_membership") && status.userStatus.memberId == -1) {
                        view?.openRequestAccess(email)
                    } else if (venueRepository.isNetwork) {
                        loadUserVenueList(email)
                    } else {
                        prepareAppAssets(false)
                    }
                }, { throwable -> view?.showError(ErrorHandling.parseError(throwable)) })
        )
    }

    override fun getUserDetails(email: String, userId: Int) {
        // The terms version is stored before routing, so it is kept even if the follow-up request
        // fails. Optix containers go straight to the venue list, and other setups check membership
        // by email first.
        disposable?.addAll(userRepository.getUserDetail(userId)
                .withDefaultThreading()
                .subscribe({ userDetail ->
                    PersistenceUtil.setAcceptedTermsAndConditionsVersion(app, userDetail.termsVersion)

                    if (venueRepository.isOptixContainer) {
                        loadUserVenueList(email)
                    } else {
                        getUserMemberId(email)
                    }
                }, { throwable -> view?.showError(ErrorHandling.parseError(throwable)) })
        )
    }

    override fun getOnBoardingExtraAssets() {
        // Any value other than the string "1" selects the V2 asset request.
        if (FeaturesVersion.with(app).getFeatureVersion("features_version.plan_version") != "1") {
            disposable?.add(requestManager.getOnBoardingAssetsV2().subscribeWith(OnBoardingExtraSubscriber()))
        } else {
            disposable?.add(requestManager.getOnBoardingAssets().subscribeWith(OnBoardingExtraSubscriber()))
        }
    }

    override fun loadUserVenueList(email: String) {
        view?.showRefreshing(true, false)
        disposable?.add(venueRepository.getUserVenueList(email)
                .withDefaultThreading()
                .subscribe({ userVenues ->
                    // A single active membership in a network selects that venue directly
                    if (userVenues.size == 1 && venueRepository.isNetwork) {
                        val memberStatus = userVenues[0].membership
                        // Only an ACTIVE membership auto-selects the venue; a null membership or
                        // any other status still shows the list so the user can choose.
                        if (memberStatus != null && memberStatus.memberStatus == Member.MemberStatus.ACTIVE_MEMBER.rawValue()) {
                            // venueId is stored before prepareAppAssets(true) requests full venue
                            // info.
                            venueRepository.venueId = userVenues[0].venueId
                            prepareAppAssets(true)
                        } else
                            view?.showUserVenueList(userVenues, email)
                    } else
                        view?.showUserVenueList(userVenues, email)
                }, { throwable -> view?.showError(ErrorHandling.parseError(throwable)) })
        )
    }

    override fun prepareAppAssets(changedVenue: Boolean) {
        view?.showRefreshing(true, true)
        disposable?.add(
                Flowable.just(changedVenue)
                        .flatMap {
                            if (it)
                                venueRepository.getFullVenueInfo(false)
                            else
                                venueRepository.getLocations(false)
                        }
                        .withDefaultThreading()
                        .subscribe({
                            // Called for every emitted item, so a request that emits more than
                            // once runs continueToApp again.
                            continueToApp()
                        }, { throwable -> view?.showError(ErrorHandling.parseError(throwable)) })
        )
    }

    private fun continueToApp() {
        // Users who have not finished onboarding fetch extra assets, and OnBoardingExtraSubscriber
        // opens the next screen. Everyone else goes home, syncs and starts the member status
        // service.
        if (!PersistenceUtil.isOnBoardingDone(app)) {
            getOnBoardingExtraAssets()
        } else {
            view?.showRefreshing(false, false)
            OptixNavUtils.navigateToHomeAndClearStack(app)
            SyncManager.syncAllNow(app)
            MemberStatusService.start(app)
        }
    }

    /**
     * onNext hides the spinner and hands the assets to the view, and errors go to showError.
     * onComplete hides the spinner again, which covers a stream that finishes with no items.
     */
    private inner class OnBoardingExtraSubscriber : ResourceSubscriber<OnBoardingAssets>() {
        override fun onNext(onBoardingAssets: OnBoardingAssets) {
            view?.showRefreshing(false, false)
            view?.nextActivity(onBoardingAssets)
        }

        override fun onError(t: Throwable) {
            view?.showError(ErrorHandling.parseError(t))
        }

        override fun onComplete() {
            view?.showRefreshing(false, false)
        }
    }
}
