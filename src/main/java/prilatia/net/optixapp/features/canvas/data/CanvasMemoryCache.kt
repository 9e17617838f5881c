package prilatia.net.optixapp.features.canvas.data

import io.reactivex.rxjava3.core.Maybe

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.utilities.TimeSource

class CanvasMemoryCache(
    private val cache: MemoryCache,
    private val timeSource: TimeSource) {

    private fun getNow() : Long {
        return timeSource.currentTimeMillis()
    }

    /**
     * Returns the cached canvases list if it is still valid, or an empty Maybe otherwise
     */
    fun getCanvases() : Maybe<List<CanvasInfoQuery.AppCanvase>> {
        // An entry older than thirty days counts as absent, giving an empty Maybe rather than
        // stale data.
        return cache.get<InMemoryCanvases>(CACHE_KEY)
            .filter { it.isValid(getNow(), ONE_MONTH) }
            .map { it.canvases }
    }

    /**
     * Puts canvas list to the cache. NOTE: Does not check validity
     */
    fun putCanvases(canvases: List<CanvasInfoQuery.AppCanvase>) {
        // The timestamp comes from the injected time source, so expiry can be driven by a
        // controllable clock.
        val toPut = InMemoryCanvases(canvases, getNow())
        cache.put(CACHE_KEY, toPut)
    }

    data class InMemoryCanvases(val canvases: List<CanvasInfoQuery.AppCanvase>, val timestamp: Long) : MemoryCache.TimelyObject(timestamp)

    companion object {
        private const val CACHE_KEY = "canvases_list"
        /**
         * Thirty days, which is 2,592,000,000 milliseconds.
         */
        private val ONE_MONTH = TimeUnit.DAYS.toMillis(30)
    }
}
