package prilatia.net.optixapp.services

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
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * A one-shot job that counts pending member plans across all accounts and stores the count.
 */
class PlansService : JobService() {

    companion object {
        const val JOB_ID = 1006

        @JvmStatic
        fun sync(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val componetName = ComponentName(context, PlansService::class.java)
            // A latency and deadline of 1 ms make this run almost at once. A new schedule replaces
            // a pending job with the same JOB_ID.
            val jobInfo = JobInfo.Builder(JOB_ID, componetName)
                    .setMinimumLatency(1)
                    .setOverrideDeadline(1)
                    .build()

            scheduler.schedule(jobInfo)
        }
    }

    @Inject
    lateinit var planRepository: PlansRepository

    private val disposable : CompositeDisposable = CompositeDisposable()

    /**
     * If this onStartJob() returns false, then the system knows that it can release the power lock
     * on the job (the job will be completed). If this onStartJob() returns true, then the system
     * assumes that the job is still running and leaves the job power locked (strictly speaking, the
     * wakelock is held until you call jobFinished() or the system calls onStopJob() to indicate to
     * it that the job has been terminated.
     */
    override fun onStartJob(jobParameters: JobParameters): Boolean {
        PrilatiaApplication.appComponent(this).inject(this)

        disposable.addAll(planRepository.getMemberPlans()
                .withDefaultThreading()
                .subscribe( { memberPlansMap ->
                    var unreadCount = 0
                    // The count covers every account in the map. For example, with two accounts
                    // holding 1 and 2 pending plans, it stores 3.
                    for(accountKey in memberPlansMap.keys)
                        for(plan in memberPlansMap[accountKey]!!){
                            if(plan.status == MemberPlan.MEMBERPLAN_PENDING)
                                unreadCount++
                        }

                    // The notification is posted before the count is saved, so a listener that
                    // reads PersistenceUtil straight away may still see the old value.
                    RxBus.instance().send(Events.planNotification())
                    PersistenceUtil.setUnreadPlansCount(this, unreadCount)

                    // Remember to finish job.
                    jobFinished(jobParameters, false)

                } , { t: Throwable? ->
                    // error.
                    // Remember to finish job.
                    jobFinished(jobParameters, false)
                }))



        // Returning true holds the job until jobFinished runs in a callback. An error ends the job
        // without a retry.
        return true
    }

    /**
     * return false - job done no need for reschedule
     * return true - job failed reschedule job
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean {
        // Return false to drop the job.
        return false
    }
}
