package prilatia.net.optixapp.utilities

import android.os.Handler
import android.os.Looper

object ThreadingUtils {

    /**
     * Bound to the main looper, so posting works from any thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [runnable] on the main thread after [delayInMillis].
     */
    @JvmStatic
    fun postDelayed(runnable: Runnable, delayInMillis: Long) {
        mainHandler.postDelayed(runnable, delayInMillis)
    }
}
