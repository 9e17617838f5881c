/*
 * Shows the user's active bookings in a bottom panel, using a single-booking layout for one
 * booking and a row-per-booking list for more. The host activity must implement Callback, which
 * onAttach captures, and every button, row and popup item sends the tapped BookingInfo to it
 * instead of acting itself. onCreateView looks up the views, then onActivityCreated reads the
 * ActiveBookings argument, fills the layout and collapses the sheet if it is hidden. End, extend
 * and report actions appear only for bookings whose userId matches the authenticated user, and
 * also depend on freeHand, bookedUntilClosed and the report-issues feature flag.
 */
package prilatia.net.optixapp.features.bookings.active

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.bookedUntilClosed
import prilatia.net.optixapp.dataModels.getEndTimeString
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.utilities.getParcelableOrThrow
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.OptixViewUtils

class ActiveBookingBottomSheetFragment : Fragment() {

    /**
     * Set in onAttach, and every call uses ?. so a null callback simply drops the click.
     */
    private var callback: Callback? = null
    /**
     * Kept from onCreateView so setBookingToSpaceList can inflate rows later, and must not be read
     * before onCreateView has run.
     */
    private lateinit var inflater: LayoutInflater
    private lateinit var nameTextView: TextView
    private lateinit var imageView: ImageView
    private lateinit var viewTextView: TextView
    private lateinit var endTextView: TextView
    private lateinit var extendTextView: TextView
    private lateinit var reportTextView: TextView
    private lateinit var bookingTimeTextView: TextView
    private lateinit var spinner: ProgressBar
    private lateinit var spaceListLayout: LinearLayout
    private lateinit var titleTextView: TextView

    /**
     * The host implements this; each method except onPeekLayoutClicked receives the booking the
     * user acted on, and the peek strip sends no booking.
     */
    interface Callback {
        fun onBookingClicked(bookingInfo: BookingInfo)
        fun onPeekLayoutClicked()
        fun onEndBookingClicked(bookingInfo: BookingInfo)
        fun onExtendBookingClicked(bookingInfo: BookingInfo)
        fun onReportRoomClicked(bookingInfo: BookingInfo)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Callback makes the cast throw ClassCastException, which
        // is rethrown as IllegalArgumentException so attaching fails at once.
        try {
            callback = context as Callback
        } catch(e: ClassCastException) {
            throw IllegalArgumentException("Parent activity must implement callback interface")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_active_booking, container, false)
        titleTextView = view.findViewById(R.id.activeBookingTitle)
        nameTextView = view.findViewById(R.id.wsName)
        bookingTimeTextView = view.findViewById(R.id.bookingTime)
        imageView = view.findViewById(R.id.bookingImageView)
        spinner = view.findViewById(R.id.progressBar)
        spaceListLayout = view.findViewById(R.id.spaceListLayout)
        view.findViewById<View>(R.id.peek).setOnClickListener { callback?.onPeekLayoutClicked() }

        viewTextView = view.findViewById(R.id.viewBookingButton)
        // Each action button's drawables start at black_secondary, and singleBookingLayout may
        // later re-tint the extend button to black_quaternary.
        OptixViewUtils.tintTextViewDrawables(view.findViewById(R.id.viewBookingButton), ContextCompat.getColor(view.context, R.color.black_secondary))
        endTextView = view.findViewById(R.id.endBookingButton)
        OptixViewUtils.tintTextViewDrawables(view.findViewById(R.id.endBookingButton), ContextCompat.getColor(view.context, R.color.black_secondary))
        extendTextView = view.findViewById(R.id.extendBookingButton)
        // Every freshly created view starts with extend enabled, since singleBookingLayout can
        // disable it for bookings booked until closed.
        extendTextView.isEnabled = true
        OptixViewUtils.tintTextViewDrawables(view.findViewById(R.id.extendBookingButton), ContextCompat.getColor(view.context, R.color.black_secondary))
        reportTextView = view.findViewById(R.id.reportRoomButton)
        reportTextView.isEnabled = true
        OptixViewUtils.tintTextViewDrawables(view.findViewById(R.id.reportRoomButton), ContextCompat.getColor(view.context, R.color.black_secondary))

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reads the same key that instance() writes.
        val activeBookings: ActiveBookings = arguments.getParcelableOrThrow("activeBookings")

        // For example, 3 bookings take the list layout, while a count of 1 or less takes the
        // single layout.
        if (activeBookings.numberOfBookings() > 1) {
            multipleBookingLayout(activeBookings)
        } else {
            singleBookingLayout(activeBookings)
        }

        // Only an ActiveBookingActivity host exposes the sheet behaviour, so any other host skips
        // the collapse step.
        val activity = activity
        if (activity is ActiveBookingActivity) {
            // Collapsing a hidden sheet once content is filled makes the peek area visible again.
            val behaviour = (activity as ActiveBookingActivity).bottomSheetDelegate.behaviour
            // 5 is the hidden bottom sheet state
            if (behaviour != null && behaviour.state == 5) {
                (activity as ActiveBookingActivity).collapseBottomSheet()
            }
        }
    }

    private fun singleBookingLayout(activeBookings: ActiveBookings) {
        // A null user means no booking counts as owned, so every action button is hidden.
        val authenticatedUser = APIAuthService.getAuthenticatedUser(context)
        val booking = activeBookings.firstBooking()
        val url = booking.wsImageUrl
        if (url != null && !url.isEmpty() && "null" != url) {
            if (url!!.startsWith("http://") || url!!.startsWith("https://")) {
                imageView.loadCenterCrop(url)
            }
        }
        val bookingUserId = booking.userId
        // Only the owner of the booking gets end, extend or report.
        if (authenticatedUser != null && bookingUserId == authenticatedUser.userId) {
            //show end and report
            endTextView.visibility = View.VISIBLE
            reportTextView.visibility = View.VISIBLE
            // For a non-freeHand booking this branch overrides the end visibility set just above.
            if (!booking.freeHand) {
                //Hide end and extend.
                endTextView.visibility = View.GONE
                extendTextView.visibility = View.GONE
            } else {
                //show extend and end
                extendTextView.visibility = View.VISIBLE
                endTextView.visibility = View.VISIBLE
                extendTextView.setOnClickListener { callback?.onExtendBookingClicked(booking) }
                endTextView.setOnClickListener { callback?.onEndBookingClicked(booking) }
            }
            // This branch decides report visibility on its own, replacing the VISIBLE set above.
            if (Features.with(context).hasFeature("feature.report_issues")) {
                //Show report.
                reportTextView.visibility = View.VISIBLE
                reportTextView.setOnClickListener { callback?.onReportRoomClicked(booking) }
            } else {
                reportTextView.visibility = View.GONE
            }
        } else {
            //hide all buttons
            endTextView.visibility = View.GONE
            extendTextView.visibility = View.GONE
            reportTextView.visibility = View.GONE
        }

        // The view button is shown and wired for every booking, whoever owns it.
        viewTextView.visibility = View.VISIBLE
        viewTextView.setOnClickListener { callback?.onBookingClicked(booking) }

        // If the fragment is detached, the function stops here with its listeners set but the
        // name, time and extend styling not filled.
        val context = context ?: return

        nameTextView.text = booking.wsName
        // The single layout passes false here, while list rows pass true to the same helper.
        bookingTimeTextView.text = booking.getEndTimeString(context, false)

        //Grey out and disable extend if booked until closed.
        if (booking.bookedUntilClosed(context)) {
            OptixViewUtils.tintTextViewDrawables(extendTextView, ContextCompat.getColor(context, R.color.black_quaternary))
            extendTextView.setTextColor(ContextCompat.getColor(context, R.color.black_quaternary))
            // A disabled TextView does not fire its click listener, so the extend listener set
            // earlier has no effect.
            extendTextView.isEnabled = false
        }
    }

    private fun multipleBookingLayout(activeBookings: ActiveBookings) {
        val authenticatedUser = APIAuthService.getAuthenticatedUser(context)
        // The booking count fills the title's format argument, for example 3.
        titleTextView.text = getString(R.string.active_booking_bottom_panel_multiple_title, activeBookings.numberOfBookings())
        var bookingName = ""
        // Joins the names with ", " and no separator after the last one, so A, B and C become "A,
        // B, C" and a single name gets no comma.
        for ((bookingIndex, activeBooking) in activeBookings.bookings.withIndex()) {
            if (bookingIndex == activeBookings.bookings.size - 1) {
                bookingName += activeBooking.wsName
            } else {
                bookingName += activeBooking.wsName + ", "
            }
        }
        nameTextView.text = bookingName
        // Cleared because each list row shows its own end time.
        bookingTimeTextView.text = ""
        // Only the first booking's image is shown, checked the same way as in the single layout.
        val url = activeBookings.firstBooking().wsImageUrl
        if (url != null && !url.isEmpty() && "null" != url) {
            if (url!!.startsWith("http://") || url!!.startsWith("https://")) {
                imageView.loadCenterCrop(url)
            }
        }
        // The top-level actions are hidden because in this layout each owned row carries them in
        // its overflow menu.
        extendTextView.visibility = View.GONE
        reportTextView.visibility = View.GONE
        endTextView.visibility = View.GONE
        viewTextView.visibility = View.GONE
        spaceListLayout.visibility = View.VISIBLE

        // Clearing first keeps a second run from duplicating the rows.
        spaceListLayout.removeAllViews()
        for (activeBooking in activeBookings.bookings) {
            setBookingToSpaceList(activeBooking, authenticatedUser)
        }
    }

    private fun setBookingToSpaceList(bookingInfo: BookingInfo, user: User?) {
        // The row is inflated unattached and added explicitly at the end, once it is filled.
        val layout = inflater.inflate(R.layout.list_item_active_booking, spaceListLayout, false)
        (layout.findViewById(R.id.titleTextView) as TextView).text = bookingInfo.wsName
        (layout.findViewById(R.id.subtitleTextView) as TextView).text = bookingInfo.getEndTimeString(layout.context, true)
        layout.setOnClickListener { callback?.onBookingClicked(bookingInfo) }
        val bookingUserId = bookingInfo.userId
        // Only rows the user owns get the more button, so other people's bookings only open on
        // tap.
        if (user != null && bookingUserId == user.userId) {
            layout.findViewById<View>(R.id.buttonMore).visibility = View.VISIBLE
            layout.findViewById<View>(R.id.buttonMore).setOnClickListener { showPopupMenu(it, bookingInfo) }
        } else {
            layout.findViewById<View>(R.id.buttonMore).visibility = View.GONE
        }
        spaceListLayout.addView(layout)
    }

    private fun showPopupMenu(view: View, bookingInfo: BookingInfo) {
        // A detached fragment shows no menu.
        val context = context ?: return
        val popupMenu: PopupMenu = PopupMenu(context, view)
        // The menu resource chosen depends on the report-issues flag, with the no_report variant
        // used when the flag is off.
        if (Features.with(context).hasFeature("feature.report_issues")) {
            popupMenu.inflate(R.menu.popup_menu_active_booking)
        } else {
            popupMenu.inflate(R.menu.popup_menu_active_booking_no_report)
        }
        // For example, a freeHand booking that is booked until closed keeps end and drops extend,
        // while a non-freeHand booking drops both below and is left with report only when the flag
        // is on.
        if (bookingInfo.bookedUntilClosed(context)) {
            popupMenu.menu.findItem(R.id.extend_booking).isVisible = false
        }
        if (!bookingInfo.freeHand) {
            popupMenu.menu.findItem(R.id.end_booking).isVisible = false
            popupMenu.menu.findItem(R.id.extend_booking).isVisible = false
        }
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.end_booking -> callback?.onEndBookingClicked(bookingInfo)
                R.id.extend_booking -> callback?.onExtendBookingClicked(bookingInfo)
                R.id.report_room -> callback?.onReportRoomClicked(bookingInfo)
            }
            // Returning true marks every click as handled, including ids that match no branch
            // above.
            true
        }
        popupMenu.show()
    }

    fun showSpinner(show: Boolean) {
        // INVISIBLE keeps the spinner's space in the layout so nearby views do not shift, and
        // calling this before onCreateView fails because spinner is lateinit.
        spinner.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    companion object {

        /**
         * JvmStatic lets Java callers read the tag as a static member.
         */
        @JvmStatic
        val TAG: String = ActiveBookingBottomSheetFragment::class.java.simpleName

        @JvmStatic
        fun instance(activeBookings: ActiveBookings): ActiveBookingBottomSheetFragment {
            val fragment = ActiveBookingBottomSheetFragment()
            val bundle = Bundle()
            bundle.putParcelable("activeBookings", activeBookings)
            fragment.arguments = bundle
            return fragment
        }
    }
}// required empty public constructor
