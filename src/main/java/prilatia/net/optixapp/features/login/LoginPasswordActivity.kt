/*
 * Takes the email from the starting intent, asks for the password and signs in through
 * userRepository, then passes the signed-in user's id to the view model, which continues through
 * this screen's View callbacks. The view model is attached in onResume and detached in onPause.
 * The sign-in request is held in a CompositeDisposable that onDestroy clears.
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
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The password step: signs the member in, then the view model goes on to the venue, the request
 * for membership, onboarding or home.
 */
class LoginPasswordActivity : LoginBaseActivity(), LoginPasswordLifecycle.View {

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var productsRepository: ProductsRepository

    private lateinit var viewModel: LoginPasswordLifecycle.ViewModel
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_password)
        // Injection has to run before the view model is built at the next step: reading the
        // lateinit repositories earlier throws UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this).inject(this)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar("")
        // A new view model is built on every onCreate, so a recreated activity starts with a fresh
        // one.
        viewModel = LoginPasswordViewModel(PrilatiaApplication.instance(this), venueRepository, userRepository, paymentRepository,
            plansRepository, productsRepository)
        loadVenueLogo(R.id.venueLogoImageView)

        // A missing extra gives an empty email, which is shown and used for sign-in as it is.
        val email = intent.getStringExtra(EMAIL) ?: ""
        findViewById<TextView>(R.id.emailTextView).text = email
        val passwordEditText = findViewById<EditText>(R.id.passwordEditText)
        findViewById<Button>(R.id.signInButton).setOnClickListener {
            val password = passwordEditText.text.toString()
            // An empty password is rejected on the field and no request is made. A password of
            // only spaces is not empty, so it is sent.
            if (password.isEmpty()) {
                passwordEditText.error = getString(R.string.LoginPassword_empty_password)
            } else {
                signIn(email, password)
            }
        }
    }

    private fun signIn(email: String, password: String) {
        // The loading screen stays up after a successful sign-in while the view model goes on.
        // This class hides it only on error or in openRequestAccess.
        showLoadingScreen(true)
        // Adding the request to the disposable lets onDestroy dispose it, so no result callback
        // runs after the activity is destroyed.
        disposable.add(userRepository.login(email, password)
            .withDefaultThreading()
            .subscribe({ user -> viewModel.getUserDetails(email, user.userId) }, { error ->
                hideLoadingScreen(false)
                // The error becomes a title and message for an alert whose OK button only
                // dismisses it.
                val errorInfo = ErrorHandling.parseError(error)
                Dialogs.with(this).alert(errorInfo.title, errorInfo.message).withPositive(getString(android.R.string.ok)) { _, _ -> }.show()
            }))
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
        // Clearing disposes a sign-in that is still pending.
        disposable.clear()
        super.onDestroy()
    }

    override fun openRequestAccess(email: String) {
        // Hides the loading screen that signIn left up before the membership request screen opens.
        hideLoadingScreen(false)
        startActivity(RequestAccessActivity.getStartingIntent(this, email))
    }

    companion object {
        /**
         * The same key is written by getStartingIntent and read in onCreate.
         */
        private const val EMAIL = "email"

        @JvmStatic
        fun getStartingIntent(context: Context, email: String): Intent =
            Intent(context, LoginPasswordActivity::class.java).putExtra(EMAIL, email)
    }
}
