/*
 * Renders explore entries in a feed whose rows are chosen by delegates over a shared
 * FeedAdapterModel. isForViewType claims a position when the model holds an ExploreFeedItem there,
 * onCreateViewHolder inflates the explore row, and onBindViewHolder fills only the backdrop image
 * from the item's image. A tap on a row looks the item up again at the holder's current position
 * and passes it to clickListener.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.setFeedBackground
import prilatia.net.optixapp.features.feed.model.ExploreClickListener
import prilatia.net.optixapp.features.feed.model.ExploreFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.utilities.findTextView

class ExploreFeedItemDelegate(feed: FeedAdapterModel, val context: Context) : FeedAdapterDelegate(feed) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean {
        val item = itemAt(position)
        return item is ExploreFeedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_explore, parent, false)
        return ExploreViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The cast relies on isForViewType having matched this position first; any other item type
        // here would throw ClassCastException.
        val item = itemAt(position) as ExploreFeedItem
        val viewHolder = holder as ExploreViewHolder
        viewHolder.backdropImageView.setFeedBackground(context, item.image)
    }

    /**
     * While this is null, row taps are ignored.
     */
    var clickListener: ExploreClickListener? = null

    inner class ExploreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findTextView(R.id.titleTextView)
        val labelTextView = itemView.findTextView(R.id.labelTextView)
        val backdropImageView = itemView.findViewById<ImageView>(R.id.backdropImageView)

        init {
            itemView.setOnClickListener {
                // NO_POSITION means the holder is no longer tied to a model entry, for example
                // just after a removal, so the tap is dropped rather than reading a stale
                // position.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onExploreClicked(itemAt(adapterPosition) as ExploreFeedItem)
                }
            }
        }
    }
}
