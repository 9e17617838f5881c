/*
 * Contract between the venue location selection screen and its view model: the view model drives
 * loading state, errors and venue lists through View, and the view asks it to load venues or pick
 * a location.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface VenueLocationSelectionLifecycle {

    interface View : Lifecycle.View {
        fun showError(errorInfo: ErrorInfo)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showVenueLocationsList(networkItems: ArrayList<VenueLocationSelectionViewModel.NetworkItem>)
        fun showVenueLocationsMap(networkItems: ArrayList<VenueLocationSelectionViewModel.NetworkItem>)

        fun locationSelected(venueId: Int, locationId: Int)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getVenueInfo()
        fun selectedVenueLocation(venueId: Int, locationId: Int)
    }

}
