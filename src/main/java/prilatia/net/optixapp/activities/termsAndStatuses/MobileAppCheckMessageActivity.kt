/*
 * Shows a full-screen message described by a MobileAppCheckInfo that arrives as an intent extra.
 * onCreate reads the extra, logs every field to analytics, and hides the title and message views
 * when those fields are null. It then gives the single action button at most one behaviour, chosen
 * by priority: open a link, log out, or show the venue list. The info is kept in a field so that
 * the cancel button and onBackPressed can both use its dismissible flag to decide between going to
 * MainActivity and finishing.
 */
package prilatia.net.optixapp.activities.termsAndStatuses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.dataModels.MobileAppCheckInfo
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

class MobileAppCheckMessageActivity : GenericActivity() {

    companion object {
        fun getStartingIntent(context: Context, mobileAppCheckInfo: MobileAppCheckInfo): Intent {
            // Activity is always new
            val intent = Intent(context, MobileAppCheckMessageActivity::class.java)
            // Clearing the task makes this screen the only activity in a fresh task, so nothing
            // from before sits underneath it; Android requires NEW_TASK alongside CLEAR_TASK for
            // that flag to take effect.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("mobileAppCheckInfo", mobileAppCheckInfo)

            return intent
        }
    }

    /**
     * Null until onCreate stores the extra; onBackPressed reads it later, so a back press before
     * that point falls into the finish branch.
     */
    private var mobileAppCheckInfo: MobileAppCheckInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_app_check)

        // The key must match the one written in getStartingIntent; a missing extra throws and
        // crashes the activity instead of showing a blank screen.
        val mobileAppCheckInfo = this.intent.getParcelableExtra<MobileAppCheckInfo>("mobileAppCheckInfo")
                ?: throw Exception("This page requires mobileAppCheckInfo")
        this.mobileAppCheckInfo = mobileAppCheckInfo

        val titleTextView: TextView = findViewById(R.id.app_check_title)
        val messageTextView: TextView = findViewById(R.id.app_check_detail)
        val cta: Button = findViewById(R.id.app_check_button)
        val cancelButton: TextView = findViewById(R.id.app_check_cancel_button)

        // Null fields become empty strings and nullable values are stringified, so every key is
        // always sent even when the server omitted that field.
        AmplitudeAnalytics.trackEvent(
                this,
                LogEvents.MOBILE_APP_CHECK_DATA,
                hashMapOf(
                        "title" to (mobileAppCheckInfo.title ?: ""),
                        "message" to (mobileAppCheckInfo.message ?: ""),
                        "messageScreen" to (mobileAppCheckInfo.messageScreen?.toString()
                                ?: ""),
                        "canvasUrl" to (mobileAppCheckInfo.canvasUrl ?: ""),
                        "dismissible" to (mobileAppCheckInfo.dismissible?.toString() ?: ""),
                        "linkTo" to (mobileAppCheckInfo.linkTo ?: ""),
                        "linkText" to (mobileAppCheckInfo.linkText ?: ""),
                        "doNotRepeatUntil" to (mobileAppCheckInfo.doNotRepeatUntil?.toString()
                                ?: ""),
                        "shouldAuthenticate" to (mobileAppCheckInfo.shouldAuthenticate?.toString()
                                ?: ""),
                        "shouldSelectOrganization" to (mobileAppCheckInfo.shouldSelectOrganization?.toString()
                                ?: ""),
                        "shouldSelectLocation" to (mobileAppCheckInfo.shouldSelectLocation?.toString()
                                ?: "")
                )
        )


        // Only null hides the view; an empty title still shows an empty, visible TextView.
        when (mobileAppCheckInfo.title) {
            null -> titleTextView.visibility = View.GONE
            else -> titleTextView.text = mobileAppCheckInfo.title
        }
        when (mobileAppCheckInfo.message) {
            null -> messageTextView.visibility = View.GONE
            else -> messageTextView.text = mobileAppCheckInfo.message
        }
        when {
            // The when takes the first true branch, so a link beats shouldAuthenticate, which
            // beats organization and then location selection. For example, linkTo set with
            // shouldAuthenticate true gives a link button and never offers logout. A link is only
            // used when both linkTo and linkText are present.
            mobileAppCheckInfo.linkTo != null && mobileAppCheckInfo.linkText != null -> {
                cta.text = mobileAppCheckInfo.linkText
                cta.setOnClickListener {
                    AmplitudeAnalytics.trackEvent(
                            this,
                            LogEvents.MOBILE_APP_CHECK_BUTTON_PRESSED
                    )
                    val link = mobileAppCheckInfo.linkTo
                    val isMailto = link?.contains("mailto:") ?: false
                    val email = link?.removePrefix("mailto:") ?: ""
                    if (isMailto && AppUtil.validateEmailStringPattern(email)) {
                        OptixNavUtils.openEmailIntent(this, email, null)
                    } else {
                        OptixNavUtils.Misc.openCustomExtensions(
                                this,
                                mobileAppCheckInfo.linkTo,
                                mobileAppCheckInfo.linkText
                        )
                    }
                }
            }
            // Comparing with true is required because the field is a nullable Boolean; null and
            // false both fall through to the next branch.
            mobileAppCheckInfo.shouldAuthenticate == true -> {
                cta.text = "Continue"
                cta.setOnClickListener {
                    AmplitudeAnalytics.trackEvent(
                            this,
                            LogEvents.MOBILE_APP_CHECK_BUTTON_PRESSED
                    )
                    logout()
                }
            }
            mobileAppCheckInfo.shouldSelectOrganization == true -> {
                cta.text = "Continue"
                cta.setOnClickListener {
                    AmplitudeAnalytics.trackEvent(
                            this,
                            LogEvents.MOBILE_APP_CHECK_BUTTON_PRESSED
                    )
                    // The organization and location flags lead to the same venue list screen and
                    // differ only in priority.
                    OptixNavUtils.Login.showUserVenueList(this)
                }
            }
            mobileAppCheckInfo.shouldSelectLocation == true -> {
                cta.text = "Continue"
                cta.setOnClickListener {
                    AmplitudeAnalytics.trackEvent(
                            this,
                            LogEvents.MOBILE_APP_CHECK_BUTTON_PRESSED
                    )
                    OptixNavUtils.Login.showUserVenueList(this)
                }
            }
            else -> cta.visibility = View.GONE
        }

        when {
            // Cancel goes through onBackPressed, so it logs the same back event and follows the
            // same dismissible routing.
            mobileAppCheckInfo.dismissible == true -> cancelButton.setOnClickListener {
                this.onBackPressed()
            }
            else -> cancelButton.visibility = View.GONE
        }
    }

    /**
     * The default back handling is not used. When dismissible is true, MainActivity starts in a
     * cleared task; any other value, including a missing info, just finishes this screen.
     */
    override fun onBackPressed() {
        AmplitudeAnalytics.trackEvent(this, LogEvents.MOBILE_APP_CHECK_BACK_PRESSED)
        when (mobileAppCheckInfo?.dismissible) {
            true -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            else -> finish()
        }

    }
}
