package prilatia.net.optixapp.features.feed.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.FeedItem

/**
 * The community feed list: each row is drawn by the delegate of its kind. A change of
 * [feedItems] redraws the list.
 */
class FeedAdapter(context: Context, userId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FeedAdapterModel {

    @SuppressLint("NotifyDataSetChanged")
    override var feedItems: List<FeedItem> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, with no item animations. The lint warning for
            // that is suppressed.
            notifyDataSetChanged()
        }

    private val delegates = AdapterDelegatesManager()

    init {
        // The factory gets this adapter, so every delegate reads the same feedItems.
        val factory = AdapterDelegateFactory(context, userId, this)
        // A row takes the first delegate that claims it, so the plain message comes last: its
        // check also matches the event, article, website and image posts.
        with(FeedAdapterModel) {
            listOf(ITEM_TYPE_DATE, ITEM_TYPE_FOOTER, ITEM_TYPE_LOADING, ITEM_TYPE_POST_TO_FEED, ITEM_TYPE_WELCOME, ITEM_TYPE_EXPLORE,
                ITEM_TYPE_PROFILE, ITEM_TYPE_VENUE_INFO, ITEM_TYPE_EVENT, ITEM_TYPE_ARTICLE, ITEM_TYPE_WEBSITE, ITEM_TYPE_IMAGE, ITEM_TYPE_MESSAGE)
        }.forEach { delegates.addDelegate(factory.create(it)) }
    }

    /**
     * The delegate of [viewType], to set its click listener.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : FeedAdapterDelegate> delegate(viewType: Int): T = delegates.getDelegateOrThrow(viewType) as T

    /**
     * Null for a position past the end.
     */
    fun getItemAt(position: Int): FeedItem? = feedItems.getOrNull(position)

    override fun getItemCount(): Int = feedItems.size

    /**
     * The view type comes from the first delegate that claims the item at this position.
     */
    override fun getItemViewType(position: Int): Int = delegates.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = delegates.onCreateViewHolder(parent, viewType)

    /**
     * No payloads means a full bind of the row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegates.onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        delegates.onBindViewHolder(holder, position, payloads)
}
