/*
 * Shows a list of strings as rows with a radio button, checking the row whose position equals
 * selectedIndex, and reports taps to the listener by position. Nothing here changes selectedIndex,
 * so a tap alone leaves the check mark where it was.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R

class RadioSelectionRecyclerAdapter(
      val context: Context,
      private var items: ArrayList<String>,
      private var selectedIndex: Int,
      val listener: RadioSelectionRecyclerAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_w_radio_title, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as ViewHolderItem

        item.textView.text = items[position]
        // Both flags are set on every bind because views are recycled. Skipping either would leave
        // a previous row's state on a reused view. A selectedIndex of -1, or one past the list,
        // leaves every row unchecked.
        item.radioButton.isSelected = position == selectedIndex
        item.radioButton.isChecked = position == selectedIndex

        // The position is captured at bind time and is passed to the listener as an index into
        // items.
        item.itemView.setOnClickListener {
            listener.radioSelectionRecyclerAdapterOnItemClicked(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row has the same view type, so any holder can be reused for any position, and the
        // cast in onBindViewHolder holds.
        return 1
    }

    private class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById<RadioButton>(R.id.radioButton)
        val textView: TextView = itemView.findViewById<TextView>(R.id.titleTextView)
    }

    interface RadioSelectionRecyclerAdapterListener {
        fun radioSelectionRecyclerAdapterOnItemClicked(position: Int)
    }
}
