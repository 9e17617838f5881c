/*
 * Keeps an in-memory set of blocked user ids as strings, loaded from PersistenceUtil on first use
 * of the object and written back in full after each change.
 */
package prilatia.net.optixapp.authUser

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.utilities.PersistenceUtil

object BlockedUsers {

    private lateinit var blockedUsers: MutableSet<String>

    /**
     * Replaces the set with the stored copy.
     */
    fun flush() {
        blockedUsers = PersistenceUtil.getBlockedUsers(PrilatiaApplication.getAppContext()).toMutableSet()
    }

    /**
     * Int ids are compared in their decimal string form, so 42 matches "42".
     */
    fun isBlocked(userId: Int) = blockedUsers.contains(userId.toString())

    fun isBlocked(userId: String) = blockedUsers.contains(userId)

    fun blockUser(userId: String) {
        blockedUsers.add(userId)
        PersistenceUtil.setBlockedUsers(PrilatiaApplication.getAppContext(), blockedUsers)
    }

    fun unblockUser(userId: String) {
        blockedUsers.remove(userId)
        PersistenceUtil.setBlockedUsers(PrilatiaApplication.getAppContext(), blockedUsers)
    }

    /**
     * Runs on first access to the object, so the lateinit set is loaded before any method reads
     * it.
     */
    init {
        flush()
    }
}
