/*
 * Opens a single canvas URL in a web view inside its own activity. start() packs the canvas fields
 * into intent extras. onCreate reads them back, can add the token, the selected location id and
 * the context JSON through appendUri, and adds an OptixWebViewFragment when the URL passes
 * isHttpUrl. Calls from the page return through onJavascriptFuncInvoked to executeCanvasCommand.
 * setActionLinkButton and deepLinkTo switch to the UI thread, and the toolbar button sends an
 * 'optix.actionLinkClicked' event back into the page.
 */
package prilatia.net.optixapp.features.canvas.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import java.io.Serializable

import javax.inject.Inject

import org.json.JSONObject

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.canvas.data.appendUri
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.widgets.OptixWebViewFragment

class CanvasWebViewActivity : GenericActivity(), OptixWebViewFragment.JavascriptFuncCallback {

    /**
     * Kept so the toolbar button can run JavaScript in the page. It stays null when the URL is
     * rejected, and then a click does nothing.
     */
    private var webFragment: OptixWebViewFragment? = null
    private var actionLinkButton: Button? = null

    @Inject
    lateinit var canvasMemoryCache: CanvasMemoryCache

    @Inject
    lateinit var venueRepository: VenueRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        PrilatiaApplication.appComponent(this).inject(this)
        setupDefaultToolbar(intent.getStringExtra(TITLE_KEY) ?: "")

        var url = intent.getStringExtra(URL_KEY) ?: ""
        // The default of true matches the default that start() writes when
        // include_context_variables is null.
        if (intent.getBooleanExtra(INCLUDE_CONTEXT_PARAMETERS_KEY, true)) {
            // A missing context extra parses as an empty JSON object, while malformed JSON throws
            // JSONException.
            val extras = JSONObject(intent.getStringExtra(CONTEXT_KEY) ?: "{}")
            // A token stored as null in start() reads back here as an empty string.
            url = url.appendUri(intent.getStringExtra(TOKEN_KEY) ?: "", venueRepository.selectedLocationId.blockingFirst(), extras)
        }
        showWebFragment(url, intent.getBooleanExtra(NATIVE_LOADING_KEY, false))
    }

    private fun showWebFragment(url: String, nativeLoading: Boolean) {
        if (url.isHttpUrl()) {
            val fragment = OptixWebViewFragment.canvasInstance(url, nativeLoading)
            fragment.callback = this
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment, "webview")
                .commit()
            webFragment = fragment
        } else {
            Toast.makeText(this, R.string.CustomExtension_invalid_url, Toast.LENGTH_LONG).show()
        }
    }

    override fun onJavascriptFuncInvoked(json: String?) {
        executeCanvasCommand(canvasMemoryCache, json, venueRepository.selectedLocationId.blockingFirst())
    }

    override fun onJavascriptFuncInvocationError() {
    }


    /**
     * A null or blank title removes the toolbar button. Otherwise a single Button is created once
     * and reused, and only its text and enabled state change. Both paths run on the UI thread, so
     * this can be called from any thread.
     */
    internal fun setActionLinkButton(title: String?, disabled: Boolean) {
        runOnUiThread {
            if (title.isNullOrBlank()) {
                setToolbarRightButton(null)
            } else {
                if (actionLinkButton == null) {
                    actionLinkButton = Button(this)
                    actionLinkButton?.setOnClickListener {
                        // The page learns about the click only by listening for this window event.
                        webFragment?.evaluateJavaScript("window.dispatchEvent(new Event('optix.actionLinkClicked'));")
                    }
                }
                actionLinkButton?.text = title
                actionLinkButton?.isEnabled = !disabled
                setToolbarRightButton(actionLinkButton)
            }
        }
    }

    /**
     * Moves the deep-link handling onto the UI thread, so this is safe to call from a JavaScript
     * callback thread.
     */
    internal fun deepLinkTo(command: String, params: Map<String, String?>) {
        runOnUiThread { openCanvasDeepLink(command, params) }
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val URL_KEY = "url"
        private const val NATIVE_LOADING_KEY = "native_loading"
        private const val TOKEN_KEY = "token"
        private const val CONTEXT_KEY = "context"
        private const val INCLUDE_CONTEXT_PARAMETERS_KEY = "include_context_parameters"
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. Casting
         * native_loading to Serializable? stores a null as null, and getBooleanExtra then returns
         * its default of false.
         */
        fun start(context: Context, canvas: CanvasInfoQuery.AppCanvase, contextJson: JSONObject = JSONObject()) {
            context.startActivity(
                Intent(context, CanvasWebViewActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(URL_KEY, canvas.url)
                    .putExtra(TITLE_KEY, canvas.title)
                    .putExtra(NATIVE_LOADING_KEY, canvas.native_loading as Serializable?)
                    .putExtra(INCLUDE_CONTEXT_PARAMETERS_KEY, canvas.include_context_variables ?: true)
                    .putExtra(TOKEN_KEY, canvas.personal_token)
                    .putExtra(CONTEXT_KEY, contextJson.toString())
            )
        }
    }
}
