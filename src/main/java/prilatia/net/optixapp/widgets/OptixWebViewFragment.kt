package prilatia.net.optixapp.widgets

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.utilities.OptixNavUtils

/**
 * Shows a web page, or a piece of HTML, inside the app. A page opened as not closable keeps every
 * link inside this view, so the user can't leave it for the browser.
 */
class OptixWebViewFragment : GenericFragment() {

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
