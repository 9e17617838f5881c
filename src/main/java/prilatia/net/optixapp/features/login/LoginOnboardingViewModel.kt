/*
 * Drives the login and onboarding screens. It fetches a user's venue list and picks the venue
 * itself when the user has a single active network membership. It then loads venue data and either
 * requests onboarding assets or goes straight to home. Every request is added to the one
 * CompositeDisposable created in onViewAttached, so that call must come first: while disposable is
 * null the safe call skips the whole chain and nothing is subscribed. Results and errors go to the
 * nullable view, so anything arriving after detach is dropped.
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
import prilatia.net.optixapp.dataModels.UserMembership
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class LoginOnboardingViewModel(
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    val userRepository: UserRepository,
    paymentRepository: PaymentRepository,
    plansRepository: PlansRepository,
    productsRepository: ProductsRepository
) : LoginOnboardingLifecycle.ViewModel {

    private var view: LoginOnboardingLifecycle.View? = null
    private var disposable: CompositeDisposable? = null
    /**
     * Built once from the same repositories and used only by getOnBoardingExtraAssets.
     */
    private val onBoardingRequestManager = OnBoardingRequestManager(app, venueRepository, userRepository, paymentRepository, plansRepository, productsRepository)

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the attached view does not implement
        // LoginOnboardingLifecycle.View.
        this.view = callback as LoginOnboardingLifecycle.View
        // Each attach replaces the container, so requests from an earlier attachment are no longer
        // tracked by it.
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        // clear() disposes in-flight requests so their callbacks stop, but leaves the container
        // usable for later adds.
        disposable?.clear()
        view = null
    }

    override fun loadUserVenueList(email: String) {
        view?.showRefreshing(true, false)
        disposable?.add(
            venueRepository.getUserVenueList(email)
                .withDefaultThreading()
                .subscribe({ venueListItems ->
                    if (venueListItems.size == 1 && venueRepository.isNetwork) {
                        // always selects the first venue and does not allow user to select different venue
                        val venue = venueListItems[0]
                        // Auto-selection needs all three conditions: exactly one venue, isNetwork,
                        // and a non-null membership whose status equals the ACTIVE_MEMBER raw
                        // value. If any of them fails, the code falls through to showing the list.
                        val venueMembership: UserMembership? = venue.membership
                        if (venueMembership != null &&
                            venueMembership.memberStatus == Member.MemberStatus.ACTIVE_MEMBER.rawValue()
                        ) {
                            // set the venue ID of the currently selected venue
                            venueRepository.venueId = venue.venueId
                            //prepare for the app
                            prepareAppAssets(email, true)
                            // Leaves the success lambda early so the list screen is not shown
                            // after auto-selection.
                            return@subscribe
                        }
                    }
                    // Reached for zero, several or non-network venues, and also for a single venue
                    // without an active membership.
                    view?.showUserVenueList(venueListItems, email)
                }, { e -> view?.showError(ErrorHandling.parseError(e)) })
        )
    }

    /**
     * Only the success of the status lookup matters here, since the emitted status is not read; on
     * success it moves on to loadUserVenueList for the same email.
     */
    override fun finishNetworkLogin(email: String) {
        disposable?.add(
            userRepository.getUserStatusByEmail(LoginUserStatus(), email)
                .withDefaultThreading()
                .subscribe({ loginUserStatus ->
                    loadUserVenueList(email)
                }, { e -> view?.showError(ErrorHandling.parseError(e)) })
        )
    }

    fun getOnBoardingExtraAssets(email: String) {
        // Any flag value other than "1" takes the V2 asset loader, and only an exact "1" uses the
        // original one.
        if (FeaturesVersion.with(app).getFeatureVersion("features_version.plan_version") != "1") {
            disposable?.add(
                userRepository.getUserStatusByEmail(LoginUserStatus(), email)
                    .flatMap { onBoardingRequestManager.getOnBoardingAssetsV2() }
                    .withDefaultThreading()
                    .subscribeWith(OnBoardingExtraSubscriber())
            )
        } else {
            disposable?.add(
                userRepository.getUserStatusByEmail(LoginUserStatus(), email)
                    .flatMap { onBoardingRequestManager.getOnBoardingAssets() }
                    .withDefaultThreading()
                    .subscribeWith(OnBoardingExtraSubscriber())
            )
        }
    }

    /**
     * Inner so that it can reach the enclosing view. onNext turns the spinner off before
     * navigating, and onComplete turns it off again in case nothing was emitted.
     */
    private inner class OnBoardingExtraSubscriber : ResourceSubscriber<OnBoardingAssets>() {
        override fun onNext(onBoardingAssets: OnBoardingAssets) {
            view?.showRefreshing(false, false)
            view?.nextActivity(onBoardingAssets)
        }

        override fun onError(e: Throwable) {
            view?.showError(ErrorHandling.parseError(e))
        }

        override fun onComplete() {
            view?.showRefreshing(false, false)
        }

    }
    /**
     * changedVenue chooses how much to reload. When it is true, as from the auto-selection path,
     * the full venue info is fetched; when it is false, only locations are fetched.
     */
    override fun prepareAppAssets(email: String, changedVenue: Boolean) {
        view?.showRefreshing(true, true)
        disposable?.add(
            Flowable.just(changedVenue)
                .withDefaultThreading()
                .flatMap {
                    if (it) {
                        venueRepository.getFullVenueInfo(false)
                    } else {
                         venueRepository.getLocations(false)
                    }
                }
                .subscribe({
                    // The loaded data is not passed on; continueToApp runs once for each item the
                    // inner flowable emits.
                    continueToApp(email)
                }, {
                    view?.showError(ErrorHandling.parseError(it))
                })
        )
    }

    private fun continueToApp(email: String) {
        // When onboarding is not yet done, navigation is left to OnBoardingExtraSubscriber.onNext.
        // When it is done, the spinner is hidden here and the back stack is cleared.
        if (!PersistenceUtil.isOnBoardingDone(app)) {
            getOnBoardingExtraAssets(email) // onNext performs navigation
        } else {
            view?.showRefreshing(false, false)
            OptixNavUtils.navigateToHomeAndClearStack(app)
        }
    }

    override fun signupUser(
        email: String,
        name: String,
        surname: String,
        password: String,
        recaptchaToken: String

    ) {
        // The spinner is shown with both flags true, and the success path does not reset it here;
        // it hands the signup result straight to the view.
        view?.showRefreshing(true, true)
        disposable?.add(
            userRepository.signupUser(email, name, surname, password, recaptchaToken)
                .withDefaultThreading()
                .subscribe({
                    view?.completeRegistration(it)
                }, {
                    view?.showError(ErrorHandling.parseError(it))
                })
        )
    }

    override fun completeRegistration(
        email: String,
        name: String,
        surname: String,
        password: String
    ) {
        view?.showRefreshing(true, true)
        disposable?.add(
            userRepository.completeRegistration(email, name, surname, password)
                .withDefaultThreading()
                .subscribe({
                    // Registration completion reports back through the same view method as
                    // signupUser, so the view handles both results alike.
                    view?.completeRegistration(it)
                }, {
                    view?.showError(ErrorHandling.parseError(it))
                })
        )
    }
}
