/*
 * Shows placeholder cards while the homepage content loads, so the real section layout can take
 * their place once data arrives. onCreateViewHolder picks one of two layouts from the item count.
 * onBindViewHolder then starts the pulse animation on each loader view in that layout. The item
 * list is fixed at construction, so the layout choice stays the same for the life of this
 * delegate.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.model.LoadingItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.widgets.pulseLoader.PulseLoaderLayout

open class LoadingGroupItemAdapterDelegate(private val items: List<LoadingItem>) : GroupItemRecyclerView.GroupAdapterDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // A list of exactly one item gets the large placeholder; any other size, such as 0 or 3,
        // gets the regular one. The matching holder class then decides which loaders get animated.
        val viewHolder = if (itemCount() == 1) {
            val layoutId = R.layout.list_item_homepage_large_loading
            val itemView = layoutInflater.inflate(layoutId, parent, false)
            LargeLoadingViewHolder(itemView)
        } else {
            val layoutId = R.layout.list_item_homepage_loading
            val itemView = layoutInflater.inflate(layoutId, parent, false)
            LoadingViewHolder(itemView)
        }
        return viewHolder
    }

    /**
     * Position and payloads play no part here, because every placeholder shows the same content.
     * Only the holder type decides how many loaders start pulsing: one for the large card, three
     * for the regular card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        when (holder) {
            is LargeLoadingViewHolder -> {
                holder.titleTextView.startRefreshing()
            }
            is LoadingViewHolder -> {
                holder.titleTextView.startRefreshing()
                holder.loadingTitleTextView.startRefreshing()
                holder.loadingSubTitleTextView.startRefreshing()
            }
        }
    }

    /**
     * The count comes only from the list size, which also drives the layout choice in
     * onCreateViewHolder.
     */
    override fun itemCount(): Int = items.size

    class LargeLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: PulseLoaderLayout = itemView.findViewById(R.id.titleLoaderView)
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: PulseLoaderLayout = itemView.findViewById(R.id.titleLoaderView)
        val loadingTitleTextView: PulseLoaderLayout = itemView.findViewById(R.id.loadingItemTitleLoaderView)
        val loadingSubTitleTextView: PulseLoaderLayout = itemView.findViewById(R.id.loadingItemSubTitleLoaderView)
    }
}
