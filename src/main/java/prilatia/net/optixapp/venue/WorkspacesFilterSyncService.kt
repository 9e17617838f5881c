/*
 * Background job service, enqueued through sync, that injects the user and venue repositories from
 * the application component each time work is handled.
 */
package prilatia.net.optixapp.venue

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import javax.inject.Inject

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository

class WorkspacesFilterSyncService : JobIntentService() {
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    override fun onHandleWork(intent: Intent) {
        // Injection happens here, so the repositories stay uninitialized until a job runs.
        PrilatiaApplication.appComponent(this).inject(this)
    }

    companion object {
        /**
         * Every enqueueWork call for this service must reuse the same job ID.
         */
        private const val JOB_ID = 1011

        @JvmStatic
        fun sync(context: Context) {
            enqueueWork(
                    context,
                    WorkspacesFilterSyncService::class.java,
                    JOB_ID,
                    Intent(context, WorkspacesFilterSyncService::class.java))
        }
    }
}
