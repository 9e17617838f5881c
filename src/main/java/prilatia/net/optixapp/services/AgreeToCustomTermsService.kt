/*
 * Background job that, once enqueued through sync, injects the user and venue repositories, reads
 * the current user, and looks through that user's venue list for the venue the venue repository
 * currently holds. If that venue's membership needs custom terms, it asks the user repository to
 * agree to them for that venue and member. Otherwise the chain emits false. The outcome and any
 * error are not acted on.
 */
package prilatia.net.optixapp.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository

class AgreeToCustomTermsService : JobIntentService() {

    @Inject
    internal lateinit var userRepository: UserRepository

    @Inject
    internal lateinit var venueRepository: VenueRepository

    internal var disposable = CompositeDisposable()

    companion object {

        const val JOB_ID = 1112

        @JvmStatic
        fun sync(context: Context) {
            enqueueWork(context, AgreeToCustomTermsService::class.java, JOB_ID, Intent(context, AgreeToCustomTermsService::class.java))
        }

    }

    override fun onHandleWork(intent: Intent) {
        PrilatiaApplication.appComponent(this).inject(this)

        // blockingFirst holds the job's worker thread until the user stream emits, so the user is
        // known before the venue request starts.
        val user = userRepository.user.blockingFirst().get()
        if (user != null) {
            // The subscription runs on its own and onHandleWork returns without waiting for it.
            // Both callbacks are empty, so neither the result nor an error reaches anyone.
            disposable.addAll(
                venueRepository.getUserVenueList(user.email).flatMap { items ->
                    var isCustomTermsAutoAccept = false
                    for (item in items) {
                        if (item.venueId == venueRepository.venueId) {
                            // Only the entry whose venueId matches the repository's current venue
                            // counts, and only when requireCustomTerms equals 1; a null membership
                            // leaves the flag false.
                            if (item.membership != null && item.membership!!.requireCustomTerms == 1) {
                                isCustomTermsAutoAccept = true
                            }

                        }
                    }

                    // flatMap needs a Flowable from both branches, so the case where nothing needs
                    // agreeing emits just(false).
                    if (isCustomTermsAutoAccept)
                        userRepository.agreeToCustomTerms(venueRepository.venueId, user.memberId)
                    else
                        Flowable.just(false)
                }.subscribe({

                }, {

                }))
        }

    }

}
