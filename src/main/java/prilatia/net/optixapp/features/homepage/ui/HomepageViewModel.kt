/*
 * Drives the home screen from onViewAttached to onViewDetached. Every Rx subscription goes into
 * one CompositeDisposable that detaching clears, and results reach the screen only through the
 * nullable view, so anything that finishes after detach is dropped. Sections come from the cache
 * first, then from the server, and get a footer appended. When they contain a check-in tile, the
 * location's check-in status is fetched after them. Check-in runs status, then check-out or
 * validation, then a direct check-in, a prompt or a status display. The other methods forward taps
 * to the view or to navigation helpers, several after reading the selected location.
 */
package prilatia.net.optixapp.features.homepage.ui

import android.content.Context
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.SCHEDULER_DEFAULT_DURATION_SECOND
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.canvas.data.androidClientIdAndIdentificationParser
import prilatia.net.optixapp.features.canvas.data.findAppCanvas
import prilatia.net.optixapp.features.homepage.model.FooterGroup
import prilatia.net.optixapp.features.homepage.model.LoadingGroup
import prilatia.net.optixapp.features.homepage.model.LoadingItem
import prilatia.net.optixapp.features.homepage.model.WorkspaceItem
import prilatia.net.optixapp.features.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ActionItemUIModel
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.products.ui.ProductBuyActivity
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The home page: loads the sections of the selected location (from the one-minute cache unless
 * forced), the check-in state of its check-in tile, and runs what the sections' taps ask for.
 * [context] is the screen's activity, for the screens opened from here.
 */
class HomepageViewModel(
    private val context: Context,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val bookingsRepository: BookingsRepository,
    private val canvasMemoryCache: CanvasMemoryCache
) : HomepageLifecycle.ViewModel {

    /**
     * Set on attach and nulled on detach; every callback goes through view?, so results that
     * arrive while detached are ignored.
     */
    private var view: HomepageLifecycle.View? = null
    /**
     * clear() disposes the current subscriptions but leaves the container usable, so the next
     * attach can add new ones.
     */
    private val disposable = CompositeDisposable()
    /**
     * Becomes true after the first list of sections is shown and stays true, so later attaches do
     * not put the placeholders back.
     */
    private var groupsShown = false
    /**
     * Filled from the last successful getMe; it is false until then, and a failed call leaves the
     * previous value.
     */
    private var userHasPlansOrAccesses = false

    /**
     * blockingFirst blocks the calling thread until the selected-location stream emits, and the
     * value is read anew on each use.
     */
    private val selectedLocationId: Int get() = venueRepository.selectedLocationId.blockingFirst()

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as HomepageLifecycle.View
        if (!groupsShown) view?.showHomepageGroups(listOf(LoadingGroup(List(3) { LoadingItem() })))
        getHomepageGroups(false)
        // The empty error handler keeps a failed profile load from reaching RxJava's default error
        // handling.
        disposable.add(userRepository.getMe().withDefaultThreading().logErrors().subscribe({ me ->
            userHasPlansOrAccesses = me.user?.has_plans == true || me.user?.has_accesses == true
        }, {}))
        // A check-in link that needed a prompt is finished here (DeepLinkService).
        if (PersistenceUtil.getCheckInAfterLandingHome(context)) {
            // Cleared before toggling, so a later attach does not toggle the check-in a second
            // time.
            PersistenceUtil.setCheckInAfterLandingHome(context, false)
            toggleCheckIn()
        }
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun getHomepageGroups(forceLoading: Boolean) {
        // Server sections are saved to the cache, and what the save emits is what gets shown.
        val server = venueRepository.getHomepageForSelectedVenueLocation()
            .flatMap { venueRepository.saveCachedHomepageForSelectedVenueLocation(it) }
        // Unforced, concat subscribes to the server only after the cache completes without a
        // value, and take(1) keeps the first list. A cached list means no request is made, while
        // an empty cache means the server's list is shown and saved. Forced, the cache is skipped.
        val groups = if (forceLoading) server else Flowable.concat(venueRepository.getCachedHomepageForSelectedVenueLocation(), server).take(1)
        disposable.add(groups.withDefaultThreading().logErrors().subscribe({
            groupsShown = true
            view?.showFullScreenRefresh(false)
            view?.showHomepageGroups(it + FooterGroup())
            // Status is fetched only when an actions section holds a check-in item, so screens
            // without the tile make no status call.
            if (it.any { group -> group is ActionsSection && group.items.any { item -> item is ActionItemUIModel.CheckIn } }) loadCheckInStatus()
        }, {
            // The refresh is hidden on failure too; groupsShown is left as it was, so sections
            // already shown stay.
            view?.showFullScreenRefresh(false)
            view?.showError(ErrorHandling.parseError(it))
        }))
    }

    private fun loadCheckInStatus() {
        // Passes false as the second argument, where the toggle and check-in results pass true.
        disposable.add(userRepository.checkInStatus(selectedLocationId).withDefaultThreading().logErrors()
            .subscribe({ view?.showCheckInStatus(it, false) }, { view?.showCheckInError(ErrorHandling.parseError(it)) }))
    }

    /**
     * Checks out when checked in. Otherwise the check-in is validated first: it goes ahead when
     * there is nothing to tell and an account pays for it, else the member is asked.
     */
    override fun toggleCheckIn() {
        // Read once, so the status, check-out and validation calls all use the same location even
        // if the selection changes meanwhile.
        val locationId = selectedLocationId
        // Only the first status is used; a stream that ends without one fails into
        // showCheckInError.
        disposable.add(userRepository.checkInStatus(locationId).firstOrError()
            .flatMap { status ->
                if (status.checkedIn) userRepository.checkOut(locationId).firstOrError()
                else userRepository.checkInValidate(status)
            }
            .withDefaultThreading()
            .logErrors()
            .subscribe({ status ->
                // A validation gives the state about to be entered (checked in), a check-out the one reached.
                when {
                    // Example: a validation with checkedIn true, a blank message and payment
                    // account "a1" checks in at once with "a1". The same result with a non-blank
                    // message goes to the prompt when it has a title, and to the status display
                    // when it does not.
                    status.checkedIn && status.message.isNullOrBlank() && !status.paymentAccountId.isNullOrBlank() -> proceedCheckIn(status.paymentAccountId)
                    // Reached when there is something to tell or no paying account.
                    status.checkedIn && status.title != null -> view?.showCheckInValidation(status)
                    else -> view?.showCheckInStatus(status, true)
                }
            }, { view?.showCheckInError(ErrorHandling.parseError(it)) }))
    }

    override fun proceedCheckIn(accountId: String?) {
        // A null accountId is passed to the repository as it is.
        disposable.add(userRepository.checkIn(selectedLocationId, accountId).firstOrError()
            .withDefaultThreading()
            .logErrors()
            .subscribe({
                // Success is tracked only when the result really is checked in; the status is
                // shown either way.
                if (it.checkedIn) AmplitudeAnalytics.trackEvent(context, LogEvents.CHECK_IN_SUCCESS, mapOf("location" to it.locationId.toString()))
                view?.showCheckInStatus(it, true)
            }, { view?.showCheckInError(ErrorHandling.parseError(it)) }))
    }

    /**
     * A new booking of the tile's resource, from its next free time (now, rounded down to the
     * quarter hour, when it is free now) for 15 minutes.
     */
    override fun prepareBookingScheduler(workspaceItem: WorkspaceItem) {
        val resource = workspaceItem.workspace
        // Example: with the rounded current time at 36000 s and a first free time of 37800 s, the
        // booking starts at 37800. A free time already past, or none at all (read as 0), leaves
        // the start at 36000.
        val start = maxOf(AppUtil.getCurrentRoundDownTimeInterval(), resource.firstAvailableTime?.startTimeInSeconds?.toInt() ?: 0)
        // The planner's editor returns the id of the edited booking plan, which the scheduler
        // screen is opened with.
        val id = bookingsRepository.planner.editor(bookingsRepository.planResourceBooking()).edit {
            setSelectedResource(resource)
            setStartTimeInSeconds(start)
            setDurationInSeconds(SCHEDULER_DEFAULT_DURATION_SECOND)
            setCapacity(1)
            setDefaultStartTime(true)
            setDefaultEndTime(true)
            setSelectedResourceType(resource.selectedType)
            setHasNonspecificBookings(false)
        }
        view?.openBookingScheduler(id)
    }

    override fun bookResource(resourceTypeString: String?) {
        // A null resource type gives an empty filter list, not a list holding null.
        view?.openSpacesListing(bookingsRepository.planResourceBooking(), ArrayList(listOfNotNull(resourceTypeString)))
    }

    override fun openPasses() {
        // Opens the pass products directly from the context, not through the view.
        OptixNavUtils.Products.openProductsHome(context, ProductType.PASS)
    }

    override fun openProductsHome() {
        view?.openProductsHome()
    }

    override fun openPlanTemplates() {
        disposable.add(accounts().subscribe({ view?.requireAccountSelectionForPlanTemplates(it) }, { view?.showError(ErrorHandling.parseError(it)) }))
    }

    override fun openPlanTemplate(planTemplate: MemberPlanV2?) {
        // A null template is ignored.
        if (planTemplate == null) return
        disposable.add(accounts().subscribe({ view?.requireAccountSelectionForPlanTemplate(it, planTemplate) }, { view?.showError(ErrorHandling.parseError(it)) }))
    }

    /**
     * The accounts a plan may be bought for: the member's own and the teams they administer.
     */
    private fun accounts(): Single<ArrayList<AccountContract>> = userRepository.getAccountContracts()
        .map { contracts -> ArrayList(contracts.filter { it.account.type == Account.AccountType.MEMBER || it.isAdmin }) }
        .withDefaultThreading()

    override fun openPass(pass: ProductItem?) {
        // A null pass is ignored.
        if (pass == null) return
        context.startActivity(ProductBuyActivity.getStartingIntent(context, pass, null, null, true, false))
    }

    override fun messageHost() {
        disposable.add(venueRepository.selectedVenueLocation().withDefaultThreading().subscribe({ location ->
            val host = location.host ?: return@subscribe
            // Missing name parts become empty and the result is trimmed: a null name with surname
            // "Lee" gives " Lee", shown as "Lee". A location without a host opens nothing.
            OptixNavUtils.Connect.openChat(context, host.userId, "${host.name ?: ""} ${host.surname ?: ""}".trim(), host.roundImage, true)
        }, { view?.showError(ErrorHandling.parseError(it)) }))
    }

    /**
     * Returns the flag from the last profile load, or false if none has succeeded.
     */
    override fun getUserHasPlansOrAccesses(): Boolean = userHasPlansOrAccesses

    override fun openCanvasLink(linkUrl: String) {
        // The canvas is looked up by the link among the cached canvases; when none matches,
        // nothing is shown.
        disposable.add(canvasMemoryCache.getCanvases().subscribe { canvases ->
            canvases.findAppCanvas(linkUrl) { it.androidClientIdAndIdentificationParser() }?.let { view?.showCanvas(it) }
        })
    }

    override fun showLocationDirection() {
        disposable.add(venueRepository.selectedVenueLocation().withDefaultThreading().subscribe({
            OptixNavUtils.openGoogleMapDirection(context, it.latitude.toFloat(), it.longitude.toFloat(), it.name)
        }, { view?.showError(ErrorHandling.parseError(it)) }))
    }

    override fun showSelectedVenueLocation() {
        disposable.add(venueRepository.selectedVenueLocation().withDefaultThreading().subscribe({
            view?.openVenueProfile(it)
        }, { view?.showError(ErrorHandling.parseError(it)) }))
    }
}
