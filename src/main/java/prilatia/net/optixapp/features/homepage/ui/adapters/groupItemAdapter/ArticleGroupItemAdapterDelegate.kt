/*
 * Supplies article cards to a GroupItemRecyclerView as a group delegate. onCreateViewHolder
 * inflates a full-size card when the list holds exactly one article and the standard card
 * otherwise. onBindViewHolder fills the ArticleViewHolder's text, loads the image from an http or
 * https URL, and passes the bound ArticleItem to the optional click listener.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.model.ArticleItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop

class ArticleGroupItemAdapterDelegate(context: Context, private val items: List<ArticleItem>, val clickListener: GroupItemRecyclerView.GroupItemClickListener?
) : GroupItemRecyclerView.GroupAdapterDelegate() {

    /**
     * Built once from the constructor context and reused for every holder, instead of taking the
     * parent's context.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        if(itemCount() == 1) {
            val viewHolder = inflater.inflate(R.layout.list_item_homepage_card_full_size, parent, false)
            return ArticleViewHolder(viewHolder)
        }

        val viewHolder = inflater.inflate(R.layout.list_item_homepage_card, parent, false)
        return ArticleViewHolder(viewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The holder must be an ArticleViewHolder from this delegate, or the cast throws. The
        // item's description goes into the view named linkTextView.
        val actionHolder = holder as ArticleViewHolder
        val item = items[position]
        actionHolder.titleTextView.text = item.title
        actionHolder.linkTextView.text = item.description
        actionHolder.imageView.setImageDrawable(null)
        item.imageUrl?.let { imageUrl ->

            if (imageUrl.isEmpty() || "null" == imageUrl)
                return@let

            if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                // When no image is loaded, a recycled holder shows an empty image view.
                actionHolder.imageView.loadCenterCrop(imageUrl)
            }
        }

        // The listener is replaced on each bind, so a recycled card reports its current item. With
        // no listener, the click does nothing.
        actionHolder.itemView.setOnClickListener {
            clickListener?.onGroupItemClicked(item)
        }
    }

    override fun itemCount(): Int {
        return items.size
    }

    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findImageView(R.id.articleImageView)
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val linkTextView: TextView = itemView.findTextView(R.id.linkTextView)
    }
}
