/*
 * Supplies the home page's action tiles to a GroupItemRecyclerView as one of its group delegates,
 * and is marked as replaced by ActionSectionAdapterDelegate. The list size drives the layout: a
 * single action inflates the full-size layout and large icons, exactly two actions are each
 * resized to about half the screen, and any other count uses the standard layout at its own width.
 * Binding hands each ActionItem to ActionItemViewHolder, which picks the icon and title from the
 * item's type and check-in state, tints CardView rows, and routes clicks to the optional listener.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.model.ActionItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.getColorCompat

@Deprecated("Use ActionSectionAdapterDelegate")
class ActionGroupItemAdapterDelegate(
        val context: Context,
        private var items: List<ActionItem>,
        val clickListener: GroupItemRecyclerView.GroupItemClickListener?
) : GroupItemRecyclerView.GroupAdapterDelegate() {

    /**
     * The layout is chosen once per holder from the current item count. The holder gets the
     * constructor's Context, not the parent's, and uses it to look up the check-in title strings.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(getLayout(), parent, false)
        return ActionItemViewHolder(context, viewHolder)
    }

    /**
     * The holder must be an ActionItemViewHolder created by onCreateViewHolder, or the cast
     * throws, and position must lie within items.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val actionHolder = holder as ActionItemViewHolder
        val item = items[position]
        actionHolder.bind(item, isSingleItem(), clickListener)

        // Two actions share the row, each taking half of the screen width
        if(items.size == 2) {
            val width = AppUtil.getScreenWidth(actionHolder.itemView.context)
            actionHolder.itemView.layoutParams?.apply {
                // Worked example: if getScreenWidth returns 1080 and dpToPixel(20f) returns 60,
                // each tile gets 540 - 60 = 480 pixels. Integer division drops the half pixel on
                // odd widths, and nothing changes when the view has no layout params yet.
                this.width = (width/2) - AppUtil.dpToPixel(20f)
            }
        }
    }

    class CheckInChangedPayload(val adapterPosition: Int)


    private fun getLayout(): Int {
        return if(isSingleItem())
            R.layout.list_item_homepage_action_full_size
        else R.layout.list_item_homepage_action
    }

    /**
     * This is true only for exactly one item, so an empty list also takes the standard layout and
     * small icons.
     */
    private fun isSingleItem(): Boolean {
        return itemCount() == 1
    }

    /**
     * Holds the title and icon views of one action tile. The context is kept for resolving the
     * check-in strings.
     */
    class ActionItemViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val iconImageView: ImageView = itemView.findImageView(R.id.iconImageView)

        fun bind(item: ActionItem, isSingleItem: Boolean, itemListener: GroupItemRecyclerView.GroupItemClickListener?) {
            titleTextView.text = item.title

            // Each known type picks its large drawable when the row holds a single item. Unknown
            // types, including "blank", clear the background with resource 0, so a recycled holder
            // does not keep the previous icon.
            when (item.type) {
                "book-desk" -> {
                    if(isSingleItem) {
                        iconImageView.setBackgroundResource(R.drawable.ic_desks_large)
                    } else {
                        iconImageView.setBackgroundResource(R.drawable.ic_desks)

                    }
                }
                "book-room" -> {
                    if(isSingleItem) {
                        iconImageView.setBackgroundResource(R.drawable.ic_rooms_large)
                    } else {

                        iconImageView.setBackgroundResource(R.drawable.ic_rooms)
                    }
                }

                "products" -> {
                    if(isSingleItem) {
                        iconImageView.setBackgroundResource(R.drawable.ic_products_large)
                    } else {
                        iconImageView.setBackgroundResource(R.drawable.ic_products)
                    }
                }
                "check-in" -> {
                    // A null checkIn counts as not checked in and shows the checked-out icon with
                    // the check-in prompt. In both branches the item's own title is overwritten
                    // with a string resource.
                    if(item.checkIn?.checkedIn == true ) {
                        if(isSingleItem) {
                            iconImageView.setBackgroundResource(R.drawable.ic_checked_in_large)
                        } else {
                            iconImageView.setBackgroundResource(R.drawable.ic_checked_in)
                        }
                        titleTextView.text = context.getString(R.string.action_group_item_adapter_checked_in)
                    } else {

                        if(isSingleItem) {
                            iconImageView.setBackgroundResource(R.drawable.ic_checked_out_large)
                        } else {
                            iconImageView.setBackgroundResource(R.drawable.ic_checked_out)
                        }

                        titleTextView.text = context.getString(R.string.action_group_item_adapter_check_in)
                    }
                }
                else -> iconImageView.setBackgroundResource(0)
            }

            // Rebinding replaces the listener, so a recycled row reports the item now bound to it.
            // With a null listener, the click does nothing.
            itemView.setOnClickListener {
                itemListener?.onGroupItemClicked(item)
            }

            // Only CardView roots are tinted: "blank" gets isabelline and every other type gets
            // grey_filler. The tint is set on every bind, so a recycled card never keeps the
            // previous color.
            if(itemView is CardView) {
                val bgColor = when(item.type) {
                    "blank" -> R.color.isabelline

                    else -> R.color.grey_filler
                }

                (itemView as CardView).setCardBackgroundColor(itemView.context.getColorCompat(bgColor))
            }

        }
    }


    override fun itemCount(): Int {
        return items.size
    }

}
