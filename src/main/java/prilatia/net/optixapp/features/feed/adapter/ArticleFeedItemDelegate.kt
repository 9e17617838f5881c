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
import prilatia.net.optixapp.features.feed.model.ArticleClickListener
import prilatia.net.optixapp.features.feed.model.ArticleFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView

/**
 * Delegate that renders feed item about a new published article.
 */
class ArticleFeedItemDelegate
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
     * Click listener that's called on article clicks.
     */
    var clickListener: ArticleClickListener? = null

    // Overrides the parent's check so only ArticleFeedItem positions are routed here. The item and
    // holder casts below depend on this.
    override fun isForViewType(position: Int): Boolean = itemAt(position) is ArticleFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // Reuses the event layout. ArticleViewHolder looks up the same view ids as the event
        // holder.
        val view = inflater.inflate(R.layout.feed_list_item_event, parent, false)
        return ArticleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The parent bind runs first. The content fields set below are applied after it.
        super.onBindViewHolder(holder, position, payloads)

        val item = itemAt(position) as ArticleFeedItem
        val articleHolder = holder as ArticleViewHolder
        // Items by a blocked author keep their row but hide the content. Both branches set
        // visibility because recycled holders may still carry the previous item's state.
        if (BlockedUsers.isBlocked(item.author.userId)) {
            articleHolder.contentLayout.visibility = View.GONE
        } else {
            articleHolder.contentLayout.visibility = View.VISIBLE
            articleHolder.backdropImageView.setFeedBackground(context, item.imageUrl)
            articleHolder.labelTextView.text = context.getString(R.string.FeedFragment_feed_item_article_title)
            articleHolder.titleTextView.text = item.title
            articleHolder.eventDescTextView.text = item.description
        }
    }

    /**
     * Holds views for the articles information.
     */
    inner class ArticleViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * Layout holding the article content.
         */
        val contentLayout: View = itemView.findViewById(R.id.content)

        /**
         * Article's title text view.
         */
        val titleTextView: TextView = itemView.findTextView(R.id.eventTitleTextView)

        /**
         * Article's description text view.
         */
        val eventDescTextView: TextView = itemView.findTextView(R.id.eventDescTextView)

        /**
         * Label text view describing this feed item as an article notification.
         */
        val labelTextView: TextView = itemView.findTextView(R.id.labelTextView)

        /**
         * Article's backdrop image.
         */
        val backdropImageView: ImageView = itemView.findImageView(R.id.backdropImageView)

        init {
            contentLayout.setOnClickListener {
                // Ignores clicks while the holder has no adapter position, for example while its
                // item is being removed. Reading itemAt with NO_POSITION would be invalid.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onArticleClicked(itemAt(adapterPosition) as ArticleFeedItem)
                }
            }
        }
    }
}
