/*
 * Drives the email step of sign-in. Given the entered email, it asks the repositories whether the
 * person is a known member, loads venue and onboarding data, and tells the attached view which
 * page to show next. Every request is added to one CompositeDisposable and reports back through
 * the nullable view, so callbacks after onViewDetached never run. checkMembership,
 * getNewUserInfoContainer and loginWithSocial lead into openNextActivity, loadUserVenueList or
 * getOnBoardingExtraAssets. Their failures end in handleErrors, and they read email and
 * socialUserInfo, which are set beforehand.
 */
package prilatia.net.optixapp.features.login

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Member.MemberStatus
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.onboarding.OnBoardingRequestManager
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class LoginEmailViewModel(
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    paymentRepository: PaymentRepository,
    plansRepository: PlansRepository,
    productsRepository: ProductsRepository,
    private val authManager: AuthManager) : LoginEmailLifecycle.ViewModel {

    private val disposable = CompositeDisposable()
    private var view: LoginEmailLifecycle.View? = null
    /**
     * Built once from the same repositories this view model receives; it supplies the onboarding
     * asset streams used by getOnBoardingExtraAssets.
     */
    private val onBoardingRepository: OnBoardingRequestManager = OnBoardingRequestManager(
        app,
        venueRepository,
        userRepository,
        paymentRepository,
        plansRepository,
        productsRepository)

    override var email: String = ""

    override var socialUserInfo: SocialLoginUserInfo? = null

    private var loadingFullVenue = false

    override fun onViewAttached(callback: Lifecycle.View) {

        // The cast throws ClassCastException if the attached view does not implement
        // LoginEmailLifecycle.View.
        view = callback as LoginEmailLifecycle.View
    }

    override fun onViewDetached() {
        // clear disposes pending requests so their callbacks never reach a departed view, yet
        // keeps the container usable for requests made after the next attach.
        disposable.clear()
        view = null
    }

    override fun checkMembership() {

        view?.showFullRefreshing(true, false)

        // Container apps look the user up by email across the organization; a single-venue app
        // only asks whether a member with this email exists at the current venue.
        if (venueRepository.isOptixContainer) {

            val status = LoginUserStatus()

            disposable.add(userRepository.getUserByEmail(status, email)
                .withDefaultThreading()
                .subscribe({ loginUserStatus ->

                    val user = loginUserStatus.user

                    // A known user with social info goes straight to social login; otherwise an
                    // active member is sent to the password page and any other status to the
                    // new-user form, prefilled with that user.
                    if (user != null) {

                        if (socialUserInfo != null) {

                            loginWithSocial()
                        } else if (user.status == MemberStatus.ACTIVE_MEMBER) {

                            view?.showPasswordInputPage(email)
                        } else {

                            view?.openNewUserCreate(user)
                        }
                    } else {

                        // No user was found, so the loader is hidden before the new-member sheet
                        // opens.
                        view?.showFullRefreshing(false, false)
                        view?.openNewMemberBottomFragment()
                    }

                }) { t -> handleErrors(t) }
            )
        } else {

            disposable.add(userRepository.getMemberExistsByEmail(venueRepository.venueId, email)
                .withDefaultThreading()
                .subscribe({ memberExists ->

                    if (memberExists == true) {

                        // Passing the current venueId means openNextActivity reloads that same
                        // venue rather than switching.
                        openNextActivity(venueRepository.venueId)
                    } else {

                        view?.showFullRefreshing(false, false)

                        view?.openNewMemberBottomFragment()
                    }

                }) { t -> handleErrors(t) }
            )
        }
    }

    override fun loadUserVenueList(email: String) {

        disposable.add(venueRepository.getUserVenueList(email)
            .withDefaultThreading()
            .subscribe({ items ->

                view?.showFullRefreshing(false, false)

                // The email given here can differ from the email field, since loginWithSocial
                // passes the account's own email.
                view?.loadVenueList(items, email)

            }, { t -> handleErrors(t) })
        )
    }

    override fun openNextActivity(venueId: Int) {

        view?.showFullRefreshing(true, false)

        // -1 keeps the venue already set in the repository; any other id switches to it before the
        // full venue info is fetched.
        if (venueId != -1) {

            venueRepository.venueId = venueId
        }

        loadingFullVenue = true

        // Three requests run in order: full venue info, then the user status for email, then the
        // full user by email, only when LoginFlowUtil picks the create-new-user page. Otherwise
        // the status passes through unchanged.
        val flow = venueRepository.getFullVenueInfo(true)
            .flatMap {

                val status = LoginUserStatus()
                userRepository.getUserStatusByEmail(status, email)
            }
            .flatMap {
                // Load the user before navigating to the create user page
                if (LoginFlowUtil.getNextLoginPageFlow(Features.with(app), it.userStatus, venueRepository.isOptixContainer)
                    == LoginFlowUtil.SHOW_CREATE_NEW_USER_PAGE) {

                    userRepository.getUserByEmail(it, email)

                } else {

                    Flowable.just(it)
                }
            }

        disposable.add(flow.withDefaultThreading()
            .subscribe({

                loadingFullVenue = false

                // The status may replace the stored member id before the view navigates with that
                // same status.
                overrideMemberId(it)

                view?.showNextActivity(it)

            }, {

                loadingFullVenue = false
                handleErrors(it)
            })
        )
    }

    override fun getNewUserInfoContainer() {

        view?.showFullRefreshing(true, false)

        val status = LoginUserStatus()

        disposable.add(userRepository.getUserByEmail(status, email)
            .withDefaultThreading()
            .subscribe({ loginUserStatus ->

                val user = loginUserStatus.user ?: User(email)

                // Only a non-container app skips the form for an active member; in a container app
                // even an active member sees the create form.
                if (user.status == MemberStatus.ACTIVE_MEMBER && !venueRepository.isOptixContainer) {

                    openNextActivity(venueRepository.venueId)

                } else {

                    view?.openNewUserCreate(user)
                }

            }) { t -> handleErrors(t) }
        )
    }

    override fun getOnBoardingExtraAssets() {
        
        view?.showFullRefreshing(true, false)

        // Any plan_version value other than "1" selects the V2 asset request, and exactly "1" the
        // older one. Both hide the loader only when the stream completes; on error only
        // handleErrors runs.
        if (FeaturesVersion.with(app).getFeatureVersion("features_version.plan_version") != "1") {

            disposable.add(onBoardingRepository.getOnBoardingAssetsV2()
                .withDefaultThreading()
                .subscribe({

                    view?.showOnBoardingResult(it)

                }, { t ->

                    handleErrors(t)

                }) { view?.showFullRefreshing(false, false) }
            )
        } else {

            disposable.add(onBoardingRepository.getOnBoardingAssets()
                .withDefaultThreading()
                .subscribe({

                    view?.showOnBoardingResult(it)

                }, { t ->

                    handleErrors(t)

                }) { view?.showFullRefreshing(false, false) }
            )
        }
    }

    override fun loginWithSocial() {

        // Without social info there is nothing to log in with, so the call does nothing.
        val info = socialUserInfo ?: return

        val flow = userRepository.loginWithSocial(info)
            .flatMap { userRepository.getUserDetail(it.userId) }

        // Failures are parsed and logged under SOCIAL_LOGIN_FAILED before reaching handleErrors.
        disposable.add(flow.withDefaultThreading()
            .subscribe({

                // The accepted terms version comes from the user detail fetched with the userId
                // that social login returned.
                PersistenceUtil.setAcceptedTermsAndConditionsVersion(app, it.termsVersion)

                AmplitudeAnalytics.trackEvent(app, LogEvents.SOCIAL_LOGIN_SUCCESS)

                // Container and network apps let the user pick a venue next, while a single venue
                // goes on to onboarding assets. The account email is used, falling back to the
                // social provider's email when it is null.
                if (venueRepository.isOptixContainer || venueRepository.isNetwork) {

                    loadUserVenueList(it.email ?: info.email)
                } else {

                    getOnBoardingExtraAssets()
                }

            }, { t ->

                handleErrors(ErrorHandling.parseErrorAndLog(app, LogEvents.SOCIAL_LOGIN_FAILED, t))
            }))
    }

    private fun overrideMemberId(loginUserStatus: LoginUserStatus?) {

        val userStatus = loginUserStatus?.userStatus
        // A null status or null userStatus gives -1. The id is replaced only when one is already
        // stored and the new one is valid. For example, stored 5 with status id 12 sets 12, while
        // stored -1 stays -1 whatever the status says.
        val memberId = if (loginUserStatus != null && userStatus != null) userStatus.memberId else -1
        val memberStatus = loginUserStatus?.userStatus?.memberStatus() ?: MemberStatus.UNKNOWN_MEMBER

        if (authManager.memberId() > -1 && memberId > -1) {

            authManager.setMemberId(memberId, memberStatus)
        }
    }

    private fun handleErrors(t: Throwable) {

        // Every failure path ends here, and the view gets the parsed ErrorInfo only if it is still
        // attached.
        view?.showError(ErrorHandling.parseError(t))
    }
}
