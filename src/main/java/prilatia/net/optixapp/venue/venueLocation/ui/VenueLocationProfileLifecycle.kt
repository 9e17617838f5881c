/*
 * Declares both sides of the venue location profile screen: the view model's getVenueLocation
 * starts the load, and the view receives the refreshing state, the location layout, then the host
 * layout, or an error.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The contract between the venue location profile screen and its view model.
 */
interface VenueLocationProfileLifecycle {

    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animate: Boolean)
        fun buildInitialLayout(venueLocation: VenueLocation)
        /**
         * The host detail may be null, so this layout must build without a host.
         */
        fun buildHostDetailLayout(venueLocation: VenueLocation, hostDetail: UserDetail?)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getVenueLocation()
    }
}
