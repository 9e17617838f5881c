package prilatia.net.optixapp.features.feed.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.FeedItem

/**
 * Shows one kind of feed row: tells whether the item at a position is its kind, makes the row's
 * view holder and binds the item to it. The rows read their items from the shared [feed].
 */
abstract class FeedAdapterDelegate(private val feed: FeedAdapterModel) {

    /**
     * True when the item at this position is this delegate's kind.
     */
    abstract fun isForViewType(position: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>)

    /**
     * Reads the adapter's current list, so a new feedItems applies at once. A position outside the
     * list throws IndexOutOfBoundsException.
     */
    fun itemAt(position: Int): FeedItem = feed.feedItems[position]
}
