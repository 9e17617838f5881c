/*
 * Supplies the home page's booking cards to a GroupItemRecyclerView as a group delegate, binding
 * each BookingItem into one booking layout. onBindViewHolder fills the name, title and time text
 * and rebuilds the avatar row. It then picks one of two looks: a respond mode with the button, no
 * image, no backdrop and dark text, or an image mode with the workspace image over a backdrop and
 * white text. Both branches set every view they touch, so a recycled holder carries nothing over
 * from its previous booking. The Activity is kept for the respond button; row clicks go to the
 * typed listener.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.features.homepage.model.BookingItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop

class BookingGroupItemAdapterDelegate(val activity: Activity,
                                      private val items: List<BookingItem>,
                                      val clickListener: GroupItemRecyclerView.OnGroupItemClickListener<BookingItem>?)
    : GroupItemRecyclerView.GroupAdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.list_item_homepage_booking, parent, false)
        return BookingViewHolder(viewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val bookingHolder = holder as BookingViewHolder
        val item = items[position]
        // The time string and all colors resolve against the item view's context, not the held
        // Activity.
        val context = bookingHolder.itemView.context

        val booking = item.booking
        bookingHolder.nameText.text = booking.wsName
        bookingHolder.descText.text = booking.bookingTitle
        bookingHolder.labelText.text = booking.getBookingTimeString(context)

        // Clearing before adding stops a recycled holder from stacking a second avatar layout. The
        // four numbers are passed through to InitialAvatarImage unchanged.
        bookingHolder.userListLayout.removeAllViews()
        bookingHolder.userListLayout.addView(
            InitialAvatarImage.getUserAvatarListLayout(context, booking, 0f, 40f, 8f, 0f)
        )

        // Respond mode needs both conditions: isNotPendingOwner is true, and the booking's userId
        // differs from the id returned by APIAuthService. A booking whose userId equals that id
        // always takes the image branch.
        val userId = APIAuthService.getUserId(context)
        // Bookings awaiting a response from this user show the respond button instead of the image
        if (item.booking.isNotPendingOwner && item.booking.userId != userId) {
            bookingHolder.respondButton.visibility = View.VISIBLE
            // Opens the booking through OptixNavUtils using the held Activity. This is separate
            // from the whole-row click set below.
            bookingHolder.respondButton.setOnClickListener {
                OptixNavUtils.Bookings.showBooking(activity, item.booking, false)
            }
            bookingHolder.mainImage.setImageBitmap(null)
            bookingHolder.backDrop.visibility = View.GONE
            bookingHolder.nameText.setTextColor(ContextCompat.getColor(context,
                R.color.black
            ))
            bookingHolder.descText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            bookingHolder.labelText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_secondary
                )
            )
        } else {
            // The listener is dropped as well as the button being hidden, so a recycled holder
            // cannot open its previous booking.
            bookingHolder.respondButton.visibility = View.GONE
            bookingHolder.respondButton.setOnClickListener(null)
            // Only http(s) URLs are loaded; the previous image is cleared first so a recycled
            // holder does not keep it.
            bookingHolder.mainImage.setImageBitmap(null)
            booking.wsImageUrl?.let { it ->
                if (it.isEmpty() || "null" == it)
                    return@let

                if (it.startsWith("http://") || it.startsWith("https://")) {
                    bookingHolder.mainImage.loadCenterCrop(it)
                }
            }

            bookingHolder.backDrop.visibility = View.VISIBLE
            bookingHolder.nameText.setTextColor(ContextCompat.getColor(context,
                R.color.white
            ))
            bookingHolder.descText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            bookingHolder.labelText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }


        // Row clicks pass the whole BookingItem to the typed listener. With no listener, they do
        // nothing.
        bookingHolder.itemView.setOnClickListener {
            clickListener?.onItemClicked(item)
        }

    }

    override fun itemCount(): Int {
        return items.size
    }

    class BookingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText = itemView.findTextView(R.id.titleTextView)
        val descText = itemView.findTextView(R.id.descTextView)
        val labelText = itemView.findTextView(R.id.labelTextView)

        /**
         * The !! makes a layout that lacks one of these views fail as soon as the holder is built,
         * rather than later at bind time.
         */
        val mainImage = itemView.findViewById<ImageView>(R.id.backdropImageView)!!
        val backDrop = itemView.findViewById<View>(R.id.backDrop)!!
        val userListLayout = itemView.findViewById<RelativeLayout>(R.id.userListLayout)!!
        val respondButton: View = itemView.findViewById(R.id.respondButton)
    }
}
