package prilatia.net.optixapp.widgets

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.features.onboarding.fragments.SpreedlyWebViewOnboardingFragment
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.utilities.OptixNavUtils

/**
 * Shows a web page, or a piece of HTML, inside the app. A page opened as not closable keeps every
 * link inside this view, so the user can't leave it for the browser.
 *
 * Pages talk to the app through the JavaScript interface [BRIDGE] (`window.Android.postMessage(json)`):
 * a message goes to the [JavascriptFuncCallback] set on this fragment, and the payment form opened
 * with [spreedlyInstanceOnboarding] reports `{"event": "ready" | "success" | "failure"}` to the
 * onboarding payment page that holds it.
 */
class OptixWebViewFragment : GenericFragment() {

    /**
     * Gets what the page sends through the bridge (a JSON text), or learns that the page failed.
     */
    interface JavascriptFuncCallback {
        fun onJavascriptFuncInvoked(json: String)
        fun onJavascriptFuncInvocationError()
    }

    private var webView: WebView? = null
    private var callback: JavascriptFuncCallback? = null

    fun setCallback(callback: JavascriptFuncCallback?) {
        this.callback = callback
    }

    /**
     * Runs [script] in the page, e.g. the payment form's `submitPaymentForm('credit_card')`.
     */
    fun evaluateJavaScript(script: String) {
        webView?.evaluateJavascript(script, null)
    }

    /**
     * The page's messages, which arrive on a thread of the web view and are handed on on the main
     * thread.
     */
    inner class Bridge {
        @JavascriptInterface
        fun postMessage(json: String) {
            activity?.runOnUiThread { onMessage(json) }
        }
    }

    private fun onMessage(json: String) {
        if (arguments?.getBoolean(ARG_PAYMENT_FORM_ONBOARDING, false) == true) {
            val form = parentFragment as? SpreedlyWebViewOnboardingFragment ?: return
            when (runCatching { JSONObject(json).optString("event") }.getOrNull()) {
                "ready" -> form.webviewReady = true
                "success" -> form.finishedAddingPaymentMethod()
                "failure" -> form.failedAddingPaymentMethod()
            }
        } else {
            callback?.onJavascriptFuncInvoked(json)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        val url = args.getString(ARG_URL)
        val html = args.getString(ARG_HTML)
        val notClosable = args.getBoolean(ARG_NOT_CLOSABLE, false)

        val view = WebView(inflater.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.addJavascriptInterface(Bridge(), BRIDGE)
        view.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) callback?.onJavascriptFuncInvocationError()
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, link: String): Boolean {
                // Links to other sites leave for the browser, unless the page may not be left.
                val host = Uri.parse(link).host
                if (notClosable || url == null || host == Uri.parse(url).host) {
                    return false
                }
                OptixNavUtils.openChromeTab(view.context, link)
                return true
            }
        }
        if (savedInstanceState != null) {
            view.restoreState(savedInstanceState)
        } else if (url != null) {
            view.loadUrl(url)
        } else {
            view.loadDataWithBaseURL(null, html ?: "", "text/html", "UTF-8", null)
        }
        webView = view
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_HTML = "html"
        private const val ARG_NOT_CLOSABLE = "not_closable"
        private const val ARG_PAYMENT_FORM_ONBOARDING = "payment_form_onboarding"

        /** The name of the JavaScript interface that pages call. */
        const val BRIDGE = "Android"

        /** The billing service's form that adds a card or bank account; its query names the owner. */
        const val PAYMENT_FORM_URL = BuildConfig.SERVER_URL + "/api/payments/webview/"

        /**
         * The payment form inside the onboarding payment page (SpreedlyWebViewOnboardingFragment,
         * which must be the parent fragment).
         */
        @JvmStatic
        fun spreedlyInstanceOnboarding(url: String): OptixWebViewFragment {
            val fragment = instance(url, true)
            fragment.requireArguments().putBoolean(ARG_PAYMENT_FORM_ONBOARDING, true)
            return fragment
        }

        @JvmStatic
        fun instance(url: String): OptixWebViewFragment = instance(url, false)

        @JvmStatic
        fun instance(url: String, notClosable: Boolean): OptixWebViewFragment {
            val fragment = OptixWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_URL, url)
                putBoolean(ARG_NOT_CLOSABLE, notClosable)
            }
            return fragment
        }

        /**
         * The page at [url], or when there is none the document [html].
         */
        @JvmStatic
        fun instance(url: String?, html: String?): OptixWebViewFragment {
            val fragment = OptixWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_HTML, html)
            }
            return fragment
        }
    }
}
