package prilatia.net.optixapp.utilities.rx

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Shows the refresh indicator of [layout] only when loading lasts longer than [showDelayInMillis],
 * and once shown keeps it for at least [minShowTimeInMillis], so it never flickers.
 */
class DelayedSwipeRefresh private constructor(
    private val layout: SwipeRefreshLayout,
    private val showDelayInMillis: Long,
    private val minShowTimeInMillis: Long
) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * -1 means this class isn't showing the indicator. Otherwise it holds the uptime at which it
     * appeared. Use this class from the main thread only.
     */
    private var shownAt = -1L

    private val show = Runnable {
        shownAt = SystemClock.uptimeMillis()
        layout.isRefreshing = true
    }

    private val hide = Runnable {
        shownAt = -1L
        layout.isRefreshing = false
    }

    fun setRefreshing(refreshing: Boolean) {
        // Any pending show or hide is cancelled first, so only the latest call takes effect.
        handler.removeCallbacks(show)
        handler.removeCallbacks(hide)
        if (refreshing) {
            // When the indicator is already shown, the hide cancelled above keeps it up.
            if (shownAt < 0) {
                handler.postDelayed(show, showDelayInMillis)
            }
        } else if (shownAt >= 0) {
            val shownFor = SystemClock.uptimeMillis() - shownAt
            // Example: with a minimum of 500 ms and the indicator shown 200 ms ago, it hides in
            // 300 ms. If it has been shown longer, it hides at once.
            handler.postDelayed(hide, (minShowTimeInMillis - shownFor).coerceAtLeast(0))
        } else {
            // Pulled by hand, or the indicator was never due: it goes away at once.
            layout.isRefreshing = false
        }
    }

    companion object {
        @JvmStatic
        fun from(layout: SwipeRefreshLayout, showDelayInMillis: Long, minShowTimeInMillis: Long) =
            DelayedSwipeRefresh(layout, showDelayInMillis, minShowTimeInMillis)
    }
}
