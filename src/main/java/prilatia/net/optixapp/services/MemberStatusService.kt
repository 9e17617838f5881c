/*
 * Checks the signed-in member's status on a background job. start enqueues the work, onHandleWork
 * injects the repository and then subscribes to the user stream, fetching the member for each
 * emitted user. Each result is stored in the shared lastCheckedMemberStatus. A removed member also
 * triggers InvalidMemberStatus on RxBus. Errors are ignored, so the stored status keeps its
 * previous value.
 */
package prilatia.net.optixapp.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class MemberStatusService : JobIntentService() {

  @Inject
  internal lateinit var userRepository: UserRepository

  internal var disposable : CompositeDisposable = CompositeDisposable()

  companion object {

    const val JOB_ID = 3112

    // Shared through the companion across all instances; it stays UNKNOWN_MEMBER until a fetch
    // succeeds.
    var lastCheckedMemberStatus = Member.MemberStatus.UNKNOWN_MEMBER

    @JvmStatic
    fun start(context: Context) {
      enqueueWork(
        context,
        MemberStatusService::class.java,
        JOB_ID,
        Intent(context, MemberStatusService::class.java)
      )
    }
  }

  override fun onHandleWork(intent: Intent) {
    PrilatiaApplication.appComponent(this).inject(this)

    checkMemberStatus()
  }

  private fun checkMemberStatus() {
    // A user without a member id makes the fetch run with -1.
    disposable.add(
    userRepository.user.flatMap { user ->
      userRepository.getMember(user.get()?.memberId ?: -1, true)
    }.withDefaultThreading().subscribe({
      // remember the latest status
      lastCheckedMemberStatus = it.status
      if(it.status == Member.MemberStatus.REMOVED_MEMBER) {
        RxBus.instance().send(Events.InvalidMemberStatus())
      }
    }, {

    }))
  }

}
