/*
 * Runs a one-off scheduled job that finds out whether the logged-in member has any unverified
 * payment method, stores that flag through PersistenceUtil and announces it on RxBus. sync
 * schedules the job. onStartJob injects the repositories, reads the user and starts the fetch. The
 * fetch gathers the cards of every organization the user belongs to, together with the member's
 * own cards. Every path ends in jobFinished with no reschedule. The params and user fields carry
 * state from onStartJob to the asynchronous callbacks.
 */
package prilatia.net.optixapp.services

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.features.payments.model.TeamPaymentMethod
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.rx.RxBus

class UnverifiedPaymentService : JobService() {

    companion object {
        const val JOB_ID = 1051

        @JvmStatic
        fun sync(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val componentName = ComponentName(context, UnverifiedPaymentService::class.java)
            // A minimum latency and override deadline of 1 ms make the job run almost at once with
            // no other constraints. Reusing JOB_ID means a new schedule call replaces a pending
            // one.
            val jobInfo = JobInfo.Builder(JOB_ID, componentName)
                    .setMinimumLatency(1)
                    .setOverrideDeadline(1)
                    .build()

            scheduler.schedule(jobInfo)
        }
    }

    @Inject
    lateinit var paymentRepository: PaymentRepository

    @Inject
    lateinit var teamRepository: TeamRepository

    private var user: User? = null
    /**
     * Kept so that the callbacks in getPaymentList and handleErrors can finish the job they belong
     * to.
     */
    private var params: JobParameters? = null

    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        this.params = jobParameters
        // Injection must come before getPaymentList, which reads both lateinit repositories.
        PrilatiaApplication.appComponent(this).inject(this)

        user = APIAuthService.getAuthenticatedUser(this)

        // With no authenticated user, the job ends at once and the stored flag is left unchanged.
        if(user == null) {
            jobFinished(jobParameters, false)
        } else {
            getPaymentList()
        }

        // Returning true keeps the job alive until a callback calls jobFinished.
        return true
    }

    private fun handleErrors() {
        jobFinished(params, false)
    }

    private fun getPaymentList() {
        // Each organization becomes its own card request, and toList waits for all of them. The
        // result is then zipped with the member's own cards from getCard(-1, memberId), so any
        // single failure sends the whole chain to handleErrors.
        disposable.add(teamRepository.getUserOrganizations(true)
                .flatMapIterable { organizations: List<Organization> -> organizations }
                .flatMap { organization ->
                    return@flatMap paymentRepository.getCardsWithTeamInfo(organization)
                }
                .toList()
                .toFlowable()
                .zipWith(paymentRepository.getCard(-1, user!!.memberId),
                        BiFunction {
                            // Merges the cards of each team with the member's own cards into one
                            // list. For example, two teams with 1 and 2 cards plus 1 own card give
                            // 4 entries. Order does not matter, because only any() reads the list.
                            t1: MutableList<TeamPaymentMethod>, t2: PaymentMethodInfo ->

                            val allFetchedCards = ArrayList<PaymentMethod>()

                            for(team in t1) {
                                allFetchedCards.addAll(team.cards)
                            }

                            allFetchedCards.addAll(t2.cards)

                            allFetchedCards
                        })
                .subscribe({ payment: ArrayList<PaymentMethod> ->
                    // Set when any card or bank account is still unverified.
                    PersistenceUtil.setUnverifiedPaymentMethod(this, payment.any { !it.isVerified })
                    // Sent only on success, after the flag is stored. On error, neither the flag
                    // nor the event changes.
                    RxBus.instance().send(Events.UnverifiedPaymentNotification())
                    jobFinished(params, false)
                }, { error ->
                    handleErrors()
                }))
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        // Returning false means a job stopped by the system is dropped rather than rescheduled.
        return false
    }
}
