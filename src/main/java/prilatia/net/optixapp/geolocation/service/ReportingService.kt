/*
 * Builds a location snapshot for each start request and sends the snapshots to the server one at a
 * time, then stops itself. New snapshots go onto the head of a shared queue and reports always
 * take the tail, so the oldest unsent one goes first. A report runs in disposable while snapshots
 * built meanwhile are counted by pendingAdds. When either one finishes, the code checks the other,
 * so only one report runs at a time and the service stops only when the queue is empty and no
 * snapshot is still being built.
 */
package prilatia.net.optixapp.geolocation.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedList
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.geolocation.LocationRepository
import prilatia.net.optixapp.geolocation.model.Measurements
import prilatia.net.optixapp.geolocation.monitoring.MeasurementsStorage
import prilatia.net.optixapp.geolocation.monitoring.ReportErrorHandlingStrategy
import prilatia.net.optixapp.geolocation.utils.LocationsLog
import prilatia.net.optixapp.utilities.rx.RxUtils
import timber.log.Timber

class ReportingService : Service() {

    @Inject
    lateinit var locationRepository: LocationRepository

    @Inject
    lateinit var measurementsStorage: MeasurementsStorage

    /**
     * Touched from the main thread and from the computation thread that stores snapshots, so every
     * access is inside synchronized(queue).
     */
    private lateinit var queue: LinkedList<Measurements>
    private var disposable: Disposable? = null
    private val adding = CompositeDisposable()
    /**
     * Counts snapshots still being built by enqueue; it is read and changed only on the main
     * thread.
     */
    private var pendingAdds = 0

    override fun onBind(intent: Intent): IBinder? {
        throw IllegalArgumentException("Not implemented.")
    }

    override fun onCreate() {
        super.onCreate()
        LocationsLog.d("Presence reporting service has started.")
        PrilatiaApplication.appComponent(this).inject(this)
        queue = LinkedList<Measurements>()
    }

    override fun onDestroy() {
        RxUtils.disposeIfNot(disposable)
        adding.dispose()
        LocationsLog.d("Presence reporting service has ended.")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val hasFeature = Features.with(this).hasFeature("feature.location_reporting")

        // The location reporting feature is off -> stops and nothing else
        if (!hasFeature) {
            LocationsLog.w("Location reporting feature not turned on in venue prilatia.net.optixapp.samplevenue")
            stopSelf()
            return START_NOT_STICKY
        }

        // A report is still running, or a snapshot is still being added: only queue the new measurements
        if (pendingAdds > 0 || (disposable != null && disposable?.isDisposed == false)) {
            // Subscribing to incoming only adds the snapshot to the head of the queue;
            // doAfterReport picks it up once the current report ends, or enqueue starts it if
            // that report has already ended.
            enqueue(incoming)
        } else {
            enqueueAndRun(incoming)
        }

        // The intent is never read, so a null intent after a sticky restart is handled the same
        // way as any other.
        return START_STICKY
    }

    private fun enqueueAndRun(inputMeasurements: Single<Measurements>) {
        RxUtils.disposeIfNot(disposable)
        disposable = inputMeasurements
            .flatMap { locationRepository.report(it) }
            .compose(ReportErrorHandlingStrategy())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Success and error both go through doAfterReport, so a failed report still
                    // leaves the queue and does not block later snapshots.
                    doAfterReport()
                },
                {
                    doAfterReport()
                })
    }

    private fun enqueue(inputMeasurements: Single<Measurements>) {
        // Counted before subscribing so that a report ending meanwhile sees the pending add and
        // does not stop the service.
        pendingAdds++
        adding.add(inputMeasurements
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ afterEnqueue() }, { Timber.e(it); afterEnqueue() }))
    }

    private fun afterEnqueue() {
        pendingAdds--
        if (pendingAdds == 0) {
            // Cleared only when none is pending, so no snapshot still being built is cancelled.
            adding.clear()
        }
        // The report in flight may have ended while the snapshot was being added.
        if (disposable?.isDisposed != false) {
            runNextOrStop(synchronized(queue) { queue.isNotEmpty() })
        }
    }

    private fun doAfterReport() {
        val hasNext = synchronized(queue) {
            // The tail is the snapshot just reported, and it stays queued while its report runs.
            // For example, [C, B] after B's report becomes [C], so hasNext is true and C goes
            // next.
            queue.removeLast()
            queue.isNotEmpty()
        }
        runNextOrStop(hasNext)
    }

    /**
     * Reports the next queued snapshot; with none queued, stops once no snapshot is still being
     * added.
     */
    private fun runNextOrStop(hasNext: Boolean) {
        if (hasNext) {
            // queued reads the tail now, so snapshots added to the head later do not change what
            // this report sends.
            enqueueAndRun(queued)
        } else if (pendingAdds == 0) {
            LocationsLog.d("Finished reporting to server")
            stopSelf()
        }
    }

    private val queued: Single<Measurements>
        get() {
            return Single.just(synchronized(queue) { queue.peekLast() })
        }

    private val incoming: Single<Measurements>
        get() {
            // Each read builds a new Single, and every subscription stores a fresh snapshot at the
            // queue head before anything downstream sees it.
            return measurementsStorage.createMeasurements()
                .subscribeOn(Schedulers.computation())
                .doOnSuccess {
                    synchronized(queue) {
                        queue.addFirst(it)
                        LocationsLog.d("Adding new request to queue. Current request pool size: ${queue.size}")
                    }
                }.doOnError {
                    LocationsLog.d("Error in locations reporting service. Error: $it")
                }
        }

    companion object {

        @JvmStatic
        fun start(context: Context) {

            try {
                // startService can throw, for example when the app may not start a background
                // service; the error is only logged, so callers never see it.
                context.startService(Intent(context, ReportingService::class.java))
            } catch (e: Exception) {
                LocationsLog.e("Crashed reporting service")
            }

        }

        @JvmStatic
        fun stop(context: Context) {
            try {
                context.stopService(Intent(context, ReportingService::class.java))
            } catch (e: Exception) {
                LocationsLog.e("Crashed stopping reporting service")
            }

        }
    }
}
