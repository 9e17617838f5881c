/*
 * Shows placeholder rows for LoadingFeedItem entries. The adapter routes those positions here and
 * creates a row from the loading layout. Binding then starts the pulsing placeholders when the
 * item asks for the animation. The class and its ViewHolder are open, and the inflater is public,
 * so subclasses can build on them.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.LoadingFeedItem
import prilatia.net.optixapp.widgets.CircleImageView
import prilatia.net.optixapp.widgets.pulseLoader.PulseLoaderLayout

open class LoadingFeedItemDelegate constructor(
        feed: FeedAdapterModel,
        context: Context
) : FeedAdapterDelegate(feed) {

    /**
     * Created once from the constructor's context and reused by every onCreateViewHolder call.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean = itemAt(position) is LoadingFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_loading, parent, false);
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        holder as ViewHolder
        val model = itemAt(position) as LoadingFeedItem
        // When showLoadingAnimation is false nothing is called, so a recycled holder's loaders
        // stay in whatever state they already had.
        if (model.showLoadingAnimation) {
            holder.titleTextView.startRefreshing()
            holder.loaderTextView1.startRefreshing()
            holder.loaderTextView2.startRefreshing()
        }
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail immediately if the layout lacks any of these ids, and
         * this binding never uses imageView.
         */
        val imageView = itemView.findViewById<CircleImageView>(R.id.avatarImageView)!!
        val titleTextView = itemView.findViewById<PulseLoaderLayout>(R.id.titleLoaderView)!!
        val loaderTextView1 = itemView.findViewById<PulseLoaderLayout>(R.id.textLine1LoaderView)!!
        val loaderTextView2 = itemView.findViewById<PulseLoaderLayout>(R.id.textLine2LoaderView)!!
    }

}
