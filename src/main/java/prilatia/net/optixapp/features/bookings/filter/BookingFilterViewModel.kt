/*
 * The view attaches first. Reading filterSettings starts a venue filter load, whose result is
 * cached in settings and pushed through showFilterSettings. loadWorkspacesAvailability records the
 * request as filterInfo and builds a new spec from the organisation and resource type of the
 * listing's spec plus the sheet's times and counts. It then asks which resources are free and
 * sends those of the listing's type to filterResult. Detaching clears every subscription and the
 * view.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.os.Bundle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.SCHEDULER_DEFAULT_DURATION_SECOND
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.filterOutNotAvailableResources
import prilatia.net.optixapp.features.bookings.model.FilterSettings
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.observeOnMain
import timber.log.Timber

/**
 * The filter sheets of a listing: the venue's filter choices for the listing's resource type, and
 * how many resources a chosen filter leaves, searched on a spec of the sheet's own so the listing
 * keeps its spec until the filter is applied.
 */
class BookingFilterViewModel(
    arguments: Bundle?,
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val bookingsRepository: BookingsRepository
) : BookingFilterLifecycle.ViewModel {

    /**
     * With no arguments or no extra this is -1, and it is passed to planner.getSpec on every read
     * of bookingSpec.
     */
    private val specId = arguments?.getInt("booking_spec_id", -1) ?: -1
    private var view: BookingFilterLifecycle.View? = null
    private val disposable = CompositeDisposable()
    private var settings: FilterSettings? = null

    override val bookingSpec: BookingPlanner.BookingSpec get() = bookingsRepository.planner.getSpec(specId)

    override var filterInfo: BookingFilterLifecycle.FilterInfo? = null
        private set

    override val filterSettings: FilterSettings?
        get() {
            // The first read returns null and starts a load. Further reads start further loads
            // until one succeeds, because settings stays null until then. A failed load is only
            // logged, so the next read tries again.
            if (settings == null) {
                disposable.add(venueRepository.getWorkspaceFilters(null, false).observeOnMain().subscribe({
                    settings = it
                    view?.showFilterSettings(it)
                }, { Timber.e(it) }))
            }
            return settings
        }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as BookingFilterLifecycle.View
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun loadWorkspacesAvailability(startTime: Int, capacity: Int, quantity: Int, durationMinutes: Int,
                                            defaultStartTime: Boolean, defaultEndTime: Boolean, showImmediately: Boolean) {
        val listing = bookingSpec
        val info = BookingFilterLifecycle.FilterInfo(startTime, durationMinutes, capacity, quantity, defaultStartTime, defaultEndTime)
        // Recorded before the search starts, so filterInfo holds this request even while its
        // results are still pending.
        filterInfo = info
        val planner = bookingsRepository.planner
        // A fresh spec is made on each call. The edit block fills it, and edit's result is handed
        // to getSpec the same way specId is elsewhere.
        val search = planner.getSpec(planner.editor(planner.createSpec()).edit {
            organizationId = listing.organizationId
            selectedResourceType = listing.selectedResourceType
            startTimeInSeconds = startTime
            // Minutes that are not positive fall back to the default duration, for example 0 or
            // -1. 90 minutes becomes 5400 seconds.
            durationInSeconds = if (durationMinutes > 0) durationMinutes * 60 else SCHEDULER_DEFAULT_DURATION_SECOND
            this.capacity = capacity
            this.quantity = quantity
            this.defaultStartTime = defaultStartTime
            this.defaultEndTime = defaultEndTime
        })
        // The end time is derived from the start alone through calculateEndTime. The results are
        // then narrowed twice: resources not free at startTime are dropped, then those of another
        // type when the listing has one. A null type keeps all.
        disposable.add(bookingsRepository.getResourceAvailability(search, BookingPlanner.calculateEndTime(app, startTime),
            null, null, null, null, null, null, false)
            .filterOutNotAvailableResources(startTime, defaultStartTime)
            .map { resources -> resources.filter { listing.selectedResourceType == null || it.selectedType == listing.selectedResourceType } }
            .observeOnMain()
            .subscribe({
                // Success and failure both end in filterResult. On failure it receives an empty
                // list, the error is logged, and doneButtonPressed is not called.
                view?.filterResult(it)
                if (showImmediately) view?.doneButtonPressed(true)
            }, { view?.filterResult(emptyList()); Timber.e(ErrorHandling.parseError(it)) }))
    }
}
