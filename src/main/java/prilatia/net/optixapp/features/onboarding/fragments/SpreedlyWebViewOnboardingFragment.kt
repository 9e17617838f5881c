/*
 * Shows a payment form web page as an onboarding step, with submission driven from a native
 * button. The page URL is built from the fragment arguments and the stored access token. The page
 * is embedded as a child OptixWebViewFragment. A button press runs submitPaymentForm in the page
 * once webviewReady is true. The finished and failed callbacks stop the loading animation on the
 * UI thread, and the finished one also advances the container activity. Arguments must be set, as
 * instance does, because onActivityCreated asserts they are non-null.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.features.onboarding.OnboardingContainerActivity
import prilatia.net.optixapp.widgets.DoneButtonLayout
import prilatia.net.optixapp.widgets.OptixWebViewFragment

class SpreedlyWebViewOnboardingFragment : OnboardingNavigationFragment() {

    lateinit var nextButton: DoneButtonLayout
    /**
     * Button presses are ignored until this is true.
     */
    var webviewReady: Boolean = false
    private lateinit var webviewFragment: OptixWebViewFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_spreedly_webview, container, false)
        nextButton = contentView.findViewById<DoneButtonLayout>(R.id.nextButton)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView because createUrlFromIntent may hide nextButton, which must
        // already be assigned.
        webviewFragment = OptixWebViewFragment.spreedlyInstanceOnboarding(createUrlFromIntent(arguments!!))
        childFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, webviewFragment)
                .commit()

        nextButton.setPrimaryButtonClickListener {
            if (webviewReady) {
                showRefreshing(true)
                val type = arguments?.getString("type")
                // The type argument is passed into the page's function as a quoted JavaScript
                // string.
                webviewFragment.evaluateJavaScript("submitPaymentForm('$type')")
            }
        }
    }

    /**
     * closeAfter is ignored and the whole onboarding activity is finished.
     */
    override fun saveInfo(closeAfter: Boolean) {
        (activity as OnboardingContainerActivity).finish()
    }

    fun showRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) {
            nextButton.showLoadingAnimation()
        } else {
            nextButton.hideLoadingAnimation()
        }
    }

    fun failedAddingPaymentMethod() {
        // The work is posted to the UI thread so it can be called from another thread; nothing
        // happens if the fragment has no activity.
        activity?.runOnUiThread {
            showRefreshing(false)
        }
    }

    fun finishedAddingPaymentMethod() {
        activity?.runOnUiThread {
            showRefreshing(false)
            (activity as OnboardingContainerActivity).nextFragment()
        }
    }


    /**
     * Only one owner id is kept: orgId 5 drops member_id, while orgId -1 drops org_id. Venue and
     * type are always appended, so an absent type becomes "type=null".
     */
    private fun createUrlFromIntent(intent: Bundle): String {
        val memberId = intent.getInt("member_id", -1)
        val orgId = intent.getInt("org_id", -1)
        val venueId = intent.getInt("venue_id", -1)
        val type = intent.getString("type")
        val accessToken = "?access_token=" + APIAuthService.getAccessToken(context)
        var memberString = "&member_id=$memberId"
        var orgString = "&org_id=$orgId"
        val venueString = "&venue_id=$venueId"
        val typeString = "&type=$type"
        if (orgId > -1) {
            memberString = ""
        } else {
            orgString = ""
        }
        //for android gateway only show the native bottom button if you want
        val showNativeBottomButton = intent.getBoolean("showNativeBottomButton", true)
        // While the native button is shown, hide_button=1 is added to the URL; otherwise the
        // native button is hidden instead.
        var URL = if (showNativeBottomButton) {
            OptixWebViewFragment.PAYMENT_FORM_URL + accessToken + memberString + orgString + venueString + typeString + "&hide_button=1"
        } else {
            nextButton.visibility = View.GONE
            OptixWebViewFragment.PAYMENT_FORM_URL + accessToken + memberString + orgString + venueString + typeString
        }
        return URL
    }

    companion object {
        @JvmStatic
        fun instance(memberId: Int, orgId: Int, venueId: Int, type: String, gatewayId: Int, gatewayVersion: Int): SpreedlyWebViewOnboardingFragment {
            val args = Bundle()
            args.putInt("member_id", memberId)
            args.putInt("org_id", orgId)
            args.putInt("venue_id", venueId)
            args.putString("type", type)
            // Only gateway 1 version 2 turns the native button off; every other combination keeps
            // the default of true.
            if (gatewayId == 1) {
                when (gatewayVersion) {
                    2 -> {
                        //we use the the native bottom button for android gateway - this extra is our way to check and override
                        args.putBoolean("showNativeBottomButton", false)
                    }
                }
            }
            val fragment = SpreedlyWebViewOnboardingFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
