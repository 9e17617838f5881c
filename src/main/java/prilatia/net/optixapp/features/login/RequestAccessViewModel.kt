/*
 * Backs the request-access screen: it looks up the cached user's venue list to decide which dialog
 * to show, then loads venue data and onboarding assets before moving on to the home screen.
 * onViewAttached must run first, because it creates the CompositeDisposable that every request
 * method adds to; while that is null, those methods subscribe to nothing. The main path runs from
 * getUserMemberId through prepareAppAssets to continueToApp. continueToApp then either fetches
 * onboarding assets through the request manager or navigates home and starts syncing.
 * onViewDetached clears the subscriptions and drops the view, so later callbacks have no view to
 * update.
 */
package prilatia.net.optixapp.features.login

import android.content.Intent
import android.os.Bundle
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subscribers.ResourceSubscriber
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.services.MemberStatusService
import prilatia.net.optixapp.services.SyncManager
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The payment, plans and products repositories are only handed to the OnBoardingRequestManager
 * built in init; the venue and user repositories are also used directly.
 */
class RequestAccessViewModel(
    private val app: PrilatiaApplication,
    intent: Intent?,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    paymentRepository: PaymentRepository,
    plansRepository: PlansRepository,
    productsRepository: ProductsRepository
) : RequestAccessLifecycle.ViewModel {
    private val requestManager: OnBoardingRequestManager
    /**
     * Created in onViewAttached. clear() on detach keeps the same instance usable, so calls made
     * after detaching still subscribe.
     */
    private var disposable: CompositeDisposable? = null
    private var view: RequestAccessLifecycle.View? = null
    /**
     * Taken from the intent's "email" extra and left empty when it is missing; passed to every
     * showDialog call.
     */
    private var email: String = ""


    init {
        intent?.getStringExtra("email")?.let {
            email = it
        }

        requestManager = OnBoardingRequestManager(
            app, venueRepository,
            userRepository,
            paymentRepository,
            plansRepository,
            productsRepository
        )
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view does not implement RequestAccessLifecycle.View.
        view = callback as RequestAccessLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        disposable?.clear()
        view = null
    }

    /**
     * Fetches the venue list for the cached email and picks one of three outcomes for the current
     * venue: approved, waiting for approval, or send a new request.
     */
    override fun sendRequest() {
        disposable?.let { _ ->
            val emailAddressCached = APIAuthService.getCachedEmailAddress(
                app
            )
            disposable?.add(
                withDefaultThreading(venueRepository.getUserVenueList(emailAddressCached))
                    .subscribe({ usersVenueModels: List<VenueListItem> ->
                        var isApproved = false
                        var isWaitingApprove = false
                        for (usersVenueModel in usersVenueModels) {
                            // With no current venue the id falls back to -1, so no list item
                            // matches and neither approval nor waiting can be set.
                            if (usersVenueModel.venueId == (APIVenueService.venue?.venueId ?: -1)) {
                                // Each matching item overwrites the flag, so the last match in the
                                // list decides it.
                                isApproved = usersVenueModel.membership?.memberStatus == 1
                                val currentTimeSeg =
                                    (AppUtil.getCalendarInstance(app).timeInMillis / 1000).toInt()
                                // request was sent less than a day ago
                                val passedValidDay =
                                    currentTimeSeg - usersVenueModel.requestedTimestamp.toInt() < 24 * 60 * 60
                                if (passedValidDay) {
                                    isWaitingApprove = true
                                }
                            }
                        }
                        when {
                            isApproved -> {
                                view?.showButtonRefreshing(false)
                                view?.showDialog(true, false, false, email)
                            }
                            isWaitingApprove -> {
                                view?.showButtonRefreshing(false)
                                view?.showDialog(false, false, true, email)
                            }
                            else -> {
                                view?.requestAccess()
                            }
                        }
                        // Runs after whichever branch was taken, including the requestAccess path.
                        view?.showDescription()
                    }) { throwable: Throwable ->
                        view?.showButtonRefreshing(false)
                        view?.showError(ErrorHandling.parseError(throwable))
                    })
        }
    }

    /**
     * Marks the current venue's entry as pending when its requestedTimestamp is exactly 0.0. That
     * case cancels the view's timer and shows the same dialog flags that sendRequest uses for
     * approval. When onlyShowApproved is true and nothing matched, no dialog is shown.
     */
    override fun checkMembership(onlyShowApproved: Boolean) {
        disposable?.let { _ ->
            val emailAddressCached = APIAuthService.getCachedEmailAddress(
                app
            )
            disposable?.add(
                withDefaultThreading(venueRepository.getUserVenueList(emailAddressCached))
                    .subscribe({ usersVenueModels: List<VenueListItem> ->
                        var isPending = false
                        for (usersVenueModel in usersVenueModels) {
                            if (usersVenueModel.venueId == (APIVenueService.venue?.venueId ?: -1)) {
                                if (usersVenueModel.requestedTimestamp == 0.0) {
                                    isPending = true
                                }
                            }
                        }
                        when {
                            isPending -> {
                                view?.cancelTimer()
                                view?.showDialog(true, false, false, email)
                            }
                            onlyShowApproved.not() -> {
                                view?.showDialog(false, true, false, email)
                            }
                        }
                    }) { throwable: Throwable ->
                        view?.showError(ErrorHandling.parseError(throwable))
                    })
        }
    }

    /**
     * The parameter shadows the email field. A hidden member goes straight home and starts a sync,
     * skipping prepareAppAssets; every other status loads assets without a venue change.
     */
    override fun getUserMemberId(email: String) {
        disposable?.let { _ ->
            disposable?.add(
                withDefaultThreading(
                    userRepository.getUserStatusByEmail(LoginUserStatus(), email)
                ).subscribe({ response ->
                    if (response.userStatus.memberStatus() == Member.MemberStatus.HIDDEN_MEMBER) {
                        OptixNavUtils.navigateToHomeAndClearStack(app)
                        SyncManager.syncAllNow(app)
                    } else {
                        prepareAppAssets(false)
                    }
                }, { throwable: Throwable ->
                    view?.showError(ErrorHandling.parseError(throwable))
                })
            )
        }
    }

    /**
     * Any feature version other than "1" selects the V2 assets request. Both branches feed the
     * same subscriber, so the view handling is identical.
     */
    override fun getOnBoardingExtraAssets() {
        val featureVersion = FeaturesVersion
            .with(app).getFeatureVersion("features_version.plan_version")
        if (featureVersion != "1") {
            disposable?.add(
                requestManager
                    .getOnBoardingAssetsV2()
                    .subscribeWith(OnBoardingExtraSubscriber())
            )
        } else {
            disposable?.add(
                requestManager
                    .getOnBoardingAssets()
                    .subscribeWith(OnBoardingExtraSubscriber())
            )
        }
    }

    override fun prepareAppAssets(changedVenue: Boolean) {
        // The refreshing indicator is shown before the disposable check, so it appears even when
        // no request is made.
        view?.showRefreshing(true, true)
        disposable?.let { _ ->
            val observable = Flowable.just(changedVenue)
                .flatMap { venueChanged: Boolean? ->
                    if (venueChanged!!) {
                        return@flatMap venueRepository.getFullVenueInfo(false)
                    } else {
                        return@flatMap venueRepository.getLocations(false)
                    }
                }
            disposable?.add(
                withDefaultThreading(observable)
                    .subscribe({ _ ->
                        continueToApp()
                    }) { throwable: Throwable ->
                        view?.showError(ErrorHandling.parseError(throwable))
                    })
        }
    }

    /**
     * Until onboarding is marked done, onboarding assets are loaded and the view moves to the next
     * activity. Otherwise the spinner is hidden, the app navigates home, syncs, and starts the
     * member status service.
     */
    private fun continueToApp() {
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
     * Nothing is saved; the email is restored from the intent each time the model is created.
     */
    override fun saveState(outState: Bundle) {}

    /**
     * Subscribes through subscribeWith, so the subscriber itself is the Disposable added to the
     * composite and is cleared with it.
     */
    private inner class OnBoardingExtraSubscriber : ResourceSubscriber<OnBoardingAssets>() {
        /**
         * Only acts while a view is attached; if none is, the assets are dropped.
         */
        override fun onNext(onboarding: OnBoardingAssets) {
            if (view != null) {
                view?.showRefreshing(false, false)
                view?.nextActivity(onboarding)
            }
        }

        override fun onError(t: Throwable) {
            view?.showError(ErrorHandling.parseError(t))
        }

        /**
         * Hides the spinner again after onNext has already hidden it, which also covers a stream
         * that completes without emitting.
         */
        override fun onComplete() {
            if (view != null) {
                view?.showRefreshing(false, false)
            }
        }
    }
}
