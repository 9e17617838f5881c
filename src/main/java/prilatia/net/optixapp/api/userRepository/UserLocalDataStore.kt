package prilatia.net.optixapp.api.userRepository

import io.reactivex.rxjava3.core.Flowable
import prilatia.net.optixapp.features.teams.model.Organization

/**
 * Teams seen during this run, by id, so a team profile can show the last known team at once
 * while the server is asked again. Kept in memory only.
 */
class UserLocalDataStore {

    /**
     * Empty when the team was not seen yet.
     */
    fun getOrganization(teamId: Int): Flowable<Organization> {
        // An unknown id completes without an item rather than failing.
        val organization = organizations[teamId]
        return if (organization != null) Flowable.just(organization) else Flowable.empty()
    }

    fun saveOrganization(organization: Organization): Flowable<Organization> {
        // A later save with the same id replaces the earlier team.
        organizations[organization.organizationId] = organization
        return Flowable.just(organization)
    }

    companion object {
        /**
         * Held in the companion, so all instances share one map for the process's life; a
         * concurrent map lets threads save and read at once.
         */
        private val organizations = java.util.concurrent.ConcurrentHashMap<Int, Organization>()
    }
}
