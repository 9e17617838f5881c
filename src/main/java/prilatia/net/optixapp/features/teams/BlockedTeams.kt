/*
 * Keeps blocked team ids as strings in memory, loaded from persistence on first use and reloaded
 * by flush. Each block or unblock changes the set and then writes the whole set back.
 */
package prilatia.net.optixapp.features.teams

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.utilities.PersistenceUtil

object BlockedTeams {
    private lateinit var blockedTeams: MutableSet<String>

    init {
        flush()
    }

    fun flush() {
        blockedTeams = PersistenceUtil.getBlockedTeams(PrilatiaApplication.getAppContext()).toMutableSet()
    }

    fun isBlocked(teamId: Int): Boolean {
        // Int ids are matched through their string form, so 42 matches "42".
        return blockedTeams.contains(teamId.toString())
    }

    fun isBlocked(teamId: String): Boolean {
        return blockedTeams.contains(teamId)
    }

    fun blockTeam(teamId: String) {
        blockedTeams.add(teamId)

        val context = PrilatiaApplication.getAppContext()
        PersistenceUtil.setBlockedTeams(context, blockedTeams)
    }

    fun unblockTeam(teamId: String) {
        this.blockedTeams.remove(teamId)

        val context = PrilatiaApplication.getAppContext()
        PersistenceUtil.setBlockedTeams(context, blockedTeams)
    }
}
