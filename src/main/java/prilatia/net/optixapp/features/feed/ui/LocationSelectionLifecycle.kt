/*
 * Declares the view and presenter contract for location selection, and the row model whose
 * selected flag the screen changes in place.
 */
package prilatia.net.optixapp.features.feed.ui

import prilatia.net.optixapp.utilities.Lifecycle

interface LocationSelectionLifecycle {

    interface Presenter: Lifecycle.ViewModel

    interface View: Lifecycle.View {
        fun showLocationItems(items: List<VenueLocationItem>)
        fun showError(e: Throwable)
    }

    data class VenueLocationItem(val id: Int, val title: String, var selected: Boolean = false)
}
