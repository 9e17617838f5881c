/*
 * Holds the state behind a resource booking confirmation screen: it takes a booking spec id from
 * the launching intent, loads that spec from the repository's planner each time a view attaches,
 * and stores the user's choices (payment method, title, notes, invitees, recurrence and conflicts)
 * in fields. validateBooking fetches the planned booking, asks the repository for costs, then
 * writes the returned recurrence and conflicts back through the planner editor and replaces
 * confirmationInfo. createRoomBooking writes every stored choice into the editor and submits the
 * resulting spec. All Rx work goes into one CompositeDisposable that is cleared on detach, and
 * results reach the view only while one is attached.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation

import android.content.Intent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.properties.Delegates
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.emptyAsNull
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.observeOnMain
import timber.log.Timber

class ResourceBookingConfirmationViewModel(
    val app: PrilatiaApplication,
    intent: Intent?,
    private val bookingsRepository: BookingsRepository
) :
    ResourceBookingConfirmationLifeCycle.ViewModel {

    private var view: ResourceBookingConfirmationLifeCycle.View? = null
    private val disposable = CompositeDisposable()

    /**
     * Bundle.getInt returns 0 when the key is absent, so the invalidArg fallback is reached only
     * when the intent or its extras is null. This is a var because validateBooking replaces it
     * with the id that the editor returns.
     */
    private var bookingSpecId: Int = intent?.extras?.getInt("booking_spec_id")
        ?: invalidArg("You must pass booking spec ID")
    /**
     * Delegates.notNull throws if this is read before initState assigns it. validateBooking later
     * overwrites it with the newly validated cost.
     */
    private var confirmationInfo: BookingCost by Delegates.notNull()
    private var bookingPaymentMethod: BookingPaymentMethod by Delegates.notNull()
    /**
     * Email strings rebuilt from currentInvitees just before a booking is created. They are what
     * the editor receives as participants.
     */
    private var bookingInvitees = ArrayList<String>()
    private val currentInvitees: ArrayList<ContactItem> = ArrayList()
    private var resource: ResourceAvailability? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if a different view type is attached. initState runs on every attach and
        // reloads the spec, which overwrites recurrence and allowances with the stored values.
        view = callback as ResourceBookingConfirmationLifeCycle.View
        initState()

    }

    override fun getBookingConfirmationInfo(): BookingCost {
        return confirmationInfo
    }

    override fun onViewDetached() {
        // clear, unlike dispose, leaves the CompositeDisposable usable, so subscriptions made
        // after a later reattach are still accepted.
        disposable.clear()
        view = null
    }

    private var allowances: List<Allowance>? = null
    private var bookingTitle: String? = null
    private var bookingNotes: String? = null
    private var bookingRecurrence: BookingRecurrence? = null

    override fun setSelectedPaymentMethod(method: BookingPaymentMethod) {
        this.bookingPaymentMethod = method
    }

    override fun setBookingTitle(bookingTitle: String) {
        // getBookingTitle turns a stored null back into "", so the view never receives null.
        this.bookingTitle = emptyAsNull(bookingTitle)
    }

    override fun setBookingNotes(bookingNotes: String) {
        this.bookingNotes = emptyAsNull(bookingNotes)
    }

    override fun getBookingSpecId(): Int {
        return this.bookingSpecId
    }

    override fun getResource(): ResourceAvailability? {
        return resource
    }

    override fun setBookingRecurrence(bookingRecurrence: BookingRecurrence?) {
        this.bookingRecurrence = bookingRecurrence
    }

    override fun getBookingRecurrence(): BookingRecurrence? {
        return bookingRecurrence

    }

    private var bookingConflicts: List<RecurrenceConflictItem>? = null
    override fun setBookingRecurrenceConflicts(bookingConflicts: List<RecurrenceConflictItem>?) {
        this.bookingConflicts = bookingConflicts
    }

    override fun getBookingRecurrenceConflicts(): List<RecurrenceConflictItem>? {
        return bookingConflicts
    }

    override fun addToCurrentInvitees(invitee: ContactItem) {
        // Inserting at index 0 puts the newest contact first: adding A and then B gives [B, A].
        currentInvitees.add(0, invitee)
    }

    override fun clearCurrentInvitees() {
        currentInvitees.clear()
    }

    private fun clearAndSetInvitees(contacts: ArrayList<ContactItem>?) {
        // A null list leaves the previous emails as they were. createRoomBooking passes
        // getCurrentInvitees, which never returns null, so in that path the emails are always
        // rebuilt.
        if (contacts == null) return
        this.bookingInvitees.clear()
        for (item in contacts) {
            bookingInvitees.add(item.emailAddress)
        }
    }

    override fun createRoomBooking(createSkypeMeeting: Boolean) {
        AmplitudeAnalytics.trackEvent(
            app,
            LogEvents.BOOKING_ROOM_CONFIRMATION_BOOK
        )
        view?.showRefreshing(true, true)
        clearAndSetInvitees(getCurrentInvitees())
        val resourceIds = ArrayList<Int>()
        resourceIds.add(confirmationInfo.workspaceId)

        // edit applies the block to the spec and returns a spec id. validateBooking assigns this
        // same result to the Int bookingSpecId, and here it is handed to createBooking.
        val online = bookingsRepository.planner.editor(bookingSpecId)
            .edit {
                paymentMethod = bookingPaymentMethod
                title = bookingTitle
                notes = bookingNotes
                participants = bookingInvitees
                skypeMeeting = createSkypeMeeting
                recurrence = bookingRecurrence
                conflicts = bookingConflicts
            }
        // On success the view gets the created booking before the spinner stops. On failure the
        // spinner stops first, then the parsed error is shown.
        disposable.add(bookingsRepository.createBooking(online)
            .observeOnMain()
            .subscribe(
                { bookingInfo: BookingInfo ->
                    view?.onBookingCreated(bookingInfo)
                    view?.showRefreshing(false, true)
                }, { e: Throwable ->
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseError(e))
                })
        )
    }

    override fun validateBooking() {

        AmplitudeAnalytics.trackEvent(
            app,
            LogEvents.BOOKING_ROOM_CONFIRMATION_VALIDATE
        )
        view?.showRefreshing(true, false)
        // The planned booking is fetched first because validation needs its organization id, start
        // time and duration, which only the fetched booking provides.
        val validateBooking =
            bookingsRepository.getPlannedBooking(bookingSpecId)
                .flatMap { online ->
                    // outside plan version "1", an allowance without consumeV2 is not sent
                    val checkedAllowanceId =
                        if (FeaturesVersion.with(app).getFeatureVersion(
                                "features_version.plan_version"
                            ) != "1" && bookingPaymentMethod.plan?.allowanceId != null && bookingPaymentMethod.plan?.consumeV2 == null
                        ) null else bookingPaymentMethod.plan?.allowanceId
                    // Allowance example: if the plan version is "2" and the plan has allowanceId 5
                    // with consumeV2 null, null is sent. Under version "1", or when consumeV2 is
                    // set, 5 is sent.
                    bookingsRepository.validateBooking(
                        online.organizationId,
                        resourceIds = confirmationInfo.workspaceIds,
                        accountId = bookingPaymentMethod.plan?.accountId,
                        startInSeconds = online.startTimeInSeconds,
                        durationInSecond = online.durationInSeconds,
                        allowanceId = checkedAllowanceId,
                        bookingRecurrence = bookingRecurrence,
                        useBestPlan = false
                    )
                }

        disposable.add(
            validateBooking
                .observeOnMain()
                .map { bookingCosts ->
                    allowances = bookingCosts.availablePlanList
                    // These assignments run on the main thread, because observeOnMain comes before
                    // map.
                    bookingRecurrence = bookingCosts.recurrence
                    bookingConflicts = bookingCosts.recurrenceError

                    // update the existing editor booking spec and reuse it
                    bookingSpecId =
                        bookingsRepository.planner.editor(bookingSpecId)
                            .edit {
                                recurrence = bookingRecurrence
                                conflicts = bookingConflicts
                            }

                    // Only the first cost is kept. If it is null, invalidArg is reached inside
                    // map, so whatever it throws goes to the error callback below.
                    bookingCosts.first() ?: invalidArg("Must have booking costs")
                }
                .doOnNext { confirmationInfo = it }
                .subscribe(
                    {
                        // doOnNext has already replaced confirmationInfo by this point, so a view
                        // that reads getBookingConfirmationInfo on this callback gets the new
                        // cost.
                        view?.onBookingValidated()
                        view?.showRefreshing(false, false)
                    }, { e: Throwable ->
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseError(e))
            })
        )
    }

    override fun getBookingTitle(): String {
        return bookingTitle ?: ""
    }

    override fun getBookingNotes(): String {
        return bookingNotes ?: ""
    }

    override fun getCurrentInvitees(): ArrayList<ContactItem> {
        return currentInvitees
    }

    override fun getSelectedBookingPaymentMethod(): BookingPaymentMethod {
        return bookingPaymentMethod
    }

    override fun getAvailableAllowances(): ArrayList<Allowance> {
        // Returns a fresh ArrayList on each call, so a caller that changes it does not change
        // allowances. It is empty when allowances is null.
        return ArrayList(allowances ?: emptyList())
    }


    /**
     * Counts only entries with a non-blank allowanceId. For example, ids "a", "" and " " give 1,
     * and null allowances give 0.
     */
    override fun plansCount(): Int {
        return allowances
            ?.count { it.allowanceId.isNotBlank() }
            ?: 0
    }


    private fun initState() {
        try {
            // Only BookingSpecExpiredException is caught below. Other failures, such as the
            // invalidArg branches, propagate out of onViewAttached. After an expiry the fields
            // keep whatever values they held before.
            val spec = bookingsRepository.planner.getSpec(bookingSpecId)
            confirmationInfo = spec.costs ?: invalidArg("Booking must be validated at this stage!")
            bookingPaymentMethod =
                spec.paymentMethod ?: invalidArg("Booking must be validated at this stage!")
            bookingRecurrence = spec.recurrence
            resource = spec.selectedResource ?: invalidArg("Booking must have a resource at this stage!")


            allowances = spec.availableAllowance


            // view is non-null here because onViewAttached assigns it before calling initState.
            view?.buildLayout(
                resource,
                spec.selectedMultipleResources

            )
            view?.initiateResourceViewPager(
                this.resource,
                spec.selectedMultipleResources
            )
        } catch (e: BookingSpecExpiredException) {
            Timber.e(e)
            view?.showError(e)
        }
    }


}
