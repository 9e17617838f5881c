/*
 * Holds each location's homepage group list in a MemoryCache together with the time it was stored,
 * and returns it only while it passes isValid against the current time and a one-minute window,
 * which is shorter than the feed cache's window. Keys take the form homepage_groups_7 for location
 * 7.
 */
package prilatia.net.optixapp.api.homepageRepository

import io.reactivex.rxjava3.core.Maybe
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.utilities.TimeSource

class HomepageMemoryCache(
        private val cache: MemoryCache,
        private val timeSource: TimeSource
) {
    companion object {
        private val ONE_MINUTES: Long = TimeUnit.MINUTES.toMillis(1)
    }

    private val now: Long
        get() = timeSource.currentTimeMillis()

    fun getGroups(locationId: Int): Maybe<List<Group>> {
        val key = "homepage_groups_$locationId"
        // A missing or stale entry leaves the Maybe empty.
        return cache.get<InMemoryHomepageGroups>(key)
                .filter { value -> value.isValid(now, ONE_MINUTES) }
                .map { value -> value.groups }
    }

    fun putGroups(locationId: Int, groups: List<Group>) {
        val key = "homepage_groups_$locationId"
        cache.put(key, InMemoryHomepageGroups(groups, now))
    }

    data class InMemoryHomepageGroups(val groups: List<Group>,
                                      val timestamp: Long): MemoryCache.TimelyObject(timestamp)

}
