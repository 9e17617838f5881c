package prilatia.net.optixapp.utilities

import android.os.SystemClock

/**
 * The clock the app reads, so that it can be replaced where a fixed time is needed.
 */
open class TimeSource {

    /**
     * Subclasses override this one method to fix the time; currentTimeSeconds follows it, e.g.
     * 1700000123456 ms gives 1700000123 s.
     */
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Unix time in whole seconds, the unit of the server's timestamps.
     */
    open fun currentTimeSeconds(): Int = (currentTimeMillis() / 1000L).toInt()

    /**
     * Time since boot; unlike the wall clock it never jumps, so it measures ages of data.
     */
    open fun elapsedNanos(): Long = SystemClock.elapsedRealtimeNanos()
}
