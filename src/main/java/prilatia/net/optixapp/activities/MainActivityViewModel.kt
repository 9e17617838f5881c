/*
 * Drives the main screen's startup sequence. The constructor moves venue and location ids from
 * intent extras into the venue repository. Attaching a view either refreshes the login status
 * after a deeplink venue switch or goes straight to the mobile app check. The other public steps
 * load venue info (first checking for a network), run the health check that leads to onboarding
 * assets or user details, and list a user's venues. Every subscription is held in one
 * CompositeDisposable that is cleared on detach, and results reach the view only while one is
 * attached. Errors from any chain, and error events from the RxBus, are shown through the view.
 */
package prilatia.net.optixapp.activities

import android.content.Intent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subscribers.ResourceSubscriber

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.notBeforeMillis
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueNetwork

class MainActivityViewModel @Inject
constructor(
        private val app: PrilatiaApplication,
        private val venueRepository: VenueRepository,
        private val userRepository: UserRepository,
        paymentRepository: PaymentRepository,
        plansRepository: PlansRepository,
        productsRepository: ProductsRepository,
        private val authManager: AuthManager,
        intent: Intent?) : MainActivityLifecycle.ViewModel {

    // Set only by getNetworkVenue, before the full venue info is requested; otherwise it stays
    // null, and venueNetwork() returns it unchanged.
    private var venueNetwork: VenueNetwork? = null
    private var view: MainActivityLifecycle.View? = null
    private val onBoardingRepository = OnBoardingRequestManager(app, venueRepository, userRepository,
            paymentRepository, plansRepository, productsRepository)
    private val disposable = CompositeDisposable()
    // True when the intent carried a deeplink venue id, so the first attach runs switchedVenue
    // instead of getStarted; it is reset on that attach, so later attaches call getStarted.
    private var deeplinkSwitchedVenue: Boolean = false
    // Starts as a fresh status that switchedVenue passes to getUserStatusByEmail, then is replaced
    // by the status that call returns.
    var loginUserStatus: LoginUserStatus


    init {
        // Each extra defaults to -1 when it is absent or the intent is null, and only values above
        // -1 are applied.
        val venueId =
            intent?.getIntExtra("network_switching_venue_id", -1) ?: -1
        val venueDeeplinkId =
            intent?.getIntExtra("deeplink_switching_venue_id", -1) ?: -1
        val locationDeeplinkId =
            intent?.getIntExtra("deeplink_switching_location_id", -1) ?: -1

        if (venueId > -1) {
            venueRepository.venueId = venueId
            // Resetting the extra to -1 keeps a later view model built from the same intent from
            // applying the id again.
            intent?.putExtra("network_switching_venue_id", -1)
        }

        if (venueDeeplinkId > -1) {
            // If both a network-switching id and a deeplink id are present, the deeplink id wins
            // because it is written second.
            venueRepository.venueId = venueDeeplinkId
            deeplinkSwitchedVenue = true
            intent?.putExtra("deeplink_switching_venue_id", -1)
        }

        if (locationDeeplinkId > -1) {
            // The location is selected after any venue id above has been set.
            venueRepository.selectVenueLocation(locationDeeplinkId)
            intent?.putExtra("deeplink_switching_location_id", -1)
        }

        loginUserStatus = LoginUserStatus()
    }

    // Throws ClassCastException if the attached view is not a MainActivityLifecycle.View.
    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as MainActivityLifecycle.View
        if (deeplinkSwitchedVenue) {
            deeplinkSwitchedVenue = false
            switchedVenue()
        } else {
            getStarted()
        }
        // The bus is subscribed on every attach; because onViewDetached clears the composite, only
        // one bus subscription is live as long as attach and detach alternate.
        subscribeOnDataChanges()
    }

    override fun onViewDetached() {
        // clear() disposes the current subscriptions but keeps the composite usable, so the next
        // attach can add new ones.
        disposable.clear()
        view = null
    }

    override fun getStarted() {
        var venueId: Int? = null
        try {
            venueId = venueRepository.venueId
        } catch (e: Exception) {
            // no venue id available; the check continues without it
        }

        // A null venueId from the failed read above is passed through as is.
        disposable.add(venueRepository.mobileAppCheck(authManager.userId(), authManager.accessToken(), authManager.memberId(),
            PersistenceUtil.getSelectedVenueLocationId(app), venueId)
                .withDefaultThreading()
                .subscribe({ info ->
                    view?.showMobileAppCheckInfoScreen(info)
                }, { this.handleErrors(it) }))
    }

    override fun getVenueInfo() {

        // In the container case, the venue loads directly only when a venue is selected, the user
        // is logged in and no venue switch is in progress; otherwise organization selection is
        // shown after a one-second timer.
        if (venueRepository.isOptixContainer) {
            if (venueRepository.isVenueSelected && authManager.isLoggedIn() && !PersistenceUtil.isInMiddleOfSwitchingVenue(app)) {
                getVenue()
            } else {
                // Only the single tick matters; its value is ignored.
                val flowable = Flowable.timer(1, TimeUnit.SECONDS)
                disposable.add(flowable.observeOnMain().subscribe {
                    view?.showOrganizationSelection()
                })
            }
        } else {
            getIsNetwork()
        }
    }

    private fun getIsNetwork() {
        disposable.add(venueRepository.getIsNetwork().withDefaultThreading().subscribe({ isNetwork ->
            if (isNetwork)
                getNetworkVenue()
            else
                getVenue()
        }, { this.handleErrors(it) }))
    }

    private fun getVenue() {
        // The loaded info is not used here; secondStep is called for each emitted item.
        disposable.add(venueRepository.getFullVenueInfo(true)
                .notBeforeMillis(1000)
                .withDefaultThreading()
                .subscribe({ view?.secondStep() }, { this.handleErrors(it) }))
    }

    private fun getNetworkVenue() {
        // The network is stored before the venue info request, so venueNetwork() already returns
        // it when the subscriber runs.
        val flowable = venueRepository.getVenueNetwork().toFlowable()
                .flatMap { venueNetwork ->
                    this.venueNetwork = venueNetwork
                    venueRepository.getFullVenueInfo(true)
                }
        disposable.add(flowable
                .notBeforeMillis(1000)
                .withDefaultThreading()
                .subscribe({
                    // A logged-in user moves on; otherwise the user picks an organization.
                    if (authManager.isLoggedIn())
                        view?.secondStep()
                    else
                        view?.showOrganizationSelection()
                }, { this.handleErrors(it) }))
    }

    override fun venueNetwork(): VenueNetwork? {
        return venueNetwork
    }

    override fun loadUserVenueList(email: String) {
        // The refreshing indicator is turned on here; the list or the error reaches the view
        // afterwards.
        view?.showRefreshing(true, false)
        disposable.add(venueRepository.getUserVenueList(email).withDefaultThreading().subscribe({ venues ->
            view?.showUserVenueList(venues, email)
        }, { this.handleErrors(it) }))
    }

    override fun healthCheck() {
        // Three outcomes: not up to date shows the update screen; up to date with an alert webview
        // shows the update screen with that webview; up to date with no webview goes on to
        // fetchUserDetails.
        disposable.add(userRepository.userNotification().withDefaultThreading().subscribe({ userNotification ->
            if (userNotification.isUpToDate()) {
                if (userNotification.alertWebview == null) {
                    this.fetchUserDetails()
                } else {
                    view?.showUpdateRequired(userNotification.alertWebview)
                }
            } else {
                view?.showUpdateRequired(userNotification.alertWebview)
            }
        }, { this.handleErrors(it) }))
    }

    private fun fetchUserDetails() {
        if (!PersistenceUtil.isOnBoardingDone(app)) {
            this.getOnBoardingExtraAssets()
        } else {
            // blockingFirst blocks the thread that delivered the notification until the first user
            // id arrives, and throws NoSuchElementException if the source completes without one.
            getPublicDetail(userRepository.getUserId().blockingFirst())
        }
    }

    override fun getPublicDetail(userId: Int) {
        // The terms version is stored even with no view attached; only continuing to the app needs
        // the view.
        disposable.add(userRepository.getUserDetail(userId)
                .withDefaultThreading().subscribe(
                        { userDetail ->
                            PersistenceUtil.setAcceptedTermsAndConditionsVersion(app, userDetail.termsVersion)
                            if (view != null) {
                                this.checkShowCase(userDetail)
                            }
                        },
                        { throwable -> this.handleErrors(throwable) }))
    }

    override fun getOnBoardingExtraAssets() {
        // Any value other than "1" selects the V2 assets.
        if (FeaturesVersion.with(app).getFeatureVersion("features_version.plan_version") != "1") {
            // Unlike the other chains, no threading operator is applied here, so delivery happens
            // on whatever scheduler the manager's flowable uses.
            disposable.add(onBoardingRepository.getOnBoardingAssetsV2().subscribeWith(
                OnBoardingExtraSubscriber()))
        } else {
            disposable.add(
                onBoardingRepository.getOnBoardingAssets().subscribeWith(
                    OnBoardingExtraSubscriber()
                )
            )
        }
    }

    // Being a ResourceSubscriber, it is a Disposable that the composite can clear. It hands each
    // asset set to the view's next activity, sends errors to the shared handler and ignores
    // completion.
    private inner class OnBoardingExtraSubscriber : ResourceSubscriber<OnBoardingAssets>() {
        override fun onNext(onBoardingAssets: OnBoardingAssets) {
            view?.nextActivity(onBoardingAssets)
        }

        override fun onError(t: Throwable) {
            this@MainActivityViewModel.handleErrors(t)
        }

        override fun onComplete() {

        }
    }

    private fun checkShowCase(userDetail: UserDetail) {
        view?.continueToApp(userDetail)
    }

    private fun switchedVenue()
    {
        // The chain runs from the current user to their login status by email, then reloads the
        // full venue info, then emits the stored status. A null user's email falls back to an
        // empty string.
        val loginFlow: Flowable<LoginUserStatus> = userRepository.user.flatMap { userOptional ->
            val user = userOptional.get()
            userRepository.getUserStatusByEmail(loginUserStatus, (user as User?)?.email ?: "")
        }.flatMap { loginUserStatus ->
            this@MainActivityViewModel.loginUserStatus = loginUserStatus
            venueRepository.getFullVenueInfo(true)
        }.flatMap {
            // Emits the status saved in the step before, not the venue info, so the subscriber
            // receives the login status.
            Flowable.just(loginUserStatus)
        }
        disposable.add(loginFlow.withDefaultThreading()
            .subscribe({ status ->
                val newMemberId: Int = status.userStatus?.memberId ?: -1
                val memberStatus: Member.MemberStatus = status.userStatus?.memberStatus() ?: Member.MemberStatus.UNKNOWN_MEMBER

                // The member id is replaced only when one is already stored and the new status has
                // one. For example, stored 12 and new 30 sets 30, while stored -1 leaves it
                // unchanged.
                if (authManager.memberId() > -1 && newMemberId > -1) {
                    authManager.setMemberId(newMemberId, memberStatus)
                }

                // After the switch, startup continues with the same mobile app check as a normal
                // start.
                getStarted()

            }, { this.handleErrors(it) }))
    }

    private fun subscribeOnDataChanges() {
        disposable.add(RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { eventObject ->
                    if (eventObject is Events.ErrorEvent) {
                        // Bus error events are shown without retry, and back is offered only when
                        // the event came from deeplinking.
                        view?.showError(ErrorInfo(ErrorOrigin.CUSTOM, eventObject.title, eventObject.subTitle, null, null), retryAvailable = false, backAvailable = eventObject.fromDeeplinking)
                    } else if (eventObject is Events.SwitchVenueOrLocationEvent) {
                        view?.switchVenueOrLocation(eventObject)
                    }
                })
    }

    private fun handleErrors(t: Throwable) {
        // Every chain error is parsed by ErrorHandling and shown with retry enabled and back
        // disabled.
        view?.showError(ErrorHandling.parseError(t), retryAvailable = true, backAvailable = false)
    }
}
