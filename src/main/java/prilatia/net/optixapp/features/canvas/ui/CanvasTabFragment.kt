/*
 * Shows the tab-bar canvas as a web page inside a pull-to-refresh layout. onCreateView builds a
 * CanvasTabViewModel, onStart attaches this fragment to it and onStop detaches it, and in between
 * the view model calls back into showCanvas, showError or showFullScreenRefresh. showCanvas may
 * add the token and the selected location id to the canvas URL, then puts an OptixWebViewFragment
 * in the container with this fragment as its JavaScript callback. Messages from the page go to
 * executeCanvasCommand along with the memory cache and the current location.
 */
package prilatia.net.optixapp.features.canvas.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import javax.inject.Inject

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.canvas.data.appendUri
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.widgets.OptixWebViewFragment

/**
 * Works both as the view the view model drives and as the receiver of JavaScript calls from the
 * embedded web view.
 */
class CanvasTabFragment : MainNavigationFragment(), CanvasTabLifecycle.View, OptixWebViewFragment.JavascriptFuncCallback {
    @Inject
    lateinit var canvasMemoryCache: CanvasMemoryCache

    private lateinit var viewModel: CanvasTabLifecycle.ViewModel

    @Inject
    lateinit var venueRepo: VenueRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logs the event each time the view is created, but only while the fragment has a context.
        context?.let { AmplitudeAnalytics.trackEvent(it, LogEvents.CANVAS_SCREEN_HOME_SCREEN) }

        val fragmentLayout = inflater.inflate(R.layout.fragment_canvas_tab, container, false)
        swipeRefreshLayout = fragmentLayout.findViewById(R.id.refreshLayout)
        // The spinner that a pull turns on is turned off again in showError and showCanvas.
        swipeRefreshLayout.setOnRefreshListener { refreshContent(false) }
        // A new view model is built for each created view, and passing false starts its
        // screenInitialized flag as false.
        viewModel = CanvasTabViewModel(venueRepo, false)

        return fragmentLayout

    }

    override fun onStart() {
        super.onStart()
        // Attaching starts the canvas load, and onStop clears the subscriptions, so each return to
        // the foreground loads again.
        viewModel.onViewAttached(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onViewDetached()
    }

    override fun showError(e: Throwable) {
        swipeRefreshLayout.isRefreshing = false
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
    }

    override fun showFullScreenRefresh(refreshing: Boolean) {
        // The activity is null once the fragment is detached, and in that case the call does
        // nothing.
        if (activity != null) {
            if (refreshing) {
                (activity as GenericActivity).showLoadingScreen()
            } else {
                (activity as GenericActivity).hideLoadingScreen(false)
            }
        }
    }

    override fun showCanvas(canvas: CanvasInfoQuery.AppCanvase) {
        swipeRefreshLayout.isRefreshing = false
        var source = canvas.url
        if(source.isHttpUrl()) {
            // A null flag counts as true, so context values are added unless the canvas sets the
            // flag to false.
            if ((canvas.include_context_variables ?: true)) {
                val token =
                    canvas.personal_token ?: ""
                // blockingFirst waits for the first location id that the repository stream emits
                // before it builds the URL.
                source = source.appendUri(token, venueRepo.selectedLocationId.blockingFirst())
            }
            val fragment = OptixWebViewFragment.canvasInstance(source, canvas.native_loading ?: false)
            fragment.callback = this
            // replace rather than add, so a second showCanvas call swaps out the earlier web view.
            // If fragmentManager is null, nothing is shown.
            fragmentManager
                ?.beginTransaction()
                ?.replace(R.id.fragment_container, fragment, "webview")
                ?.commit()
        } else {
            // A URL that fails isHttpUrl only produces a toast and leaves the current content in
            // place.
            Toast.makeText(context, R.string.CustomExtension_invalid_url, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * Stores the given Parcelable under "scroll_y" in the arguments of a new instance.
         */
        @JvmStatic
        fun instance(scrollState: Parcelable): CanvasTabFragment {
            val args = Bundle().apply {
                putParcelable("scroll_y", scrollState)
            }
            return CanvasTabFragment().apply {
                arguments = args
            }
        }
    }

    override fun onJavascriptFuncInvoked(json: String?) {
        // Nothing runs when the fragment has no context.
        context?.executeCanvasCommand(canvasMemoryCache, json, venueRepo.selectedLocationId.blockingFirst())
    }

    override fun onJavascriptFuncInvocationError() {
    }

    override fun getNavigationId(): Int = R.id.navigation_canvas_fragment
    override fun getPageTitleResId(): Int = R.string.main_navigation_item_canvas_title
}
