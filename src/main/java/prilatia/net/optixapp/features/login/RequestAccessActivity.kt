/*
 * The request button leads to the View callbacks, and the actual sending happens in requestAccess
 * through userRepository. On success, requestAccess asks the view model to checkMembership(false),
 * whose outcome is shown through showDialog. Any outcome other than approved starts a check on the
 * main looper that repeats until it is cancelled. Approval cancels that check, stores the member
 * id the venue gave through authManager, and hands off to the view model with getUserMemberId.
 * Both onDestroy and continueAsMember cancel the repeating check.
 */
package prilatia.net.optixapp.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Asks the venue to take the signed-in user, who is not a member there, as a member, and while
 * the request waits checks every [CHECK_INTERVAL_MS] whether it was approved.
 */
class RequestAccessActivity : LoginBaseActivity(), RequestAccessLifecycle.View {

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var productsRepository: ProductsRepository
    /**
     * Used only in continueAsMember, to store the member id and status found after approval.
     */
    @Inject lateinit var authManager: AuthManager

    private lateinit var viewModel: RequestAccessLifecycle.ViewModel
    private lateinit var requestButton: Button
    private val disposable = CompositeDisposable()
    /**
     * Bound to the main looper, so every approval check runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run posts itself again after CHECK_INTERVAL_MS, so a single post keeps the checks going
     * until handler.removeCallbacks removes it.
     */
    private val checkApproval = object : Runnable {
        override fun run() {
            viewModel.checkMembership(true)
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }
    /**
     * Set in onCreate from the intent extra, or empty when the extra is missing, and read later by
     * continueAsMember.
     */
    private var email = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_access)
        PrilatiaApplication.appComponent(this).inject(this)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar("")
        // The view model gets the starting intent as well as the repositories.
        viewModel = RequestAccessViewModel(PrilatiaApplication.instance(this), intent, venueRepository, userRepository,
            paymentRepository, plansRepository, productsRepository)
        loadVenueLogo(R.id.venueLogoImageView)
        email = intent.getStringExtra(EMAIL) ?: ""

        // With no current venue, or one without a name, an empty string goes into the title.
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.RequestAccess_title, APIVenueService.venue?.name ?: "")
        requestButton = findViewById(R.id.requestButton)
        requestButton.setOnClickListener {
            // The button is disabled before sending, so repeated taps cannot send again until
            // requestAccess turns it back on.
            showButtonRefreshing(true)
            viewModel.sendRequest()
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its own state into the bundle after the activity's state is saved.
        viewModel.saveState(outState)
    }

    override fun onDestroy() {
        // The timer is cancelled before the activity goes away. Otherwise the handler would keep
        // running checks against the view model every 30 seconds and keep this activity reachable.
        cancelTimer()
        disposable.clear()
        super.onDestroy()
    }

    override fun showButtonRefreshing(refreshing: Boolean) {
        requestButton.isEnabled = !refreshing
    }

    /**
     * approved is checked first, then waiting. Any other combination shows the request-sent
     * dialog. For example, approved false with waiting true shows the waiting dialog and starts
     * the timer.
     */
    override fun showDialog(approved: Boolean, notApproved: Boolean, waiting: Boolean, email: String) {
        val venueName = APIVenueService.venue?.name ?: ""
        val dialog = when {
            approved -> Dialogs.with(this).alert(getString(R.string.RequestAccess_approved_title), getString(R.string.RequestAccess_approved_message, venueName))
                .withPositive(getString(android.R.string.ok)) { _, _ -> continueAsMember() }
            waiting -> Dialogs.with(this).alert(getString(R.string.RequestAccess_waiting_title), getString(R.string.RequestAccess_waiting_message, venueName, email))
                .withPositive(getString(android.R.string.ok)) { _, _ -> }
            else -> Dialogs.with(this).alert(getString(R.string.RequestAccess_sent_title), getString(R.string.RequestAccess_sent_message, venueName, email))
                .withPositive(getString(android.R.string.ok)) { _, _ -> }
        }
        dialog.show()
        // Every outcome other than approved restarts the periodic check. startTimer removes any
        // pending run first, so repeated dialogs never stack up several chains of checks.
        if (!approved) startTimer()
    }

    /**
     * The member id the approval gave the user becomes the session's, then the app goes on.
     */
    private fun continueAsMember() {
        // The timer is stopped first so no check fires while the member lookup is still in flight.
        cancelTimer()
        showRefreshing(true, false)
        // A new, empty LoginUserStatus goes in, and the lookup's result is read through
        // status.userStatus.
        disposable.add(userRepository.getUserStatusByEmail(LoginUserStatus(), email)
            .withDefaultThreading()
            .subscribe({ status ->
                authManager.setMemberId(status.userStatus.memberId, status.userStatus.memberStatus())
                viewModel.getUserMemberId(email)
            }, { showError(ErrorHandling.parseError(it)) }))
    }

    /**
     * Sends the request for membership at the current venue.
     */
    override fun requestAccess() {
        disposable.add(userRepository.requestMembership()
            .withDefaultThreading()
            .subscribe({
                // The button is turned back on for both success and failure.
                showButtonRefreshing(false)
                viewModel.checkMembership(false)
            }, {
                showButtonRefreshing(false)
                showError(ErrorHandling.parseError(it))
            }))
    }

    override fun showDescription() {
        findViewById<View>(R.id.descriptionTextView).visibility = View.VISIBLE
    }

    private fun startTimer() {
        // Removing before posting keeps at most one pending check.
        handler.removeCallbacks(checkApproval)
        handler.postDelayed(checkApproval, CHECK_INTERVAL_MS)
    }

    override fun cancelTimer() {
        handler.removeCallbacks(checkApproval)
    }

    companion object {
        private const val EMAIL = "email"
        /**
         * 30_000 ms is 30 seconds between approval checks.
         */
        const val CHECK_INTERVAL_MS = 30_000L

        @JvmStatic
        fun getStartingIntent(context: Context, email: String): Intent =
            Intent(context, RequestAccessActivity::class.java).putExtra(EMAIL, email)
    }
}
