/*
 * Loads the resources free at the filtered time for one listing tab, planning on its own booking
 * spec. The constructor creates that spec from the planner, copying organisation and resource type
 * from the spec named in arguments; every later edit goes through its id.
 * loadWorkspacesAvailability writes the filter values into the spec, runs the repository query
 * through the availability filters and desk grouping, and delivers rows to the attached view on
 * the main thread. A pick is written into the spec before confirmation opens; favourite changes
 * are rolled back on error.
 */
package prilatia.net.optixapp.features.bookings.resource

import android.os.Bundle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.SCHEDULER_DEFAULT_DURATION_SECOND
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.asListItems
import prilatia.net.optixapp.features.bookings.filterOutEmptyBookingGroups
import prilatia.net.optixapp.features.bookings.filterOutNotAvailableResources
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.observeOnMain

/**
 * One day of the resource listing. Each listing plans on a spec of its own, copied from the one
 * it was given, so the tabs keep their own times and filters. Resources of a list-type booking
 * (desks) are shown one row per type group.
 */
class ResourceListingViewModel(
    arguments: Bundle?,
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val bookingsRepository: BookingsRepository
) : ResourceListingLifecycle.ViewModel {

    /**
     * A missing or wrongly typed filter type makes construction fail through invalidArg.
     */
    override val fragmentType = arguments?.getSerializable(ResourceListingFragment.FILTER_TYPE) as? ResourceListingFragment.FilterType
        ?: invalidArg("You must pass the listing's filter type")
    /**
     * A missing id reads as -1, and zero or negative ids become null, meaning the listing is not
     * tied to one resource type.
     */
    private val resourceTypeId: Int? = arguments?.getInt("resource_type_id", -1)?.takeIf { it > 0 }
    override val newBookingSpecId: Int
    private var view: ResourceListingLifecycle.View? = null
    private val disposable = CompositeDisposable()
    private val loadDisposable = CompositeDisposable()

    init {
        val source = bookingsRepository.planner.getSpec(arguments?.getInt("booking_spec_id", -1) ?: -1)
        // edit returns the id of the spec it edited, here the newly created one.
        newBookingSpecId = bookingsRepository.planner.editor(bookingsRepository.planner.createSpec()).edit {
            organizationId = source.organizationId
            selectedResourceType = source.selectedResourceType
            hasNonspecificBookings = source.hasNonspecificBookings
        }
    }

    override val bookingSpec: BookingPlanner.BookingSpec?
        get() = try {
            // An expired spec reads as null here instead of throwing.
            bookingsRepository.planner.getSpec(newBookingSpecId)
        } catch (e: BookingSpecExpiredException) {
            null
        }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ResourceListingLifecycle.View
    }

    override fun onViewDetached() {
        // Both are cleared rather than disposed, so a reattached view can load again; pending
        // results are dropped and never reach a detached view.
        disposable.clear()
        loadDisposable.clear()
        view = null
    }

    override fun loadWorkspacesAvailability(startTime: Int, capacity: Int, quantity: Int, endTimeInSecond: Int, durationMinutes: Int,
                                            defaultStartTime: Boolean, defaultEndTime: Boolean, amenities: ArrayList<Int>?, types: ArrayList<Int>?,
                                            lowHourlyPrice: Int?, highHourlyPrice: Int?, searchTitle: String?, onlyFavorite: Boolean?, forceRefresh: Boolean) {
        val spec = try {
            bookingsRepository.planner.getSpec(bookingsRepository.planner.editor(newBookingSpecId).edit {
                startTimeInSeconds = startTime
                // Zero or negative minutes fall back to SCHEDULER_DEFAULT_DURATION_SECOND; 90
                // minutes becomes 5400 seconds.
                durationInSeconds = if (durationMinutes > 0) durationMinutes * 60 else SCHEDULER_DEFAULT_DURATION_SECOND
                this.capacity = capacity
                this.quantity = quantity
                this.defaultStartTime = defaultStartTime
                this.defaultEndTime = defaultEndTime
            })
        } catch (e: BookingSpecExpiredException) {
            view?.restartSession(e)
            return
        }
        view?.setRefreshing(true)
        // Cancels the previous query so a slower, older response cannot replace a newer result.
        loadDisposable.clear()
        // Explicit types win; without them, the listing's own resource type, if any, is the only
        // type asked for.
        loadDisposable.add(bookingsRepository.getResourceAvailability(spec, endTimeInSecond, types ?: resourceTypeId?.let { listOf(it) },
            amenities, lowHourlyPrice, highHourlyPrice, searchTitle, onlyFavorite, forceRefresh)
            .filterOutNotAvailableResources(startTime, defaultStartTime)
            .filterOutEmptyBookingGroups()
            .map { resources -> groupDesks(spec, resources) }
            .asListItems()
            .observeOnMain()
            .subscribe({
                view?.setRefreshing(false)
                view?.hideSchedulerWarning()
                view?.showAvailableWorkspaces(it)
            }, {
                view?.setRefreshing(false)
                view?.showAvailabilityError(ErrorHandling.parseError(it))
            }))
    }

    /**
     * A listing of one resource type takes the booking experience of that type; with the list
     * experience the resources of one type group become one row, whose merged resources are the
     * group's resources.
     */
    private fun groupDesks(spec: BookingPlanner.BookingSpec, resources: List<ResourceAvailability>): List<ResourceAvailability> {
        // Only a listing tied to one type, on a spec with no type yet, takes its type from the
        // first returned resource, along with that type's non-specific booking setting.
        if (spec.selectedResourceType == null && resourceTypeId != null) {
            spec.selectedResourceType = resources.firstOrNull()?.selectedType
            spec.hasNonspecificBookings = spec.selectedResourceType?.hasNonspecificBookings
        }
        if (spec.selectedResourceType?.bookingExperience !== BookingExperience.LIST) return resources
        // Resources without a type group are keyed by their own id, so each stays a single row.
        // E.g. desks A, B and C in group 7 plus room D with no group give two rows: A, marked as a
        // group with A, B and C in mergedResources and their workspaces joined, and D unchanged.
        return resources.groupBy { it.typeGroup?.resourceTypeGroupFragment?.resource_type_group_id ?: "resource-${it.id}" }.values.map { group ->
            group.first().also { row ->
                if (group.size > 1) {
                    row.isGroup = true
                    row.workspaces = group.flatMap { it.workspaces.orEmpty() }
                    row.mergedResources.addAll(group)
                }
            }
        }
    }

    /**
     * The picked resource goes into the spec; with the default start, the booking starts when the
     * resource is first free.
     */
    override fun confirmResourceSelection(item: AvailableResourceListItem) {
        try {
            bookingsRepository.planner.editor(newBookingSpecId).edit {
                selectedResource = item.availability
                selectedMultipleResources = null
                if (selectedResourceType == null) selectedResourceType = item.availability.selectedType
                if (defaultStartTime) {
                    // E.g. a spec start of 9:00 and a first free time of 9:30 give 9:30, while a
                    // resource free since 8:00 keeps 9:00.
                    startTimeInSeconds = maxOf(startTimeInSeconds, item.availability.times.startTimeInSeconds.toInt())
                }
                // The duration is raised to the resource's minimum: 1800 seconds against a minimum
                // of 3600 becomes 3600.
                durationInSeconds = maxOf(durationInSeconds, item.availability.minBookingDurationInSecond ?: 0)
            }
            view?.openBookingConfirmation(newBookingSpecId, item.availability.selectedType, item.availability)
        } catch (e: BookingSpecExpiredException) {
            view?.restartSession(e)
        }
    }

    override fun favoriteResource(item: AvailableResourceListItem, favorite: Boolean) {
        disposable.add(userRepository.setResourceFavorite(item.availability.id, favorite).subscribe({
            // On success the repository's in-memory data is invalidated, so later loads do not
            // reuse what it held before the change.
            bookingsRepository.invalidateMemory()
        }, {
            // On failure the item's mark goes back to the opposite of the requested state before
            // the error is shown.
            item.favorite = !favorite
            view?.showAvailabilityError(ErrorHandling.parseError(it))
        }))
    }
}
