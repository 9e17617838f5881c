package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyDisplay

/** A section title in a profile list. */
class HeaderItem(val title: String)

/** A note at the end of a profile list. */
class FooterItem(val text: String)

/** A row of one of the venue's custom properties. */
class CustomPropertyItem(val property: Property)

/** A row of several values (skills), each a chip to pick. */
class MultiOptionItem(val label: String, val subOptionsArray: ArrayList<String>, @DrawableRes val iconRes: Int)

/**
 * The rows of a profile: section titles, notes, read-only values ([PropertyDisplay]) and the
 * fields the member edits ([PropertyItem], [CustomPropertyItem], [MultiOptionItem]). A tap on a
 * row goes to the host, which implements [ProfileOptionEvents]. Unless [readOnly], required
 * fields are marked with a star.
 */
class ProfileOptionsAdapter(private val host: Context, private val items: List<Any>, private val readOnly: Boolean = false) :
    RecyclerView.Adapter<ProfileOptionsAdapter.Row>() {

    /**
     * The host context passed to this adapter must implement this interface. The click handler
     * casts it without a check, so any other context throws ClassCastException on the first tap.
     */
    interface ProfileOptionEvents {
        fun onOptionItemClicked(title: String, position: Int)
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.titleTextView)
        /**
         * Nullable so that layouts without a subtitle view can share this holder. Every write to
         * it therefore goes through ?.
         */
        val subtitle: TextView? = view.findViewById(R.id.subtitleTextView)
    }

    fun getItemAt(position: Int): Any = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder inflates it directly
     * with no mapping. Every row that is not a header or footer gets the title-and-subtitle
     * layout.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HeaderItem -> R.layout.list_section_dense_w_title
        is FooterItem -> R.layout.list_item_w_title
        else -> R.layout.list_item_w_title_subtitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        // Empty values fall back to a hint or placeholder. A PropertyItem that uses a placeholder
        // shows its subtitle, or its selected values when that subtitle is empty.
        val (title, value) = when (val item = items[position]) {
            is HeaderItem -> item.title to null
            is FooterItem -> item.text to null
            is PropertyDisplay -> item.label to item.value.ifEmpty { item.hint }
            is PropertyItem -> item.title to (if (item.usingPlaceHolder) item.subtitle.ifEmpty { item.getSelectedValuesAsString() }
                else item.getSelectedValuesAsString())
            is CustomPropertyItem -> item.property.label to item.property.values.joinToString(", ") { it.value }.ifEmpty { item.property.placeholder }
            is MultiOptionItem -> item.label to item.subOptionsArray.joinToString(", ")
            else -> item.toString() to null
        }
        // Only PropertyItem and CustomPropertyItem rows can be required; every other row counts as
        // not required.
        val required = (items[position] as? PropertyItem)?.isRequired ?: (items[position] as? CustomPropertyItem)?.property?.isRequired ?: false
        holder.title.text = if (required && !readOnly) "$title *" else title
        holder.subtitle?.text = value
        // The listener is cleared explicitly because holders are recycled. Without this, a header
        // could keep the tap handler of the field row last bound to it.
        if (items[position] is HeaderItem || items[position] is FooterItem || items[position] is PropertyDisplay) {
            holder.itemView.setOnClickListener(null)
        } else {
            // The position is read at tap time rather than captured at bind, so a row that has
            // moved reports where it is now. The title passed has no star.
            holder.itemView.setOnClickListener {
                (host as ProfileOptionEvents).onOptionItemClicked(title, holder.bindingAdapterPosition)
            }
        }
    }
}
