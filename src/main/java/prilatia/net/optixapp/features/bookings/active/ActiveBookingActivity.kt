/*
 * Hosts the active-booking bottom sheet and passes events between it, the extend dialog and an
 * ActiveBookingViewModel. onCreate injects dependencies, sets the subclass's layout, builds the
 * view model, restores its state and hides the sheet. The view model has this activity as its view
 * only between onResume and onPause. Its callbacks swap in a new sheet fragment, hide the sheet,
 * or show toasts and error dialogs. Clicks from the sheet fragment and the offer chosen in the
 * extend dialog go back to the view model or to navigation helpers.
 */
package prilatia.net.optixapp.features.bookings.active

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * A screen with the active-booking panel: a bottom sheet (R.id.activeBookingSheet in the layout)
 * that shows the member's bookings running now, with view, end, extend and report. Screens with
 * the panel extend this one and give their own [contentLayout], which includes the sheet.
 */
open class ActiveBookingActivity : GenericActivity(), ActiveBookingBottomSheetFragment.Callback,
    ExtendBookingDialogFragment.ExtendBookingDialogInterface, ActiveBookingLifecycle.View {

    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    private lateinit var viewModel: ActiveBookingLifecycle.ViewModel

    @get:LayoutRes
    protected open val contentLayout: Int = R.layout.activity_active_booking

    /**
     * Lazy, so findViewById runs on first use, after setContentView in onCreate. A layout without
     * the sheet gives a delegate whose behaviour is null, which is why every use goes through ?. .
     */
    val bottomSheetDelegate: BottomSheetDelegate by lazy { BottomSheetDelegate(findViewById(R.id.activeBookingSheet)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // Must come before the view model is built on the next lines, which read the lateinit app
        // and bookingsRepository and would throw if they were unset.
        PrilatiaApplication.appComponent(this).inject(this)
        // A subclass's layout has to contain R.id.activeBookingSheet, or the delegate gets no
        // sheet and all sheet state changes are skipped.
        setContentView(contentLayout)
        viewModel = ActiveBookingViewModel(app, bookingsRepository)
        // State is restored before onResume attaches the view; savedInstanceState is null on a
        // first launch.
        viewModel.restoreState(savedInstanceState)
        // showActiveBooking only replaces the fragment and never changes this state. The sheet
        // stays hidden until collapseBottomSheet or a peek click moves it.
        bottomSheetDelegate.behaviour?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }

    fun collapseBottomSheet() {
        bottomSheetDelegate.behaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun showActiveBooking(activeBookings: ActiveBookings) {
        // The sheet's content is replaced rather than added to, so repeated loads leave a single
        // fragment under TAG. commitAllowingStateLoss lets a late callback through after state is
        // saved, at the price of that change not being restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activeBookingSheet, ActiveBookingBottomSheetFragment.instance(activeBookings), ActiveBookingBottomSheetFragment.TAG)
            .commitAllowingStateLoss()
    }

    override fun showNoActiveBooking() {
        // Only hides the sheet; the last fragment stays in the container.
        bottomSheetDelegate.behaviour?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun showBookingCanceled() {
        Toast.makeText(this, R.string.activityBookingDetailActivity_end_toast, Toast.LENGTH_LONG).show()
    }

    override fun bookingExtended(info: BookingInfo?, extendedBookingCostInfo: ExtendedBookingCostInfo?) {
        // The toast is shown only when the extension returned a booking. The list is reloaded with
        // forceRefresh true in both cases.
        if (info != null) {
            Toast.makeText(this, R.string.extend_booking_done, Toast.LENGTH_LONG).show()
        }
        viewModel.loadActiveBookings(true)
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    override fun onBookingClicked(bookingInfo: BookingInfo) {
        OptixNavUtils.Bookings.showBooking(this, bookingInfo, false)
    }

    override fun onPeekLayoutClicked() {
        // With no sheet in the layout, a peek click does nothing.
        val behaviour = bottomSheetDelegate.behaviour ?: return
        // Expanded goes to collapsed; any other state, including hidden, goes to expanded.
        behaviour.state = if (behaviour.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
        else BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onEndBookingClicked(bookingInfo: BookingInfo) {
        // The booking is ended only from the positive button; the cancel listener is empty, so
        // cancelling just closes the dialog.
        Dialogs.with(this)
            .alert(null, getString(R.string.active_booking_end_question))
            .withPositive(getString(R.string.activityBookingDetailActivity_end_booking)) { _, _ -> viewModel.cancelActiveBooking(bookingInfo) }
            .withCancel(getString(R.string.apiError_Cancel)) { _, _ -> }
            .show()
    }

    override fun onExtendBookingClicked(bookingInfo: BookingInfo) {
        // The dialog's choice comes back through onUpdateReturn, which this activity implements as
        // ExtendBookingDialogInterface.
        ExtendBookingDialogFragment.newInstance(bookingInfo, 0).show(supportFragmentManager, "extend_booking")
    }

    override fun onReportRoomClicked(bookingInfo: BookingInfo) {
        OptixNavUtils.ReportIssue.selectIssue(this, bookingInfo.locationId, bookingInfo.wsId)
    }

    override fun onUpdateReturn(info: BookingInfo, extendedBookingCostInfo: ExtendedBookingCostInfo) {
        viewModel.extendBooking(info, extendedBookingCostInfo)
    }

    /**
     * The panel's sheet: its behaviour (null when the layout has no sheet), and room under a
     * scrolling list for the collapsed sheet.
     */
    class BottomSheetDelegate(private val sheet: View?) {

        /**
         * BottomSheetBehavior.from throws when the view is not a CoordinatorLayout child with a
         * BottomSheetBehavior, so a sheet that is present must be set up that way in the layout.
         */
        val behaviour: BottomSheetBehavior<View>? = sheet?.let { BottomSheetBehavior.from(it) }

        fun setSheetOffsetForScrollableElement(recyclerView: RecyclerView) {
            // Without a sheet, the list's padding is left unchanged.
            val peek = behaviour?.peekHeight ?: return
            recyclerView.clipToPadding = false
            // The bottom padding is replaced, not added to. With a peek of 80px the list gets 80px
            // of bottom padding, so its last rows can scroll clear of the collapsed sheet.
            // clipToPadding false keeps rows drawn inside that padding while scrolling.
            recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, peek)
        }
    }
}
