package prilatia.net.optixapp.features.canvas.ui

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * The canvas tab: the view shows the venue's tab-bar canvases that its view model loads.
 */
interface CanvasTabLifecycle {

    /**
     * What the view model drives while it loads the canvases: the refresh state, a failure, or
     * each canvas to show.
     */
    interface View : Lifecycle.View {
        fun showError(e: Throwable)
        fun showFullScreenRefresh(refreshing: Boolean)
        fun showCanvas(canvas: CanvasInfoQuery.AppCanvase)
    }

    interface ViewModel : Lifecycle.ViewModel
}
