/*
 * Renders the welcome card in the feed. The delegate claims any position holding a WelcomeFeedItem
 * and inflates the welcome layout. Binding only loads the item's image into the backdrop. A tap
 * anywhere on the card goes to the optional clickListener, together with the item at the tapped
 * position.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.setFeedBackground
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.WelcomeClickListener
import prilatia.net.optixapp.features.feed.model.WelcomeFeedItem
import prilatia.net.optixapp.utilities.findTextView

class WelcomeFeedItemDelegate(feed: FeedAdapterModel, val context: Context) : FeedAdapterDelegate(feed) {

    /**
     * When this is null, taps on the card do nothing.
     */
    var clickListener: WelcomeClickListener? = null

    private val inflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean = itemAt(position) is WelcomeFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        WelcomeViewHolder(inflater.inflate(R.layout.feed_list_item_welcome, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The cast relies on isForViewType having matched this position. Any other item type would
        // throw ClassCastException.
        val feedItem = itemAt(position) as WelcomeFeedItem

        val viewHolder = holder as WelcomeViewHolder
        //Load image
        viewHolder.backdropImageView.setFeedBackground(context, feedItem.image)
    }

    inner class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val labelTextView: TextView = itemView.findTextView(R.id.labelTextView)
        val backdropImageView: ImageView = itemView.findViewById(R.id.backdropImageView)

        init {
            // The listener is on the whole item view, so the entire card is tappable. The guard
            // skips taps while the holder has no adapter position.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onWelcomeClicked(itemAt(adapterPosition) as WelcomeFeedItem)
                }
            }
        }
    }
}
