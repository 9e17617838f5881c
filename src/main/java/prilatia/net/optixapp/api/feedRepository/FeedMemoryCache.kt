/*
 * Keeps each location's feed list in a MemoryCache along with the time it was stored, and returns
 * it only while it passes isValid against the current time and a five-minute window. Reads and
 * writes build the same key from the location id, for example cached_feed_7 for location 7.
 */
package prilatia.net.optixapp.api.feedRepository

import io.reactivex.rxjava3.core.Maybe
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.utilities.TimeSource

class FeedMemoryCache(
        private val cache: MemoryCache,
        private val timeSource: TimeSource
) {
    companion object {
        private val FIVE_MINUTES: Long = TimeUnit.MINUTES.toMillis(5)
    }

    private val now: Long
        get() = timeSource.currentTimeMillis()

    fun getCachedFeeds(locationId: Int): Maybe<List<FeedItem>> {
        val key = "cached_feed_$locationId"
        // A stale entry is dropped by the filter, so the Maybe completes empty just as it does for
        // a missing key.
        return cache.get<InMemoryFeed>(key)
                .filter { value -> value.isValid(now, FIVE_MINUTES) }
                .map { value -> value.items }
    }

    fun putCachedFeeds(locationId: Int, items: List<FeedItem>) {
        val key = "cached_feed_$locationId"
        val feed = InMemoryFeed(items, now)
        cache.put(key, feed)
    }

    data class InMemoryFeed(val items: List<FeedItem>,
                            val timestamp: Long) : MemoryCache.TimelyObject(timestamp)

    fun clearCache() {
        cache.invalidate();
    }
}
