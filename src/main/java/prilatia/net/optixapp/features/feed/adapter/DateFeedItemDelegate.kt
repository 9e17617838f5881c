/*
 * Renders the date separator rows in the feed. It inflates the date layout and fills the title
 * with text that the DateFeedItem builds from the context. The class is open, and binding relies
 * on the adapter pairing each position with a holder created here.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.model.DateFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.utilities.findTextView

/**
 * Delegate responsible for displaying date feed items.
 */
open class DateFeedItemDelegate
/**
 * Creates new instance.
 *
 * @param context Context object.
 */
(
        feed: FeedAdapterModel,
        val context: Context
) : FeedAdapterDelegate(feed) {

    // Built once from the context and reused by every onCreateViewHolder call.
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean = itemAt(position) is DateFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_date, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // Fails with ClassCastException if the holder was not created by this delegate's
        // onCreateViewHolder.
        val viewHolder = holder as ViewHolder
        val item = itemAt(position) as DateFeedItem
        // The item builds the label from the context, so the delegate itself does no date
        // formatting.
        viewHolder.titleTextView.text = item.getDateDifference(context)
    }

    /**
     * Holds view references.
     *
     * @property titleTextView TextView object for title label.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
    }
}
