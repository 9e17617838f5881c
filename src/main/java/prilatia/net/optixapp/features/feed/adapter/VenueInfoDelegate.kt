/*
 * Draws the feed row that lets the user switch venue. The delegate claims any position whose item
 * is a VenueInfoFeedItem, inflates a layout with one TextView, and binds the selected location's
 * name to it. If the item has more than one venue location, the text gets a black down arrow;
 * otherwise its drawables are cleared. Taps pass through the holder to the optional clickListener,
 * together with the item found at the tapped position.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.VenueInfoFeedItem
import prilatia.net.optixapp.features.feed.model.VenueItemClickListener
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixViewUtils

/**
 * Can be set or replaced at any time. When it is null, taps are ignored.
 */
class VenueInfoDelegate(feed: FeedAdapterModel, val context: Context) : FeedAdapterDelegate(feed) {
    var clickListener: VenueItemClickListener? = null

    private val inflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean = itemAt(position) is VenueInfoFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        SwitchViewHolder(inflater.inflate(R.layout.feed_list_item_venue_switch, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The cast relies on isForViewType having matched this position. Any other item type here
        // would throw ClassCastException.
        val feedItem = itemAt(position) as VenueInfoFeedItem

        val viewHolder = holder as SwitchViewHolder
        with(viewHolder.venueNameTxtView) {
            // If no location is selected, the row shows empty text rather than "null".
            this.text = feedItem.selectedLocation?.name ?: ""
            isClickable = true
            // With two or more locations the arrow signals a choice. With one location, or none,
            // there is nothing to switch to.
            if (feedItem.venueLocations.size > 1) {
                OptixViewUtils.addTextViewDrawable(
                        this,
                        null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.ic_arrow_down),
                        null,
                        R.color.black,
                        0)
                AppUtil.setTextViewDrawableColor(this@VenueInfoDelegate.context, this, R.color.black)
            } else {
                // The drawables must be cleared on every bind. A recycled holder may still carry
                // the arrow from a venue row that had several locations.
                OptixViewUtils.addTextViewDrawable(this, null, null, null, null, 0, 0)
            }
        }
    }

    inner class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val venueNameTxtView: TextView = itemView.findTextView(R.id.venueNameTextView)

        init {
            venueNameTxtView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is removed or waiting for
                // layout. Without this check, itemAt would be asked for that position.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onSwitchVenueClicked(
                        itemAt(adapterPosition) as VenueInfoFeedItem
                    )
                }
            }

        }
    }
}
