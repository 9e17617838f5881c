/*
 * Schedules itself through JobScheduler. When run, it injects its repositories, takes the first
 * selected location id, fetches that location's feed and saves it in the cache. Either outcome
 * ends the job without a retry, and stopping the job clears the subscription.
 */
package prilatia.net.optixapp.features.feed.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository

/**
 * A one-shot job that downloads the first page of the feed of the selected location and keeps it
 * in the feed cache, so the feed opens with it.
 */
class FeedListDownloaderService : JobService() {

    companion object {
        const val JOB_ID = 1003

        @JvmStatic
        fun sync(context: Context) {
            // A minimum latency and an override deadline of 1 ms make the job run at once with no
            // other constraints; scheduling again with the same JOB_ID replaces a pending one.
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val componentName = ComponentName(context, FeedListDownloaderService::class.java)
            val jobInfo = JobInfo.Builder(JOB_ID, componentName)
                    .setMinimumLatency(1)
                    .setOverrideDeadline(1)
                    .build()

            scheduler.schedule(jobInfo)
        }
    }

    @Inject
    lateinit var feedRepository: FeedRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    private val disposable = CompositeDisposable()

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        // Injection has to come before the repositories are used below.
        PrilatiaApplication.appComponent(this).inject(this)

        // firstOrError takes only the current location and fails if none is emitted; the feed is
        // saved only after it was fetched.
        disposable.add(venueRepository.selectedLocationId.firstOrError().toFlowable()
                .flatMap { locationId ->
                    feedRepository.getFeeds(locationId).flatMap { feedRepository.saveCachedFeeds(locationId, it) }
                }
                .subscribe({ jobFinished(jobParameters, false) }, { jobFinished(jobParameters, false) }))
        // true: the work goes on in the background and ends through jobFinished.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        // Clears the subscription so no result arrives after the stop; false asks for no
        // reschedule.
        disposable.clear()
        return false
    }
}
