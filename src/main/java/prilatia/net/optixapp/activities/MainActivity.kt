/*
 * Acts as the launch screen that decides where the app goes next. onCreate injects the
 * repositories and builds a MainActivityViewModel from them and the launch intent. The view model
 * is attached on each resume and detached on each pause, and it calls back into the View methods
 * here to show errors, app-check messages, venue selection or the home screen. A deep link to
 * another venue or location relaunches this activity in a cleared task, with extras that
 * continueToApp reads on the next run.
 */
package prilatia.net.optixapp.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.instabug.library.Instabug
import javax.inject.Inject
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.termsAndStatuses.MobileAppCheckMessageActivity
import prilatia.net.optixapp.activities.termsAndStatuses.TermsUpdateActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.authUser.model.AlertWebview
import prilatia.net.optixapp.dataModels.MobileAppCheckInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.login.LoginBaseActivity
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.services.DeepLinkService
import prilatia.net.optixapp.services.MemberStatusService
import prilatia.net.optixapp.services.SyncManager
import prilatia.net.optixapp.type.MobileAppCheckScreen
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.venue.VenueInfo
import prilatia.net.optixapp.venue.VenueManagerImpl
import prilatia.net.optixapp.venue.VenueNetwork
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Implements MainActivityLifecycle.View, so the view model drives navigation by calling the
 * overrides below while it is attached.
 */
class MainActivity : LoginBaseActivity(), MainActivityLifecycle.View {
    /**
     * These injected fields are filled only by the inject call in onCreate, so reading any of them
     * before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var paymentRepository: PaymentRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var plansRepository: PlansRepository

    @Inject
    lateinit var productsRepository: ProductsRepository

    @Inject
    lateinit var authManager: AuthManager

    /**
     * Set in onCreate. onResume and onPause depend on it, and the activity lifecycle always runs
     * onCreate before them.
     */
    private lateinit var mainViewModel: MainActivityLifecycle.ViewModel
    /**
     * Assigned only in secondStep, and only when a stored user has a selected venue and a memberId
     * of at least 0.
     */
    var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Identify the user for Instabug if logged in
        val accessToken = APIAuthService.getAccessToken(this)
        // This user lookup runs before setContentView and before injection. A user is identified
        // to Instabug only when both a non-empty token and a stored user exist.
        val authenticatedUser = APIAuthService.getAuthenticatedUser(this)
        if (!accessToken.isNullOrEmpty() && authenticatedUser != null) {
            Instabug.identifyUser(authenticatedUser.fullName, authenticatedUser.email)
        }

        setContentView(R.layout.activity_main)

        // Must come before the view model is built, because its constructor reads the lateinit
        // repositories and authManager.
        PrilatiaApplication.appComponent(this).inject(this)
        val app = PrilatiaApplication.instance(this)

        // The launch intent is passed in, so the view model sees the same deep-link and switching
        // extras that continueToApp and the rest of this class read.
        mainViewModel = MainActivityViewModel(app, venueRepository, userRepository, paymentRepository, plansRepository, productsRepository, authManager, intent)
        setAllowTermsAndConditionsCheck(false)
        loadVenueLogo(R.id.venueLogoImageView)
        // Check API Version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(this, "Please use a newer Android version to continue.", Toast.LENGTH_LONG).show()
            finishAndRemoveTask()
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume attaches again, so view-model callbacks reach only an attached view between
        // onResume and onPause.
        mainViewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()

        mainViewModel.onViewDetached()
    }

    /**
     * Picks one of three routes. With no stored user, a non-blank leftover token leads to logout
     * and anything else to finishLogout. A stored user with a selected venue and memberId above -1
     * (so 0 passes) starts the health check. Any other case goes to organization selection.
     */
    override fun secondStep() {
        val authenticatedUser = APIAuthService.getAuthenticatedUser(this)
        if (authenticatedUser == null) {
            val accessToken = APIAuthService.getAccessToken(this)
            if (!accessToken.isNullOrBlank()) {
                logout()
            } else {
                finishLogout()
            }
        } else if (venueRepository.isVenueSelected && authenticatedUser.memberId > -1) {
            user = authenticatedUser
            mainViewModel.healthCheck()
            // Runs after healthCheck is requested; only the user id is reported.
            reportUserDataToCrashlytics(authenticatedUser)
        } else {
            showOrganizationSelection()
        }
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
    }

    override fun continueToApp(userDetail: UserDetail) {
        // A link to a resource or to check in (after a switch of venue) hands off to
        // DeepLinkService with the resource id (-1 if absent); any other start goes on.
        if (intent.getBooleanExtra("open_deep_link", false)) {
            val resourceId = intent.getIntExtra("open_resource_id", -1)
            val openCheckIn = intent.getBooleanExtra("open_check_in", false)
            // A deep link with neither a positive resource id nor a check-in, for example resource
            // 0 and check-in false, falls through to ordinary navigation below.
            if (resourceId > 0 || openCheckIn) {
                DeepLinkService.sync(this, resourceId, openCheckIn, true)
                return
            }
        }

        // When navigateFromDeepLink reports that it handled the intent, the syncs, the status
        // service and the profile-image save below are all skipped.
        if (!OptixNavUtils.navigateFromDeepLink(this, intent)) {
            // Users whose stored terms version calls for the update screen see it before home.
            if (TermsUpdateActivity.shouldDisplayUpdate(userDetail.termsVersion)) {
                OptixNavUtils.Misc.openUpdatedTermsAndConditionsScreen(this)
            } else {
                OptixNavUtils.navigateToHomeAndClearStack(this)
            }

            // Trigger syncs and start the member status service
            SyncManager.syncAllNow(this)
            MemberStatusService.start(this)

            //save image urls for member profile image
            val largeImage = userDetail.largeImage
            val xlargeImage = userDetail.xlargeImage
            // The images are saved only as a pair; if either URL is null, nothing is stored.
            if (largeImage != null && xlargeImage != null) {
                APIAuthService.setProfileImage(this, largeImage, xlargeImage)
            }
        }
    }

    override fun nextActivity(onBoardingAssets: OnBoardingAssets) {
        // Onboarding always starts at page index 0 with the assets the view model supplied.
        OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 0, onBoardingAssets)
    }

    override fun showUpdateRequired(alertWebview: AlertWebview?) {
        // A null alert opens the built-in upgrade screen. Otherwise the alert's own URL and title
        // are opened, with false passed as the last argument.
        if (alertWebview == null) {
            OptixNavUtils.Misc.openUpgradeRequiredScreen(this)
        } else {
            OptixNavUtils.Misc.openCustomExtensions(this, alertWebview.url, alertWebview.title, false)
        }
    }

    override fun showOrganizationSelection() {
        // An unfinished venue switch takes priority and goes straight to the venue list, whatever
        // the login state.
        if (PersistenceUtil.isInMiddleOfSwitchingVenue(this)) {
            OptixNavUtils.Login.showUserVenueList(this)
        } else if (authManager.isLoggedIn() && !venueRepository.isVenueSelected) {
            // Relies on authUser() being non-null whenever isLoggedIn() is true; otherwise the !!
            // throws a NullPointerException. The result comes back through showUserVenueList.
            mainViewModel.loadUserVenueList(authManager.authUser()!!.email)
        } else {
            // Reached when logged out, or when logged in with a venue already selected.
            logout()
        }
    }

    override fun showUserVenueList(venueItems: List<VenueListItem>, email: String) {
        // An empty list sends the user to the venue-selector onboarding; the email argument is not
        // used here.
        if (venueItems.isEmpty()) {
            OptixNavUtils.Login.showVenueSelectorOnboarding(this, true)
        } else {
            OptixNavUtils.Login.showUserVenueList(this)
        }
    }

    override fun showError(errorInfo: ErrorInfo, showRetry: Boolean, fromDeeplinking: Boolean) {
        // if in background then no need for error
        if (!isActivityResumed) return

        if (showRetry) {
            // Retry restarts the view model's flow from getStarted; the other dialog has no retry
            // action.
            ErrorInfoDialogUtil(this, errorInfo, null, null) { mainViewModel.getStarted() }
        } else {
            ErrorInfoDialogUtil(this, errorInfo, null, null, null)
        }
    }

    override fun showMobileAppCheckInfoScreen(checkInfo: MobileAppCheckInfo) {
        // Converts to epoch seconds to compare with doNotRepeatUntil; for example
        // 1,700,000,000,123 ms becomes 1,700,000,000. Until the stored time has passed, the message
        // is skipped and loading continues with the venue info.
        val currentTime = (System.currentTimeMillis() / 1000L).toInt()
        // A null doNotRepeatUntil never suppresses the message.
        if (checkInfo.doNotRepeatUntil != null && currentTime < checkInfo.doNotRepeatUntil!!) {
            mainViewModel.getVenueInfo()
            return
        }
        // Precedence runs in this order: the three screen types, then the three flags (each only
        // when logged in), then a plain message, then continuing. A null messageScreen makes all
        // three screen comparisons false.
        if (checkInfo.messageScreen?.rawValue == MobileAppCheckScreen.ORG_GENERIC.rawValue) {
            startActivity(MobileAppCheckMessageActivity.getStartingIntent(this, checkInfo))
        } else if (checkInfo.messageScreen?.rawValue == MobileAppCheckScreen.WEBPAGE.rawValue) {
            OptixNavUtils.Misc.openCustomExtensions(this, checkInfo.canvasUrl, checkInfo.title)
        } else if (checkInfo.messageScreen?.rawValue == MobileAppCheckScreen.UPDATE_APP.rawValue) {
            OptixNavUtils.Misc.openUpgradeRequiredScreen(this)
        } else if (checkInfo.shouldAuthenticate == true && authManager.isLoggedIn()) {
            logout()
        } else if (checkInfo.shouldSelectOrganization == true && authManager.isLoggedIn()) {
            showOrganizationSelection()
        } else if (checkInfo.shouldSelectLocation == true && authManager.isLoggedIn()) {
            showOrganizationSelection()
        } else if (checkInfo.message != null) {
            // The positive button is added only when linkTo is set, and it opens the link without
            // resuming loading. Only Close calls getVenueInfo.
            val dialog = Dialogs.with(this).alert(checkInfo.title, checkInfo.message)

            if (checkInfo.linkTo != null) {
                dialog.withPositive(checkInfo.linkText ?: "Continue") { _, _ ->
                    OptixNavUtils.Misc.openCustomExtensions(this, checkInfo.linkTo, checkInfo.linkText ?: "Information")
                }
            }

            dialog
                .withCancel("Close") { _, _ ->
                    mainViewModel.getVenueInfo()
                }
                .show()
        } else {
            // Nothing to show, so loading continues straight to the venue info.
            mainViewModel.getVenueInfo()
        }
    }

    /**
     * This callback comes from a deeplinking URL.
     */
    override fun switchVenueOrLocation(event: Events.SwitchVenueOrLocationEvent) {
        // Builds a fresh VenueManagerImpl over the app-id preferences file to read the current
        // venue and its type.
        val sharedPreferences: SharedPreferences = getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE)
        val venueMgr = VenueManagerImpl(sharedPreferences)

        // A link for a different venue is handled by venue type. A container cannot switch and
        // only restarts, a network may switch if the target is one of its members, and any other
        // type is treated as an invalid link.
        if (event.deeplinkSwitchingVenueId != venueMgr.venueId) {
            if (venueMgr.isOptixContainer) {
                Dialogs.with(this).alert(
                    "Please switch organization",
                    "This link is not for the organization your currently viewing.")
                    .withPositive("OK") { _, _ ->
                        val mainActIntent = Intent(this, MainActivity::class.java)
                        mainActIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mainActIntent)
                    }
                    .show()
            } else if (venueMgr.isNetwork) {
                // match becomes true only when one network member has the link's venue id and one
                // of that venue's locations has the link's location id; a null network leaves it
                // false.
                val venueNetwork: VenueNetwork? = mainViewModel.venueNetwork()
                var match = false
                venueNetwork?.venueInfos?.forEach { venueInfo: VenueInfo ->
                    venueInfo.venue?.let { venue ->
                        if (venue.venueId == event.deeplinkSwitchingVenueId) {
                            venueInfo.locations.forEach { venueLocation: VenueLocation ->
                                if (venueLocation.locationId == event.deeplinkSwitchingLocationId) {
                                    match = true
                                }
                            }
                        }
                    }
                }

                // Switch relaunches with the link's extras through openIntent, while Cancel
                // relaunches this activity without them.
                if (match) {
                    Dialogs.with(this).alert(
                        "Please switch organization",
                        "This link is not for the organization your currently viewing.")
                        .withCancel("Cancel") { _, _ ->
                            val mainActIntent = Intent(this, MainActivity::class.java)
                            mainActIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(mainActIntent)
                        }
                        .withPositive("Switch") { _, _ -> openIntent(event) }
                        .show()
                } else {
                    Dialogs.with(this).alert(
                        "Invalid link",
                        "The organization or location provided in the link is unavailable.")
                        .withPositive("OK") { _, _ ->
                            val mainActIntent = Intent(this, MainActivity::class.java)
                            mainActIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(mainActIntent)
                        }
                        .show()
                }
            } else {
                Dialogs.with(this).alert(
                    "Invalid link",
                    "The organization or location provided in the link is unavailable.")
                    .withPositive("OK") { _, _ ->
                        val mainActIntent = Intent(this, MainActivity::class.java)
                        mainActIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mainActIntent)
                    }
                    .show()
            }
        } else {
            // Same venue: only the location may differ.
            val deeplinkSwitchingLocationId = event.deeplinkSwitchingLocationId

            // Same org. Different location.
            val currentLocationId = VenueLocation.getSelectedVenueLocation(this)?.locationId

            // If the link names the location already selected, nothing happens: no dialog and no
            // relaunch.
            if (currentLocationId == null || deeplinkSwitchingLocationId != currentLocationId) {
                val venueLocations: List<VenueLocation> = VenueLocation.getVenueLocations()

                var match = false
                // The location id must appear in the list from VenueLocation.getVenueLocations()
                // to be accepted.
                venueLocations.forEach { matchingLocation ->
                    if (matchingLocation.locationId == event.deeplinkSwitchingLocationId) {
                        match = true
                    }
                }

                if (match) {
                    openIntent(event)
                } else {
                    Dialogs.with(this).alert(
                        "Invalid link",
                        "The organization or location provided in the link is unavailable.")
                        .withPositive("OK") { _, _ ->
                            val mainActIntent = Intent(this, MainActivity::class.java)
                            mainActIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(mainActIntent)
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Relaunches this activity as the root of a new, cleared task. Venue and location ids are
     * added only when above 0, so 0 or a negative id leaves that extra unset. The three deep-link
     * extras are always written, and continueToApp reads them on the new instance.
     */
    fun openIntent(event: Events.SwitchVenueOrLocationEvent) {
        val mainActIntent = Intent(this, MainActivity::class.java)
        mainActIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if (event.deeplinkSwitchingVenueId > 0) {
            mainActIntent.putExtra("deeplink_switching_venue_id", event.deeplinkSwitchingVenueId)
        }

        if (event.deeplinkSwitchingLocationId > 0) {
            mainActIntent.putExtra(
                "deeplink_switching_location_id",
                event.deeplinkSwitchingLocationId)
        }

        mainActIntent.putExtra("open_deep_link", event.openDeepLink)
        mainActIntent.putExtra("open_check_in", event.openCheckIn)
        mainActIntent.putExtra("open_resource_id", event.openResourceId)

        startActivity(mainActIntent)
    }

    private fun reportUserDataToCrashlytics(user: User) {
        val crashReporting = FirebaseCrashlytics.getInstance()
        // Only the numeric user id, as a string, is sent to Crashlytics.
        crashReporting.setUserId(user.userId.toString())
    }
}
