package prilatia.net.optixapp.features.feed.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Manages the delegates of the feed adapter.
 *
 * Different item views are controlled by [FeedAdapterDelegate]s.
 * Each delegate is responsible for view creation and data display to the specific view holder.
 */
class AdapterDelegatesManager {

    /**
     * Keyed by view type. Since addDelegate rejects duplicates, each view type has exactly one
     * delegate.
     */
    private val delegates = mutableMapOf<Int, FeedAdapterDelegate>()

    /**
     * Adds new delegate under the view type given as the first element of [pair].
     *
     * @param pair View type and the delegate that's responsible for it.
     *
     * @throws IllegalArgumentException if delegate for the view type is already set.
     */
    fun addDelegate(pair: Pair<Int, FeedAdapterDelegate>) {
        // Registering a second delegate for a view type throws instead of silently replacing the
        // first one.
        if (delegates.containsKey(pair.first)) {
            throw IllegalArgumentException("This delegate is already registered for the view type ${pair.first}")
        }

        delegates[pair.first] = pair.second
    }

    /**
     * Returns view type that data at [position] supports, on backend of that, should be created.
     *
     * @throws IllegalArgumentException if there's no delegate that support this data at [position].
     */
    fun getItemViewType(position: Int): Int = delegates.entries
            .find { it.value.isForViewType(position) }
            ?.key
            ?: throw IllegalArgumentException("No delegate matches item at position $position in data source.")

    /**
     * Creates view holder for specified [viewType].
     *
     * @throws IllegalArgumentException if there's no delegate matching [viewType].
     */
    fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder = getDelegateOrThrow(viewType).onCreateViewHolder(parent)

    /**
     * Binds view holder to data (specified by [position] and [payload]).
     *
     * @throws IllegalArgumentException if there's no delegates matching view type of this [holder].
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payload: List<Any>) {
        // A null holder is skipped without binding anything.
        holder?.also {
            getDelegateOrThrow(it.itemViewType).onBindViewHolder(it, position, payload)
        }
    }

    /**
     * Returns a copy, so callers can't register or remove delegates behind the manager's back.
     */
    fun getDelegates(): Map<Int, FeedAdapterDelegate> = delegates.toMap()

    /**
     * Returns adapter delegate for this view type. Throws exception if no delegate is found.
     */
    fun getDelegateOrThrow(viewType: Int): FeedAdapterDelegate = delegates[viewType] ?: throw IllegalArgumentException("No delegate matches item type of $viewType")
}
