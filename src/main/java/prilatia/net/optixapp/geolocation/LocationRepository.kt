package prilatia.net.optixapp.geolocation

import io.reactivex.rxjava3.core.Single
import prilatia.net.optixapp.geolocation.model.Measurements

/**
 * Where presence reports go; the app's one is the server's presence API
 * (api.presenceRepository.PresenceApi).
 */
interface LocationRepository {
    /**
     * Emits whether the report went out; ReportErrorHandlingStrategy turns errors into false.
     */
    fun report(measurements: Measurements): Single<Boolean>
}
