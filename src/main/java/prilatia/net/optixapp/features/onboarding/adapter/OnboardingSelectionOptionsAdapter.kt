/*
 * Shows a fixed list of options in a RecyclerView as either single-choice radio rows or
 * multi-choice checkbox rows, with the mode set once by the constructor's type. The hosting
 * fragment must implement ProfileOptionEvents, and user checks are passed to it with the item; for
 * checkboxes, unchecks are passed too. In single mode the choice lives in the adapter's
 * checkedPosition and lastCheckedItem, and the items' selected flags are only read.
 */
package prilatia.net.optixapp.features.onboarding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R

/**
 * type must be SINGLE_SELECTION_ITEM or MULTI_SELECTION_ITEM, or onCreateViewHolder throws.
 */
class OnboardingSelectionOptionsAdapter(
    fragment: Fragment,
    private val mOptionItemsList: List<SelectionOptionItem>,
    val type: Int,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(fragment.context)
    /**
     * The cast runs at construction, so a fragment without ProfileOptionEvents fails with
     * ClassCastException here rather than on the first click.
     */
    private val delegate: ProfileOptionEvents = fragment as ProfileOptionEvents

    override fun getItemCount(): Int {
        return mOptionItemsList.size
    }

    private var lastCheckedItem: RadioButton? = null

    /**
     * Starts at the last item flagged selected, or -1 when none is, so no radio starts checked;
     * flags false, true, true give 2.
     */
    private var checkedPosition: Int = mOptionItemsList.indexOfLast { it.selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MULTI_SELECTION_ITEM -> {
                val view = inflater.inflate(
                    R.layout.onboarding_list_item_w_selection_title,
                    parent,
                    false,
                )
                MultiSelectionCellViewHolder(view)
            }

            SINGLE_SELECTION_ITEM -> {
                val singleSelection = inflater.inflate(
                    R.layout.onboarding_list_item_w_radio_title,
                    parent,
                    false,
                )
                SingleSelectionCellViewHolder(singleSelection)
            }

            else -> throw IllegalArgumentException("Unknown item view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listeners below capture this item, so a click reports the item bound to the row at
        // the time of the bind.
        val item = mOptionItemsList[holder.adapterPosition]
        holder.run {
            if (this is SingleSelectionCellViewHolder) {
                titleTextView.text = item.title
                // Clearing the old listener before isChecked is set keeps a recycled row from
                // reporting its previous item.
                radioButton.setOnCheckedChangeListener(null)
                radioButton.isChecked = holder.adapterPosition == checkedPosition
                // Only the selected item's radio button is remembered, so the next check can clear
                // it; if several items arrive selected, the last one in the list wins.
                if (radioButton.isChecked) lastCheckedItem = radioButton
                itemView.setOnClickListener {
                    // A click anywhere on the row goes through the button, so the listener below
                    // runs as if the button itself were tapped.
                    radioButton.performClick()
                }
                // The listener is set after isChecked is assigned, and the one of an earlier bind
                // is taken off first, so binding fires none.
                radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!isChecked) return@setOnCheckedChangeListener
                    // Single choice: uncheck the previously checked radio button
                    if (null != lastCheckedItem && buttonView != lastCheckedItem) {
                        // Unchecking the old button fires its own listener with false, which
                        // returns at once, so only the new item is reported.
                        lastCheckedItem?.isChecked = false
                    }
                    lastCheckedItem = buttonView as RadioButton
                    // Read at click time, so the value follows the row even if it moved after
                    // binding.
                    checkedPosition = adapterPosition
                    delegate.onOptionItemClicked(
                        item = item,
                        selected = true,
                    )
                }
            }
            if (this is MultiSelectionCellViewHolder) {
                titleTextView.text = item.title
                checkBox.setOnCheckedChangeListener(null)
                // The state comes only from the item's flag, which this adapter never writes.
                checkBox.isChecked = item.selected
                itemView.setOnClickListener {
                    checkBox.performClick()
                }
                // Both checking and unchecking are reported; the radio button reports checking only.
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    delegate.onOptionItemClicked(item, isChecked)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row gets the same view type, so one list never mixes radio and checkbox rows.
        return type
    }

    interface ProfileOptionEvents {
        fun onOptionItemClicked(item: SelectionOptionItem, selected: Boolean)
    }

    /**
     * Not a data class, so two items are equal only when they are the same instance.
     */
    class SelectionOptionItem(val title: String, val selected: Boolean)

    class MultiSelectionCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBoxButton)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    class SingleSelectionCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    companion object {
        const val MULTI_SELECTION_ITEM = 1
        const val SINGLE_SELECTION_ITEM = 0
    }
}
