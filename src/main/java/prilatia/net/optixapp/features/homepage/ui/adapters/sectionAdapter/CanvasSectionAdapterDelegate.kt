/*
 * Each view holder is a new WebView with JavaScript and DOM storage turned on and a bridge
 * registered under OptixWebViewFragment.BRIDGE. Binding builds the item's URL and loads it only
 * when it differs from the page already shown, so rebinding leaves a loaded page as it is.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.canvas.data.appendUri
import prilatia.net.optixapp.features.canvas.data.canvasFinishLoadingCommand
import prilatia.net.optixapp.features.canvas.ui.executeCanvasCommand
import prilatia.net.optixapp.features.homepage.model.sections.CanvasSection
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.widgets.OptixWebViewFragment

/**
 * The canvas pages of a home screen section, each in a web view of the section's height. The
 * pages' bridge commands are run by the screen; a page with native loading stays hidden until it
 * says it has loaded.
 */
class CanvasSectionAdapterDelegate(
    private val group: CanvasSection,
    private val items: List<CanvasSectionItem>,
    private val canvasMemoryCache: CanvasMemoryCache,
    private val locationId: Int
) : GroupItemRecyclerView.GroupAdapterDelegate() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val webView = WebView(parent.context)
        // Every web view takes the full width and the section's height, converted from dp to
        // pixels.
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPixel(group.height.toFloat()))
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val holder = CanvasViewHolder(webView)
        webView.addJavascriptInterface(OptixWebViewFragment.Bridge { json ->
            val message = json?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return@Bridge
            // The finish-loading command only reveals the page; every other message is run as a
            // canvas command for this location.
            if (message.canvasFinishLoadingCommand()) webView.visibility = View.VISIBLE
            else webView.context.executeCanvasCommand(canvasMemoryCache, json, locationId)
        }, OptixWebViewFragment.BRIDGE)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val webView = (holder as CanvasViewHolder).webView
        val item = items[position]
        // The token and location id are appended only when the item asks for context variables.
        val url = if (item.includeContextVariables) item.canvasUrl.appendUri(item.personalToken ?: "", locationId) else item.canvasUrl
        // Nothing loads unless the URL passes isHttpUrl, and the same URL is not reloaded on
        // rebind.
        if (url.isHttpUrl() && webView.url != url) {
            // INVISIBLE keeps the page's space in the list while it loads out of sight.
            webView.visibility = if (item.nativeLoading) View.INVISIBLE else View.VISIBLE
            webView.loadUrl(url)
        }
    }

    override fun itemCount(): Int = items.size

    class CanvasViewHolder(val webView: WebView) : RecyclerView.ViewHolder(webView)
}
