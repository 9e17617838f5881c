/*
 * Shows a list of ChipItem entries as ChipView rows in a RecyclerView and reports taps back to the
 * caller. Each row's look comes from the item's selected flag: selected items use the SELECTED
 * style and the rest use OUTLINED. A tap passes the adapter and the row position to the listener.
 * setSelected changes only the data, so a row shows its new style only once it is bound again.
 */
package prilatia.net.optixapp.fragments.horizontalChipsBar

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.widgets.ChipView

class HorizontalChipsBarAdapter(
        val context: Context,
        var items: ArrayList<ChipItem>,
        val listener: HorizontalChipsBarActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The int here is what getItemViewType returns. NORMAL is the only entry, so every row's view
     * type is 1 and onCreateViewHolder never needs to branch on it.
     */
    enum class ChipItemType(val type: Int){
        NORMAL(1),
    }

    open class ChipItem(val type: ChipItemType,
                        val title: String,
                        var selected: Boolean)

    interface HorizontalChipsBarActionListener{
        fun chipSelected(adapterInstance: HorizontalChipsBarAdapter, position: Int)
    }

    private class ViewHolderChipItem (itemView: ChipView) : RecyclerView.ViewHolder(itemView){
        var chipView = itemView
    }

    fun setSelected (position: Int, selected: Boolean){
        // A position at or past the end of items is ignored rather than thrown on.
        if (position < items.size)
            (items[position]).selected = selected
    }

    override fun getItemViewType(position: Int): Int {
        // Gives the enum's own int, for example 1 for NORMAL.
        return items[position].type.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The chip starts with an empty title; onBindViewHolder sets the real title and style.
        val view = ChipView(context, "")
        // The chip is as wide as its content and fills the bar's height.
        view.layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        return ViewHolderChipItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = items[position].type
        when (itemType){
            ChipItemType.NORMAL -> {
                (holder as ViewHolderChipItem).let {
                   (items[position]).let {
                       it.selected.let { selected ->
                           if (selected) {
                               holder.chipView.setChip(it.title, ChipView.ChipType.CHIP_TYPE_NORMAL, ChipView.Companion.ChipStyle.SELECTED)
                           } else {
                               holder.chipView.setChip(it.title, ChipView.ChipType.CHIP_TYPE_NORMAL, ChipView.Companion.ChipStyle.OUTLINED)
                           }
                       }
                   }

                    // The lambda keeps the position from this bind, so the listener gets the index
                    // the row had when it was last bound.
                    holder.itemView.setOnClickListener {
                        listener.chipSelected(this, position)
                    }
                }
            }
            else -> {

            }
        }
    }
}
