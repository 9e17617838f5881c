/*
 * Checks that name, surname and password are filled, then either asks the view model to complete
 * an invited user's registration or runs the bot check and signs up with its token. The view model
 * reports back through the View. On a completed registration the activity itself signs in with the
 * email and password it kept, then hands over to the view model for the network or single-venue
 * path. The view model is attached in onResume and detached in onPause, while the activity's own
 * sign-in lasts until onDestroy.
 */
package prilatia.net.optixapp.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.stubs.RecaptchaVerifier
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Sign-up: a new user gives their name and a password (after the bot check); a user the venue
 * already invited completes the registration. Then the user is signed in and goes on to the
 * venue (picked automatically when the network has only theirs) and onboarding.
 */
class LoginOnboardingActivity : LoginBaseActivity(), LoginOnboardingLifecycle.View {

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var productsRepository: ProductsRepository

    private lateinit var viewModel: LoginOnboardingLifecycle.ViewModel
    /**
     * Holds only the sign-in started by completeRegistration; it is cleared in onDestroy, not on
     * pause.
     */
    private val disposable = CompositeDisposable()
    /**
     * Kept so completeRegistration can sign in with what was typed.
     */
    private var email = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_onboarding)
        PrilatiaApplication.appComponent(this).inject(this)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar("")
        viewModel = LoginOnboardingViewModel(PrilatiaApplication.instance(this), venueRepository, userRepository, paymentRepository,
            plansRepository, productsRepository)
        email = intent.getStringExtra(EMAIL) ?: ""
        val registered = intent.getBooleanExtra(REGISTERED, false)
        findViewById<TextView>(R.id.emailTextView).text = email

        val nameEditText = findViewById<EditText>(R.id.nameEditText)
        val surnameEditText = findViewById<EditText>(R.id.surnameEditText)
        val passwordEditText = findViewById<EditText>(R.id.passwordEditText)
        findViewById<Button>(R.id.createAccountButton).setOnClickListener {
            val fields = listOf(nameEditText, surnameEditText, passwordEditText)
            // Every blank field is marked before the click stops, so the user sees all missing
            // fields together.
            val empty = fields.filter { it.text.toString().isBlank() }
            empty.forEach { it.error = getString(R.string.LoginOnboarding_required) }
            if (empty.isNotEmpty()) return@setOnClickListener
            val name = nameEditText.text.toString().trim()
            val surname = surnameEditText.text.toString().trim()
            // The password is taken as typed, without trimming, unlike the names.
            password = passwordEditText.text.toString()
            // An invited user skips the bot check; a new user's sign-up waits for the bot check's
            // token.
            if (registered) {
                viewModel.completeRegistration(email, name, surname, password)
            } else {
                RecaptchaVerifier.verify(this) { token -> viewModel.signupUser(email, name, surname, password, token) }
            }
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

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    /**
     * The account exists now: the user signs in with it and goes on, through the venue list in a
     * network.
     */
    override fun completeRegistration(user: User) {
        disposable.add(userRepository.login(email, password)
            .withDefaultThreading()
            .subscribe({
                // In a network the view model finishes the sign-in through the venue list;
                // otherwise the app's assets are prepared directly.
                if (venueRepository.isNetwork) viewModel.finishNetworkLogin(email) else viewModel.prepareAppAssets(email, false)
            }, { showError(ErrorHandling.parseError(it)) }))
    }

    companion object {
        /**
         * Intent extra keys shared by getStartingIntent and onCreate.
         */
        private const val EMAIL = "email"
        private const val REGISTERED = "registered"

        /**
         * [registered]: the user exists (the venue invited them) and completes the registration.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, email: String, registered: Boolean): Intent =
            Intent(context, LoginOnboardingActivity::class.java).putExtra(EMAIL, email).putExtra(REGISTERED, registered)
    }
}
