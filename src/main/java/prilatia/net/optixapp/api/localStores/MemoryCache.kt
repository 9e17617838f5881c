/*
 * Keeps up to 100 values in memory, evicting the least recently used, and hands them out as an
 * RxJava Maybe that completes empty on a miss.
 */
package prilatia.net.optixapp.api.localStores

import android.util.LruCache

import io.reactivex.rxjava3.core.Maybe

import prilatia.net.optixapp.utilities.Optional

class MemoryCache {
    abstract class TimelyObject(private val timestamp: Long) {
        fun isValid(
            now: Long,
            timeout: Long
        ): Boolean {
            // Stored at 1000 with timeout 500, the object is valid at 1499 and invalid from 1500
            // on.
            return (now - timestamp) < timeout
        }
    }

    private val cache = LruCache<String, Optional<Any>>(100)

    fun put(key: String, value: Any?) {
        cache.put(key, Optional.of(value))
    }


    operator fun <T : Any> get(key: String): Maybe<T> {
        return Maybe.just(key)
            .map { cache[it] ?: Optional.empty() }
            .filter { it.isPresent }
            .map { it.getOrThrow() as T }
    }

    fun invalidate() = cache.evictAll()

    fun remove(key: String) {
        cache.remove(key)
    }
}
