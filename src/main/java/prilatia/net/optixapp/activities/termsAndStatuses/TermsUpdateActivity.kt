package prilatia.net.optixapp.activities.termsAndStatuses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.widgets.OptixWebViewFragment

/**
 * Shown when the software terms have changed since the member last agreed to them: the new terms,
 * with Accept (recorded by the server, then home) and Decline (signs out).
 */
class TermsUpdateActivity : GenericActivity() {

    /**
     * How shouldDisplayUpdate reads its input: null, "abc" and "2" become 0, 0 and 2. All are
     * below 3, so the terms are shown again. " 3 " trims to 3 and is not shown.
     */
    companion object {
        /**
         * The version of the software terms this app shows; members who agreed to an older one
         * are asked again.
         */
        const val TERMS_VERSION = 3

        /**
         * True when [termsVersion], the version the member last agreed to, is missing or older
         * than [TERMS_VERSION].
         */
        @JvmStatic
        fun shouldDisplayUpdate(termsVersion: String?): Boolean =
            (termsVersion?.trim()?.toIntOrNull() ?: 0) < TERMS_VERSION

        @JvmStatic
        fun getStartingIntent(context: Context): Intent {
            val intent = Intent(context, TermsUpdateActivity::class.java)
            // Nothing of the app should stay reachable behind this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var authManager: AuthManager

    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_update)
        appComponent.inject(this)
        // This screen is the terms check itself.
        setAllowTermsAndConditionsCheck(false)

        setupDefaultToolbar(R.string.TermsUpdate_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // On recreation the fragment manager restores the web view fragment, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, OptixWebViewFragment.instance(BuildConfig.SERVER_URL + "/terms?webview=1"))
                .commit()
        }

        findViewById<Button>(R.id.termsUpdateAcceptButton).setOnClickListener { accept() }
        findViewById<Button>(R.id.termsUpdateDeclineButton).setOnClickListener { decline() }
    }

    /**
     * Disposes a pending agreement call so its callbacks do not run on a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    /**
     * super is not called, so back never simply closes this screen.
     */
    override fun onBackPressed() {
        // Leaving without an answer counts as declining.
        decline()
    }

    /**
     * Only the first emission of the agreement call counts. If the call completes without one,
     * firstOrError turns that into an error and the error dialog is shown.
     */
    private fun accept() {
        showLoadingScreen(false)
        // The member's agreement is recorded by the server's terms route, which keeps the
        // version the member agreed to.
        disposable.add(userRepository.agreeToCustomTerms(venueRepository.venueId, authManager.memberId())
            .firstOrError()
            .withDefaultThreading()
            .subscribe({
                // Written only after the server call succeeds; a failed call leaves the stored
                // accepted version unchanged.
                PersistenceUtil.setAcceptedTermsAndConditionsVersion(this, TERMS_VERSION.toString())
                AmplitudeAnalytics.trackEvent(this, LogEvents.TERMS_UPDATE_ACCEPTED_TERMS)
                hideLoadingScreen(false)
                OptixNavUtils.navigateToHomeAndClearStack(this)
                finish()
            }, { throwable ->
                hideLoadingScreen(false)
                // The dialog's retry calls accept again, which shows the loading screen and
                // repeats the server call.
                ErrorInfoDialogUtil(this, ErrorHandling.parseError(throwable), null, null) { accept() }
            }))
    }

    /**
     * Reached from both the Decline button and back; the event is tracked before logout.
     */
    private fun decline() {
        AmplitudeAnalytics.trackEvent(this, LogEvents.TERMS_UPDATE_NOT_ACCEPTED_TERMS)
        logout()
    }
}
