/*
 * Shows the payment form in a webview fragment whose URL is built from the launching intent's
 * extras. Both getIntent factories write the same five extras and differ only in whether
 * payment_id is -1 or a caller value. onCreate sets the layout and toolbar title, then builds the
 * URL from those extras and adds the webview fragment. setResultAndFinish reports RESULT_OK with
 * an empty intent and closes the activity.
 */
package prilatia.net.optixapp.features.payments.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.utilities.trimUnderscore
import prilatia.net.optixapp.widgets.OptixWebViewFragment

class SpreedlyWebViewActivity : GenericActivity() {
    companion object {
        val SPREEDLY_FORM_URL = OptixWebViewFragment.PAYMENT_FORM_URL
        const val SPREEDLY_WEBVIEW_REQUEST_CODE = 9
        @JvmStatic
        fun getIntent(context: Context, memberId: Int, orgId: Int, venueId: Int, type: String) :
                Intent {
            val intent = Intent(context, SpreedlyWebViewActivity::class.java)
            intent.putExtra("member_id", memberId)
            intent.putExtra("org_id", orgId)
            intent.putExtra("venue_id", venueId)
            intent.putExtra("type", type)
            // -1 means no payment method id, which makes createUrlFromIntent pick org_id or
            // member_id instead of pm_id.
            intent.putExtra("payment_id", -1)
            return intent
        }
        @JvmStatic
        fun getIntent(context: Context, memberId: Int, orgId: Int, venueId: Int, type: String, paymentId: Int) :
                Intent {
            val intent = Intent(context, SpreedlyWebViewActivity::class.java)
            intent.putExtra("member_id", memberId)
            intent.putExtra("org_id", orgId)
            intent.putExtra("venue_id", venueId)
            intent.putExtra("type", type)
            intent.putExtra("payment_id", paymentId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        setAllowTermsAndConditionsCheck(false)
        // Without a launch intent, onCreate stops after setting the layout, so neither the title
        // nor the webview fragment is set up.
        val intent = intent ?: return
        setTitle(intent)
        val paymentUrl = createUrlFromIntent(intent)
        supportFragmentManager.beginTransaction().add(
            R.id.fragmentContainer, OptixWebViewFragment.spreedlyInstance(paymentUrl)).commit()
    }

    fun setResultAndFinish() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun createUrlFromIntent(intent: Intent): String {
        val memberId = intent.getIntExtra("member_id", -1)
        val orgId = intent.getIntExtra("org_id", -1)
        val venueId = intent.getIntExtra("venue_id", -1)
        val paymentType = intent.getStringExtra("type")
        val paymentId = intent.getIntExtra("payment_id", -1)
        // Example: paymentId -1, orgId 12 and venueId 5 give the form URL plus
        // "?access_token=<token>&org_id=12&venue_id=5&type=<type>".
        return StringBuilder(SPREEDLY_FORM_URL).apply {
            append("?access_token=")
            append(APIAuthService.getAccessToken(this@SpreedlyWebViewActivity))
            // Exactly one id parameter is sent, in the order pm_id, then org_id, then member_id;
            // member_id is the fallback even when it is -1.
            if (paymentId > -1) {
                append("&pm_id=")
                append(paymentId)
            } else if (orgId > -1) {
                append("&org_id=")
                append(orgId)
            } else {
                append("&member_id=")
                append(memberId)
            }
            append("&venue_id=")
            append(venueId)
            append("&type=")
            // If the type extra is absent, StringBuilder.append writes the text "null" here.
            append(paymentType)
        }.toString()
    }

    private fun setTitle(intent: Intent) {
        val type = intent.getStringExtra("type")
        // A missing type uses the default title string resource; otherwise the toolbar reads "Add"
        // followed by the trimmed type.
        if(type == null) {
            setupDefaultToolbar(R.string.SpreedlyWebview_default_title)
        } else {
            val title = "Add %s".format(type.trimUnderscore())
            setupDefaultToolbar(title)
        }
    }
}
