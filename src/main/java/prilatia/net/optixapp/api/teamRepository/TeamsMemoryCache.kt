/*
 * Keeps the user's team list in a shared MemoryCache under one key, stamped with its save time
 * from the injected TimeSource. It exposes the list as a stream that emits only while the entry is
 * under a minute old.
 */
package prilatia.net.optixapp.api.teamRepository

import io.reactivex.rxjava3.core.Flowable

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.TimeSource

class TeamsMemoryCache(private val memoryCache: MemoryCache, private val timeSource: TimeSource) {

    private val now: Long
        get() = timeSource.currentTimeMillis()

    // Cached teams are only emitted while younger than one minute
    val userTeams: Flowable<List<Organization>>
        get() = memoryCache.get<InMemoryTeams>(MEMBER_TEAMS)
            .filter { data -> data.isValid(now, ONE_MINUTE) }
            .map { it.teams }
            .toFlowable()

    /**
     * Replaces any earlier entry and restarts its age from the current time.
     */
    fun saveUserTeams(teams: List<Organization>) {
        val memTeams = InMemoryTeams(teams, now)
        memoryCache.put(MEMBER_TEAMS, memTeams)
    }

    data class InMemoryTeams(val teams: List<Organization>, val timestamp: Long) :
        MemoryCache.TimelyObject(timestamp)

    companion object {
        private const val MEMBER_TEAMS = "member_teams"
        private val ONE_MINUTE = TimeUnit.MINUTES.toMillis(1)
    }
}
