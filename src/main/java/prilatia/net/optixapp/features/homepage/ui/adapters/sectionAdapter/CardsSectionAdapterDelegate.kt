/*
 * Renders a section of cards, each with a title, a description and an image, inside a grouped
 * RecyclerView. onCreateViewHolder inflates a layout chosen by getLayoutId from the section's
 * size. onBindViewHolder hands items[position] and the shared click listener to
 * CardViewHolder.bind.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.GroupAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.OnGroupItemClickListener
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadUrlCenterCrop

class CardsSectionAdapterDelegate<T : CardItemUIModel>(
    private val items: List<T>,
    val clickListener: OnGroupItemClickListener<T>?
) : GroupAdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CardViewHolder(
            LayoutInflater.from(parent.context).inflate(
                getLayoutId(),
                parent,
                false
            )
        )

    private fun getLayoutId(): Int {
        // The layout depends on the whole section's size, not on the position. With items.size of
        // 1 the single card uses the full-size layout, and with 3 every card uses the regular one.
        return if (itemCount() == 1) {
            R.layout.list_item_homepage_card_full_size
        } else {
            R.layout.list_item_homepage_card
        }
    }

    /**
     * The cast assumes the holder came from this delegate's onCreateViewHolder. A null holder or a
     * holder of another type throws here.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        payloads: List<Any>
    ) = (holder as CardViewHolder).bind(items[position], clickListener)

    override fun itemCount() = items.size

    open class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findImageView(R.id.articleImageView)
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        private val linkTextView: TextView = itemView.findTextView(R.id.linkTextView)

        fun <T : CardItemUIModel> bind(
            item: T,
            clickListener: OnGroupItemClickListener<T>?,
        ) {
            titleTextView.text = item.title

            // linkTextView shows the item's description, not its linkTarget.
            linkTextView.text = item.description

            // Clearing the drawable first keeps a recycled holder from showing the previous item's
            // image while the new URL loads.
            imageView.setImageDrawable(null)
            imageView.loadUrlCenterCrop(item.image)

            // The listener is captured at bind time and the item is passed back on tap. With a
            // null listener, taps do nothing.
            itemView.setOnClickListener {
                clickListener?.onItemClicked(item)
            }
        }
    }
}
