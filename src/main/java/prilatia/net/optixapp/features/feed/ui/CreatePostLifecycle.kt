/*
 * Defines the contract for the create-post screen: the presenter holds the draft message, chosen
 * location ids and photo, and reports the picture, loading, errors, location choice and completion
 * back to the view.
 */
package prilatia.net.optixapp.features.feed.ui

import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

interface CreatePostLifecycle {
    interface View : Lifecycle.View {
        fun showProfilePicture(url: String)
        fun postContentEmpty()
        fun showLoading(refreshing: Boolean, animateToEnd: Boolean)
        fun onPostCreated()
        fun showError(errorInfo: ErrorInfo)
        fun showVenueLocations(selection: LocationSelection)
    }

    interface Presenter : Lifecycle.ViewModel {
        var message: String?
        var selectedLocationIds: IntArray?
        var photo: String?

        fun submit()
    }

    /**
     * The presenter returns this with both defaults when the venue has one location or none.
     */
    data class LocationSelection(
            val list: List<VenueLocation>? = null,
            val allLocationSelected: Boolean = false
    )
}
