/*
 * Shows a dialog that lists ways to extend an active booking. Each row has a circle showing the
 * minutes, the new end time and, when there is one, the extra cost. The fragment builds
 * ExtendBookingDialogViewModel from the injected repository and restores it from saved state or
 * from the arguments set by newInstance. It registers itself as the view model's view while
 * resumed. The view model sends option lists back through showExtendingBookingOptions or
 * showValidationError, which replace the adapter's list. Tapping an enabled row logs an analytics
 * event, closes the dialog and passes the booking and chosen option to the host activity.
 */
package prilatia.net.optixapp.features.bookings.active

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.widgets.CircularRoundedProgressBar
import prilatia.net.optixapp.widgets.pulseLoader.PulseLoaderLayout

class ExtendBookingDialogFragment : DialogFragment(), ExtendBookingDialogLifecycle.View {

    companion object {
        /**
         * Extension lengths in minutes. onBindViewHolder scales the row's circle so that 60
         * minutes fills it completely.
         */
        const val EXTEND_BOOKING_FIFTEEN_MINUTE = 15
        const val EXTEND_BOOKING_THIRTY_MINUTE = 30
        const val EXTEND_BOOKING_SIXTY_MINUTE = 60

        @JvmStatic
        fun newInstance(bookingInfo: BookingInfo, fragmentId: Int): ExtendBookingDialogFragment {
            val fragment = ExtendBookingDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("bookingInfo", bookingInfo)
            bundle.putInt("fragmentId", fragmentId)
            fragment.arguments = bundle

            return fragment
        }
    }

    @Inject
    internal lateinit var app: PrilatiaApplication

    @Inject
    internal lateinit var bookingsRepository: BookingsRepository

    private var dialogInterface: ExtendBookingDialogInterface? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ExtendBookingAdapter

    /**
     * Lazy so that bookingsRepository is used only after onAttach has injected it. The first
     * access is in onCreate, which runs after onAttach.
     */
    private val viewModel: ExtendBookingDialogViewModel by lazy {
        return@lazy ExtendBookingDialogViewModel(bookingsRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority, so a recreated dialog keeps the view model's state instead
        // of starting again from the original arguments.
        viewModel.restoreState(savedInstanceState ?: arguments)
    }

    override fun onAttach(context: Context) {
        // Only an Activity host is cast, and the cast throws if that activity does not implement
        // ExtendBookingDialogInterface. For a non-Activity context, dialogInterface stays null and
        // a tap only closes the dialog.
        if (context is Activity) {
            dialogInterface = context as ExtendBookingDialogInterface
        }

        // Injection has to happen before onCreate, because the lazy view model reads
        // bookingsRepository there.
        PrilatiaApplication.appComponent(context)
                .inject(this)

        super.onAttach(context)
    }

    override fun onDetach() {
        // Dropping the host reference keeps the detached fragment from holding on to the activity.
        dialogInterface = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onViewDetached in onPause, so the view model talks to this view only between
        // resume and pause.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_extend_booking_dialog, container, false)
        val context = view.context

        // The adapter gets the current booking so it can work out the extra cost of each option.
        // It is filled at once with whatever list the view model already holds.
        adapter = ExtendBookingAdapter(context, viewModel.activeBookingInfo)
        adapter.infoList = viewModel.getBookingCostInfoList()

        recyclerView = view.findViewById(R.id.extend_booking_list_layout) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        recyclerView.adapter = adapter

        return view
    }

    /**
     * The error itself is not shown. The rows are simply redrawn from the list that comes with it.
     */
    override fun showValidationError(e: Throwable, infos: List<ExtendedBookingCostInfo>) {
        adapter.infoList = infos
    }

    override fun showExtendingBookingOptions(infos: List<ExtendedBookingCostInfo>) {
        adapter.infoList = infos
    }

    private fun updateBooking(extendedBookingCostInfo: ExtendedBookingCostInfo) {
        app.let {
            AmplitudeAnalytics.trackEvent(it, LogEvents.ACTIVE_BOOKING_EXTEND_BOOKING)
        }

        // The dialog is closed before the host is notified, and the host gets the booking held by
        // the view model together with the chosen option.
        dialog?.dismiss()
        dialogInterface?.onUpdateReturn(viewModel.activeBookingInfo, extendedBookingCostInfo)
    }

    inner class ExtendBookingAdapter(private val mContext: Context,
                                     private val activeBookingInfo: BookingInfo)
        : RecyclerView.Adapter<ExtendBookingAdapter.BookingCostInfoViewHolder>() {

        /**
         * View type codes returned by getItemViewType and handled in onCreateViewHolder and
         * onBindViewHolder.
         */
        private val ONE_LINE = 1
        private val TWO_LINE = 0
        private val LOADING = 2

        private val inflater: LayoutInflater = LayoutInflater.from(mContext)

        /**
         * Every assignment calls notifyDataSetChanged, so a new list from the view model redraws
         * all rows.
         */
        internal var infoList: List<ExtendedBookingCostInfo> = ArrayList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class BookingCostInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val progressBar = itemView.findViewById(R.id.progressCircleView) as CircularRoundedProgressBar
            val textLoaderView = itemView.findViewById(R.id.textLoaderView) as PulseLoaderLayout?
            val titleTextView = itemView.findViewById(R.id.titleTextView) as TextView?
            val subTitleTextView = itemView.findViewById(R.id.subtitleTextView) as TextView?

            init {
                itemView.setOnClickListener {
                    // The position is read at click time, not at bind time, so the tap matches the
                    // row's current place in the list.
                    updateBooking(infoList[adapterPosition])
                }
            }
        }

        override fun onBindViewHolder(holder: BookingCostInfoViewHolder, position: Int) {
            val info = infoList[position]
            holder.progressBar.setPrimaryProgressColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            holder.progressBar.setText(info.extendedMinutes.toString())

            // Minutes as a percentage of an hour: 15 gives 25, 30 gives 50 and 60 gives 100.
            val progress = ((info.extendedMinutes.toFloat() / 60) * 100).toInt()
            holder.progressBar.setProgress(progress)

            val viewType = getItemViewType(position)

            if (viewType == TWO_LINE) {
                // Safe to force here because getItemViewType returns TWO_LINE only when
                // bookingCost is non-null and its total is not zero.
                val cost = info.bookingCost!!
                val venueLocation = VenueLocation.getVenueLocation(cost.getLocationId())
                val timezone = AppUtil.getVenueLocationTimezone(mContext, venueLocation)
                // The end time is the check-in's minute of the day in the venue's timezone plus
                // the extension's duration. For example, a 14:00 check-in is 840, and adding 90
                // gives 930, which timeString formats as the end time.
                val minutes = AppUtil.getDayMinutes(mContext, cost.getCheckinTimestamp(),
                        timezone) + cost.durationAs(TimeUnit.MINUTES).toInt()

                val title = "Until ${AppUtil.timeString(mContext, minutes)}"

                // When the new total is at least the current one, only the difference is shown: 45
                // against 30 shows 15. When the new total is lower, say 20 against 30, the full 20
                // is shown.
                var additionalCost = if (cost.getTotal() >= activeBookingInfo.costTotal) {
                    cost.getTotal() - activeBookingInfo.costTotal
                } else cost.getTotal()

                // A difference of exactly zero, such as a total of 30 against a current 30, shows
                // the no-cost string instead of a price.
                val subTitle = if (additionalCost > 0f) {
                    // Falls back to "$" when there is no venue or it has no currency symbol.
                    val currency = (APIVenueService.venue?.currencySymbol) ?: "$"
                    "${AppUtil.formatCurrencyTwoDecimal(currency, additionalCost)} extra"
                } else {
                    mContext.getString(R.string.extend_booking_no_cost)
                }

                holder.titleTextView?.text = title
                holder.titleTextView?.setTextColor(ContextCompat.getColor(mContext, R.color.black_primary))
                holder.subTitleTextView?.text = subTitle
                holder.itemView.isEnabled = true
            } else if (viewType == ONE_LINE) {

                // ONE_LINE covers two cases. A missing cost is shown as an unavailable, greyed-out
                // and disabled row. A zero total is shown as a normal, tappable row with only the
                // end time.
                if (info.bookingCost == null) {
                    val title = mContext.getString(R.string.extend_booking_not_available)

                    holder.titleTextView?.text = title
                    holder.titleTextView?.setTextColor(ContextCompat.getColor(mContext, R.color.black_quaternary))
                    holder.itemView.isEnabled = false
                } else {
                    val timezone = AppUtil.getVenueLocationTimezone(mContext,
                            VenueLocation.getVenueLocation(info.bookingCost!!.getLocationId()))

                    val minutes = AppUtil.getDayMinutes(mContext, info.bookingCost!!.getCheckinTimestamp(),
                            timezone) + info.bookingCost!!.durationAs(TimeUnit.MINUTES).toInt()

                    val title = "Until ${AppUtil.timeString(mContext, minutes)}"

                    holder.titleTextView?.text = title
                    holder.titleTextView?.setTextColor(ContextCompat.getColor(mContext, R.color.black_primary))
                    holder.itemView.isEnabled = true
                }

            } else if (viewType == LOADING) {
                // The row is disabled while its price loads, so tapping it does not pick an option
                // that is not ready.
                holder.textLoaderView?.startRefreshing()
                holder.itemView.isEnabled = false
            }
        }

        /**
         * All three layouts share one holder. The text views are nullable casts because a layout
         * may not have them, but every layout must contain progressCircleView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCostInfoViewHolder {
            val view: View
            val viewHolder: BookingCostInfoViewHolder

            if (viewType == TWO_LINE) {
                view = inflater.inflate(R.layout.list_item_w_circle_title_subtitle, parent, false)
                viewHolder = BookingCostInfoViewHolder(view)
            } else if (viewType == ONE_LINE) {
                view = inflater.inflate(R.layout.list_item_w_circle_title, parent, false)
                viewHolder = BookingCostInfoViewHolder(view)
            } else if (viewType == LOADING) {
                view = inflater.inflate(R.layout.list_item_w_circle_loading_title_subtitle, parent, false)
                viewHolder = BookingCostInfoViewHolder(view)
            } else {
                throw IllegalArgumentException("Unknown view type")
            }

            return viewHolder
        }

        override fun getItemCount(): Int = infoList.size

        // Options with a non-zero cost get a second line showing the price
        override fun getItemViewType(position: Int): Int {
            return when {
                // The loaded check comes first, so an unloaded row always shows the loader,
                // whatever its cost.
                !infoList[position].loaded -> LOADING
                infoList[position].bookingCost == null -> ONE_LINE
                infoList[position].bookingCost?.getTotal() == 0f -> ONE_LINE
                else -> TWO_LINE
            }
        }
    }

    /**
     * The host activity implements this to get the booking and the extension the user picked.
     */
    interface ExtendBookingDialogInterface {
        fun onUpdateReturn(info: BookingInfo, extendedBookingCostInfo: ExtendedBookingCostInfo)
    }

}
