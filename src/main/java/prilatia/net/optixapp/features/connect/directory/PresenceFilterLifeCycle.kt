package prilatia.net.optixapp.features.connect.directory

import prilatia.net.optixapp.features.feed.ui.LocationSelectionLifecycle
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * The directory's filter by where members are: the venue's locations to pick, and how many
 * members are at the picked ones.
 */
interface PresenceFilterLifeCycle {

    interface View : Lifecycle.View {
        fun showLoading()
        /**
         * The locations to pick from, as rows of the feed's location picker.
         */
        fun showLocationItems(items: List<LocationSelectionLifecycle.VenueLocationItem>)
        fun showListOfMembers(members: List<Member>)
        fun showErrorMessage(t: Throwable)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * The chips chosen so far, by title.
         */
        val givenChips: ArrayList<String>
        /**
         * Counts the members present at these venue location ids.
         */
        fun loadMembers(locationIds: List<Int>)
        fun getVenueLocations()
    }
}
