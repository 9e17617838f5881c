/*
 * Supplies the footer row of the feed. isForViewType claims positions whose item in the shared
 * model is a FooterFeedItem, and onCreateViewHolder inflates the footer layout. Binding sets
 * nothing, so the row shows only what the layout defines. The class is open so that subclasses can
 * override this behaviour.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.FooterFeedItem
import prilatia.net.optixapp.utilities.findTextView

open class FooterFeedItemDelegate(feed: FeedAdapterModel, val context: Context) : FeedAdapterDelegate(feed) {
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean {
        val item = itemAt(position)
        return item is FooterFeedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_footer, parent, false)
        return ViewHolder(view)
    }

    /**
     * Left empty: the footer holds no per-item data, and titleTextView keeps whatever the layout
     * gives it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findTextView(R.id.titleTextView)
    }
}
