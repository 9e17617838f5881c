package prilatia.net.optixapp.features.bookings.activity

import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the resource details screen and its view model: the resource, and making it a
 * favourite or not.
 */
interface ResourceDetailsLifecycle {

    interface View : Lifecycle.View {
        fun showResourceDetail(resource: Resource)
        /**
         * Called with the resource's id once the favourite change is saved.
         */
        fun favoriteSuccess(resourceId: Int)
        fun favoriteFailed(errorInfo: ErrorInfo)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * true makes the resource a favourite, false takes it off.
         */
        fun favoriteResource(favorite: Boolean)
    }
}
