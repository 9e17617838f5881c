package prilatia.net.optixapp.geolocation.monitoring

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import java.io.IOException
import prilatia.net.optixapp.geolocation.utils.LocationsLog

/**
 * A report that fails on the network is tried once more; a report that still fails is logged
 * and counted as not sent (false), so the reporting queue goes on.
 */
class ReportErrorHandlingStrategy : SingleTransformer<Boolean, Boolean> {

    override fun apply(upstream: Single<Boolean>): SingleSource<Boolean> =
        upstream
            .retry(1) { it is IOException || it.cause is IOException }
            .onErrorReturn {
                LocationsLog.e("Presence report failed: %s", it.toString())
                // Errors never reach the subscriber.
                false
            }
}
