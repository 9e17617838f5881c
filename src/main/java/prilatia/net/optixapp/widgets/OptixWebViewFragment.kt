package prilatia.net.optixapp.widgets

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.features.canvas.data.canvasFinishLoadingCommand
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.utilities.OptixNavUtils

/**
 * Shows a web page, or a piece of HTML, inside the app. A page opened as not closable keeps every
 * link inside this view, so the user can't leave it for the browser. The page talks to the app
 * through the JavaScript bridge `window.Android.postMessage(json)`, handed to [callback]; a canvas
 * with native loading is covered by the screen's loading overlay until it sends
 * `{"command": "canvasFinishLoading"}`.
 */
class OptixWebViewFragment : GenericFragment() {

    /**
     * What the page sends through the bridge: a JSON message, or an error when it is not one.
     */
    interface JavascriptFuncCallback {
        fun onJavascriptFuncInvoked(json: String?)
        fun onJavascriptFuncInvocationError()
    }

    var callback: JavascriptFuncCallback? = null

    private var webView: WebView? = null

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
        view.webViewClient = object : WebViewClient() {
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
        view.addJavascriptInterface(Bridge { onMessage(it) }, BRIDGE)
        if (args.getBoolean(ARG_NATIVE_LOADING, false)) {
            (activity as? GenericActivity)?.showLoadingScreen(false)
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

    /**
     * Runs [script] in the page.
     */
    fun evaluateJavaScript(script: String) {
        webView?.evaluateJavascript(script, null)
    }

    /**
     * The page's side of the bridge, `window.Android`; the page calls it off the main thread, so
     * the message is handed to [receive] on the main thread.
     */
    class Bridge(private val receive: (String?) -> Unit) {
        @JavascriptInterface
        fun postMessage(json: String?) {
            Handler(Looper.getMainLooper()).post { receive(json) }
        }
    }

    private fun onMessage(json: String?) {
        val message = json?.let { runCatching { JSONObject(it) }.getOrNull() }
        when {
            message == null -> callback?.onJavascriptFuncInvocationError()
            message.canvasFinishLoadingCommand() -> (activity as? GenericActivity)?.hideLoadingScreen(false)
            else -> callback?.onJavascriptFuncInvoked(json)
        }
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
        private const val ARG_NATIVE_LOADING = "native_loading"
        /** The name of the page's bridge object, `window.Android`. */
        const val BRIDGE = "Android"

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
         * A canvas page; with [nativeLoading] the screen shows its loading overlay until the page
         * says it has loaded.
         */
        @JvmStatic
        fun canvasInstance(url: String, nativeLoading: Boolean): OptixWebViewFragment {
            val fragment = instance(url)
            fragment.requireArguments().putBoolean(ARG_NATIVE_LOADING, nativeLoading)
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
