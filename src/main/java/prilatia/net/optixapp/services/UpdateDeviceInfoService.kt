/*
 * Queues work that calls UserRepository.userNotification once for each enqueued intent. sync
 * enqueues an empty intent for this class. onHandleWork injects the repository before starting the
 * request, because the request reads the lateinit field.
 */
package prilatia.net.optixapp.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class UpdateDeviceInfoService: JobIntentService() {

    @Inject
    internal lateinit var userRepository: UserRepository

    internal var disposable: CompositeDisposable = CompositeDisposable()

    companion object {
        const val JOB_ID = 4312

        @JvmStatic
        fun sync(context: Context) {
            // Every call uses the same JOB_ID, since enqueueWork expects one fixed id for a given
            // service class.
            enqueueWork(context, UpdateDeviceInfoService::class.java, JOB_ID,
                    Intent(context, UpdateDeviceInfoService::class.java))
        }
    }

    override fun onHandleWork(intent: Intent) {
        PrilatiaApplication.appComponent(this).inject(this)
        updateDeviceInfo()
    }

    private fun updateDeviceInfo(){
        // Both success and error are ignored, so a failed update is neither retried nor reported.
        disposable.add(userRepository.userNotification()
                .withDefaultThreading()
                .subscribe({
                    /*NO OP*/
                },{ error ->
                    /*NO OP*/
                }))
    }
}
