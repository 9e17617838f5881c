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
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * A one-shot job that loads account contracts, keeps the member and admin ones, and posts them on
 * RxBus.
 */
class PlanAccountListService : JobService() {

    companion object {
        const val JOB_ID = 1014

        @JvmStatic
        fun run(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val componetName = ComponentName(context, PlanAccountListService::class.java)
            // A latency and deadline of 1 ms ask the scheduler to run the job almost immediately.
            // Reusing JOB_ID means a new schedule replaces any pending one.
            val jobInfo = JobInfo.Builder(JOB_ID, componetName)
                    .setMinimumLatency(1)
                    .setOverrideDeadline(1)
                    .build()

            scheduler.schedule(jobInfo)
        }
    }

    @Inject
    lateinit var userRepository: UserRepository

    private val disposable : CompositeDisposable = CompositeDisposable()

    /**
     * If this onStartJob() returns false, then the system knows that it can release the power lock
     * on the job (the job will be completed). If this onStartJob() returns true, then the system
     * assumes that the job is still running and leaves the job power locked (strictly speaking, the
     * wakelock is held until you call jobFinished() or the system calls onStopJob() to indicate to
     * it that the job has been terminated.
     */
    override fun onStartJob(jobParameters: JobParameters): Boolean {
        // Injection has to happen before userRepository is read, or the lateinit access throws.
        PrilatiaApplication.appComponent(this).inject(this)

        // Filter plans that are not accounts.
        disposable.addAll(userRepository.getAccountContracts()
                .withDefaultThreading()
                .subscribe({ accounts ->
                    val accountsList: ArrayList<AccountContract> = accounts
                    val memberAccountsList = ArrayList<AccountContract>()
                    for (accountContract in accountsList)
                        // A contract is kept if its account is of MEMBER type or if the user is an
                        // admin on it. The event is sent even when the list is empty.
                        if (accountContract.account.type == Account.AccountType.MEMBER)
                            memberAccountsList.add(accountContract)
                        else if (accountContract.isAdmin)
                            memberAccountsList.add(accountContract)

                    RxBus.instance().send(Events.AccountListEvent(memberAccountsList))

                    // Remember to finish job.
                    jobFinished(jobParameters, false)


                }, { throwable ->
                    // Error.
                    // Remember to finish job.
                    jobFinished(jobParameters, false)
                }))


        // Returning true keeps the job alive until one of the subscribe callbacks calls
        // jobFinished. The disposable is never cleared, so a stopped job does not cancel the
        // request.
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
