/*
 * Reads the group resource from the planner spec on each attach and lists its merged resources,
 * none preselected, each keeping its favourite flag. Confirming a single desk replaces the spec's
 * resource and clears the multiple list. Choosing several makes the first the main resource and
 * stores them all, which BookingSchedulerActivity then shows as cards and validates together.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Intent
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * The desks of the group picked in the listing (the spec's resource, whose merged resources are
 * the desks): one desk picked goes on alone, several go on together.
 */
class MultiResourceSelectionViewModel(intent: Intent, private val bookingsRepository: BookingsRepository) :
    MultiResourceSelectionLifecycle.ViewModel {

    /**
     * Defaults to -1 when the intent has no id.
     */
    private val specId = intent.getIntExtra("booking_spec_id", -1)
    private var view: MultiResourceSelectionLifecycle.View? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as MultiResourceSelectionLifecycle.View
        try {
            val group = bookingsRepository.planner.getSpec(specId).selectedResource
            // A spec without a selected resource, or a group without merged resources, gives an
            // empty list.
            val desks = group?.mergedResources.orEmpty().map { AvailableResourceListItem(it, false, it.isFavorite) }
            view?.showResources(desks, group)
        } catch (e: BookingSpecExpiredException) {
            // An expired spec is shown as an error instead of the list.
            view?.showError(e)
        }
    }

    override fun onViewDetached() {
        view = null
    }

    override fun confirmResourceSelection(item: AvailableResourceListItem) {
        bookingsRepository.planner.editor(specId).edit {
            selectedResource = item.availability
            selectedMultipleResources = null
        }
        view?.confirmSelection(specId)
    }

    override fun selectResourcesForBooking(items: List<AvailableResourceListItem>) {
        bookingsRepository.planner.editor(specId).edit {
            // first() throws on an empty list, so callers must pass at least one item.
            selectedResource = items.first().availability
            selectedMultipleResources = items.map { it.availability }
        }
        view?.openBookingConfirmation(specId)
    }
}
