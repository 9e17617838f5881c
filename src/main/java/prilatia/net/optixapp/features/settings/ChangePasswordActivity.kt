/*
 * Checks the three password fields on each save tap. Only when every check passes does it send the
 * current and new passwords through the user repository, with a loading screen shown until the
 * answer arrives. On success it logs an analytics event, shows a toast and finishes. On failure it
 * hides the loader and shows the parsed error in a dialog. The request's subscription is kept in a
 * CompositeDisposable that onDestroy clears.
 */
package prilatia.net.optixapp.features.settings

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * Changes the member's password, from the settings: the current password and the new one twice.
 * The server refuses a wrong current password; the screen closes once the change is made.
 */
class ChangePasswordActivity : GenericActivity() {

    /**
     * Holds the change request's subscription so that onDestroy can drop it. clear() disposes what
     * it holds but leaves the container usable, unlike dispose().
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        setupDefaultToolbar(R.string.ChangePassword_title)
        findViewById<View>(R.id.saveButton).setOnClickListener { save() }
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    private fun save() {
        val current = findViewById<EditText>(R.id.currentPasswordEditText)
        val new = findViewById<EditText>(R.id.newPasswordEditText)
        val confirm = findViewById<EditText>(R.id.confirmPasswordEditText)
        // The checks run in order and only the first failure is marked, so an empty current field
        // stops before the new field is looked at. Only emptiness is tested, so a password of
        // spaces passes. Both new fields empty never reaches the match check because the empty
        // check on the new field comes first.
        when {
            current.text.isEmpty() -> current.error = getString(R.string.empty_warning)
            new.text.isEmpty() -> new.error = getString(R.string.empty_warning)
            new.text.toString() != confirm.text.toString() -> confirm.error = getString(R.string.ChangePassword_mismatch)
            else -> {
                showLoadingScreen(false)
                // Both passwords are sent exactly as typed, with no trimming.
                disposable.add(getAppComponent().userRepository().changePassword(current.text.toString(), new.text.toString())
                    .subscribe({
                        AmplitudeAnalytics.trackEvent(this, LogEvents.CHANGE_PASSWORD_SAVE_SUCCESS)
                        hideLoadingScreen(false)
                        Toast.makeText(this, R.string.ChangePassword_changed, Toast.LENGTH_LONG).show()
                        // The toast is shown before finish() and stays on screen after the
                        // activity has closed.
                        finish()
                    }, { error ->
                        hideLoadingScreen(false)
                        // parseErrorAndLog turns the throwable into ErrorInfo and logs it under
                        // the failure event. The dialog only offers OK, and the fields keep their
                        // text so the user can try again.
                        ErrorInfoDialogUtil(this, ErrorHandling.parseErrorAndLog(this, LogEvents.CHANGE_PASSWORD_SAVE_FAILED, error),
                            ErrorInfoDialogUtil.Ok())
                    }))
            }
        }
    }
}
