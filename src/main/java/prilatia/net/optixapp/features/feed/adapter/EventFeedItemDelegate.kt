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
import prilatia.net.optixapp.features.feed.model.EventClickListener
import prilatia.net.optixapp.features.feed.model.EventFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView

/**
 * Delegate that renders feed item about a new published event.
 */
class EventFeedItemDelegate
/**
 * Creates new instance.
 *
 * @param feed Adapter that manages displayed data set.
 * @param context Context object.
 */
(
        feed: FeedAdapterModel,
        context: Context,
        userId: Int
) : MessageFeedItemDelegate(feed, context, userId) {

    /**
     * Click listener that's called on event clicks.
     */
    var clickListener: EventClickListener? = null

    // Overrides the parent's check so only EventFeedItem positions are routed here. The casts
    // below depend on this.
    override fun isForViewType(position: Int): Boolean = itemAt(position) is EventFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_event, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The parent bind runs first. The event fields set below are applied after it.
        super.onBindViewHolder(holder, position, payloads)

        val item = itemAt(position) as EventFeedItem
        val eventHolder = holder as EventViewHolder
        // Items by a blocked author keep their row but hide the content. Visibility is reset in
        // both branches because holders are recycled.
        if (BlockedUsers.isBlocked(item.author.userId)) {
            eventHolder.contentLayout.visibility = View.GONE
        } else {
            eventHolder.contentLayout.visibility = View.VISIBLE
            eventHolder.backdropImageView.setFeedBackground(context, item.imageUrl)
            eventHolder.labelTextView.text = context.getString(R.string.FeedFragment_feed_item_event_title)
            eventHolder.titleTextView.text = item.title
            // The description slot shows the event's formatted time, not a text description.
            eventHolder.eventDescTextView.text = item.getEventTimeString(context)
        }
    }

    /**
     * Holds views for the event information.
     */
    inner class EventViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * Layout holding the event content.
         */
        val contentLayout: View = itemView.findViewById(R.id.content)

        /**
         * Event's title text view.
         */
        val titleTextView: TextView = itemView.findTextView(R.id.eventTitleTextView)

        /**
         * Event's description text view.
         */
        val eventDescTextView: TextView = itemView.findTextView(R.id.eventDescTextView)

        /**
         * Label text view describing this feed item as an event notification.
         */
        val labelTextView: TextView = itemView.findTextView(R.id.labelTextView)

        /**
         * Event's backdrop image.
         */
        val backdropImageView: ImageView = itemView.findImageView(R.id.backdropImageView)

        init {
            contentLayout.setOnClickListener {
                // Skips clicks while the holder has no adapter position, because itemAt cannot be
                // called with NO_POSITION.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onEventClicked(itemAt(adapterPosition) as EventFeedItem)
                }
            }
        }
    }
}
