/*
 * Validates the typed address locally and hands it to the view model, which answers through the
 * View callbacks by showing progress, routing the member to the next page or listing venues. The
 * view model is attached in onResume and detached in onPause. It is attached again on the LinkedIn
 * result, since that result arrives before onResume. LinkedIn sign-in stores the returned user
 * info and email in the view model before asking it to sign in.
 */
package prilatia.net.optixapp.features.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils

/**
 * The first sign-in step: the member's email (or LinkedIn), from which the view model finds the
 * next step: the password, the sign-up, the request for membership or the new-member prompt.
 */
class LoginEmailActivity : LoginBaseActivity(), LoginEmailLifecycle.View {

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var productsRepository: ProductsRepository
    @Inject lateinit var authManager: AuthManager

    private lateinit var viewModel: LoginEmailLifecycle.ViewModel
    private lateinit var emailEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_email)
        // Injection must come before the view model is built, because the repositories are
        // lateinit and reading them earlier throws.
        PrilatiaApplication.appComponent(this).inject(this)
        setAllowTermsAndConditionsCheck(false)
        viewModel = LoginEmailViewModel(PrilatiaApplication.instance(this), venueRepository, userRepository, paymentRepository,
            plansRepository, productsRepository, authManager)
        loadVenueLogo(R.id.venueLogoImageView)

        emailEditText = findViewById(R.id.emailEditText)
        findViewById<Button>(R.id.continueButton).setOnClickListener {
            val email = emailEditText.text.toString().trim()
            // An invalid address only marks the field; no request is made.
            if (!AppUtil.validateEmailStringPattern(email)) {
                emailEditText.error = getString(R.string.LoginEmail_invalid_email)
            } else {
                // Set first because checkMembership takes no argument.
                viewModel.email = email
                viewModel.checkMembership()
            }
        }
        findViewById<Button>(R.id.linkedInButton).setOnClickListener {
            OAuthLoginWebviewActivity.start(this, OAuthLoginWebviewActivity.linkedIn())
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the LinkedIn request is handled here; its request code is the first value of the
        // linkedIn() pair.
        if (requestCode != OAuthLoginWebviewActivity.linkedIn().first) return
        // onActivityResult runs before onResume, so the view model is still detached from onPause.
        // Attaching here lets the social sign-in's results reach this screen.
        viewModel.onViewAttached(this)
        val info = OAuthLoginWebviewActivity.getResultData(data)
        // Success needs both RESULT_OK and parsed user info; a cancel or missing data does
        // nothing.
        if (resultCode == Activity.RESULT_OK && info != null) {
            viewModel.socialUserInfo = info
            viewModel.email = info.email
            viewModel.loginWithSocial()
        } else if (resultCode == -100) {
            Dialogs.with(this).alert(getString(R.string.LoginEmail_social_failed_title), getString(R.string.LoginEmail_social_failed_message))
                .withPositive(getString(android.R.string.ok)) { _, _ -> }.show()
        }
    }

    override fun showFullRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) showLoadingScreen(!instant) else hideLoadingScreen(false)
    }

    override fun showPasswordInputPage(email: String) {
        hideLoadingScreen(false)
        startActivity(LoginPasswordActivity.getStartingIntent(this, email))
    }

    override fun openNewUserCreate(user: User) {
        hideLoadingScreen(false)
        // Without an email on the user, the typed one is used. A positive userId marks an existing
        // user, whom the sign-up screen lets complete the registration instead of signing up.
        startActivity(LoginOnboardingActivity.getStartingIntent(this, user.email ?: viewModel.email, user.userId > 0))
    }

    override fun openNewMemberBottomFragment() {
        NewMemberBottomFragment.newInstance(viewModel.email).show(supportFragmentManager, "new_member")
    }

    fun openNewMemberInvitedBottomFragment() {
        NewMemberInvitedBottomFragment.newInstance(viewModel.email).show(supportFragmentManager, "new_member_invited")
    }

    /**
     * "Register" on the new-member prompt: the user found under the email, or a new one, goes to
     * the sign-up.
     */
    fun loginFromNewMemberBottomFragment() {
        viewModel.getNewUserInfoContainer()
    }

    override fun loadVenueList(venues: List<VenueListItem>, email: String) {
        // No venues leads to the venue selector onboarding; otherwise the user's venue list opens.
        if (venues.isEmpty()) OptixNavUtils.Login.showVenueSelectorOnboarding(this, true) else OptixNavUtils.Login.showUserVenueList(this)
    }

    /**
     * The page that the member's status at the venue leads to.
     */
    override fun showNextActivity(loginUserStatus: LoginUserStatus) {
        hideLoadingScreen(false)
        val email = viewModel.email
        // LoginFlowUtil picks the page from the enabled features, the member's status and
        // venueRepository.isOptixContainer.
        when (LoginFlowUtil.getNextLoginPageFlow(Features.with(this), loginUserStatus.userStatus, venueRepository.isOptixContainer)) {
            LoginFlowUtil.SHOW_PASSWORD_PAGE -> showPasswordInputPage(email)
            // Without a user in the status, a new User is built with the typed email.
            LoginFlowUtil.SHOW_CREATE_NEW_USER_PAGE -> openNewUserCreate(loginUserStatus.user ?: User(email))
            LoginFlowUtil.SHOW_REQUEST_ACCESS_PAGE -> startActivity(RequestAccessActivity.getStartingIntent(this, email))
            else -> Dialogs.with(this).alert(getString(R.string.LoginEmail_no_access_title), getString(R.string.LoginEmail_no_access_message))
                .withPositive(getString(android.R.string.ok)) { _, _ -> }.show()
        }
    }

    override fun showOnBoardingResult(onBoardingAssets: OnBoardingAssets) {
        // Onboarding starts at page 0.
        OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 0, onBoardingAssets)
    }

    companion object {
        @JvmStatic
        fun getStartingIntent(context: Context): Intent = Intent(context, LoginEmailActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
