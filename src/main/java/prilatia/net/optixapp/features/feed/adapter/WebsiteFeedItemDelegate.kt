/*
 * Shows website feed items using the event card layout. It extends the message delegate: binding
 * first runs the parent's bind and then handles the website fields. If the item's author is
 * blocked, the whole content area is hidden. Otherwise the backdrop image is loaded and the label,
 * title and description are filled in. Taps on the content area go to the optional clickListener,
 * together with the item at the tapped position.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.feed.setFeedBackground
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.WebsiteClickListener
import prilatia.net.optixapp.features.feed.model.WebsiteFeedItem
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView

class WebsiteFeedItemDelegate(feed: FeedAdapterModel, context: Context, userId: Int) : MessageFeedItemDelegate(feed, context, userId) {
    var clickListener: WebsiteClickListener? = null

    override fun isForViewType(position: Int): Boolean = itemAt(position) is WebsiteFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        WebsiteViewHolder(inflater.inflate(R.layout.feed_list_item_event, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The parent's binding runs first. For any view that both methods write, the values set
        // below are the ones left on screen.
        super.onBindViewHolder(holder, position, payloads)

        val feedItem = itemAt(position) as WebsiteFeedItem

        val viewHolder = holder as WebsiteViewHolder

        // This is checked on every bind. The same holder can be recycled between items from
        // blocked and unblocked authors.
        val blocked = BlockedUsers.isBlocked(feedItem.author.userId)

        if (blocked) {
            // With GONE, the content takes no space and gets no touches, so the website click
            // listener cannot fire for a blocked author.
            viewHolder.contentLayout.visibility = View.GONE
        } else {
            // Visibility is restored explicitly because this holder may have been hidden earlier
            // for a blocked author.
            viewHolder.contentLayout.visibility = View.VISIBLE

            //Load event image
            val imageUrl = feedItem.imageUrl
            viewHolder.backdropImageView.setFeedBackground(context, imageUrl)

            //Display other data
            val title = context.getString(R.string.FeedFragment_feed_item_website_title)
            // The localized website title string is passed to the item, and whatever
            // getWebsiteTitle returns becomes the label.
            viewHolder.labelTextView.text = feedItem.getWebsiteTitle(title)
            viewHolder.titleTextView.text = feedItem.title
            viewHolder.eventDescTextView.text = feedItem.description
        }
    }

    inner class WebsiteViewHolder(itemView: View) : ViewHolder(itemView) {
        val contentLayout: View = itemView.findViewById<View>(R.id.content)
        val titleTextView: TextView = itemView.findTextView(R.id.eventTitleTextView)
        val eventDescTextView: TextView = itemView.findTextView(R.id.eventDescTextView)
        val labelTextView: TextView = itemView.findTextView(R.id.labelTextView)
        val backdropImageView: ImageView = itemView.findImageView(R.id.backdropImageView)

        init {
            // The listener is attached once, when the holder is created. The position is looked up
            // at tap time, so it follows whatever item the holder is bound to at that moment.
            contentLayout.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onWebsiteClicked(itemAt(adapterPosition) as WebsiteFeedItem)
                }
            }
        }
    }
}
