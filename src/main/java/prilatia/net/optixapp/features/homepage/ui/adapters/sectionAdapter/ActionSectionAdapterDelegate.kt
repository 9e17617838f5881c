/*
 * Binds action cards for one homepage section from ActionItemUIModel entries. Every item uses one
 * layout. The bind step sets the title, icon, click handler and card colour, then widens the cards
 * to fill the screen when they all fit at their minimum width. The icon has three possible
 * sources: a canvas image, a tinted resource icon, or a remote SVG link. Which one wins depends on
 * the item type and link.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.getColorCompat
import prilatia.net.optixapp.utilities.loadSVG

class ActionSectionAdapterDelegate(private var items: List<ActionItemUIModel>,
                                   private val onClickListener: GroupItemRecyclerView.OnGroupItemClickListener<ActionItemUIModel>?
): GroupItemRecyclerView.GroupAdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(getLayoutId(), parent, false)
        return ActionItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        (holder as ActionItemViewHolder).bind(items[position], isSingleItem(), onClickListener)
        val layoutParams = holder.itemView.layoutParams
        val minSizeDp = 143f
        val minSizePx = AppUtil.dpToPixel(minSizeDp)
        // Subtracts the 32dp of margins and a 10dp gap between each pair of cards. If 32dp is
        // 96px, 10dp is 30px, 143dp is 429px and the screen is 1080px, then two items give 954px
        // of space. Since 2×429 = 858 is under 954, each card becomes 477px wide. Three items give
        // 924px of space, and 1287 is not under 924, so the width stays as inflated.
        val maxSpace = AppUtil.getScreenWidth(holder.itemView.context) - AppUtil.dpToPixel(32f) - AppUtil.dpToPixel(10f) * (items.size - 1)
        // When all items fit at their minimum width, stretch them to share the available screen width
        if(items.size * minSizePx < maxSpace) {
            layoutParams?.run {
                width = maxSpace / items.size
            }
        }
    }

    /**
     * Feeds the choice between the large and the regular icon in bindIcon.
     */
    private fun isSingleItem() = itemCount() == 1

    override fun itemCount(): Int = items.size

    private fun getLayoutId(): Int = R.layout.list_item_homepage_action

    class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val iconImageView: ImageView = itemView.findImageView(R.id.iconImageView)

        fun bind(item: ActionItemUIModel, isSingleItem: Boolean, onClickListener: GroupItemRecyclerView.OnGroupItemClickListener<ActionItemUIModel>?) {
            titleTextView.text = getItemTitle(item)
            bindIcon(item, isSingleItem)
            // The listener is reset on every bind, so a recycled view reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onClickListener?.onItemClicked(item)
            }
            (itemView as? CardView)?.run {
                setCardBackgroundColor(context.getColorCompat(item.backgroudColor))
            }
        }

        /**
         * A canvas image returns early, before any tint or resource is applied. Otherwise the
         * accent tint and the resource icon are set first. A valid image link then replaces that
         * icon through loadSVG.
         */
        private fun bindIcon(item: ActionItemUIModel, isSingleItem: Boolean) {
            val image = (item as? ActionItemUIModel.CanvasAction)?.image
            if(image != null) {
                iconImageView.loadSVG(image)
                return
            }
            val color = ContextCompat.getColor(iconImageView.context, R.color.colorAccent)
            val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            iconImageView.colorFilter = filter
            if(isSingleItem) {
                iconImageView.setImageResource(item.iconLarge)
            } else {
                iconImageView.setImageResource(item.icon)
            }
            val imageLink = item.imageLink
            if(!imageLink.isNullOrEmpty() && imageLink != "null" && (imageLink.startsWith("http://") || imageLink.startsWith("https://"))) {
                iconImageView.loadSVG(imageLink)
            }
        }

        private fun getItemTitle(item: ActionItemUIModel): String {
            // Check-in cards ignore the model title and use a string chosen from the current
            // check-in state.
            return if(item is ActionItemUIModel.CheckIn) {
                val checked =
                        if (item.isCheckedIn) R.string.checked_in else R.string.check_in
                itemView.context.getString(checked)
            } else item.title
        }
    }
}
