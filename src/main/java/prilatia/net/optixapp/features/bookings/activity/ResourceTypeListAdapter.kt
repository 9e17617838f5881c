/*
 * Shows a list of resource types, one row per item, with each row displaying the item's name. The
 * bottom divider is hidden on the last row only. Tapping a row passes that row's `ResourceType` to
 * the supplied `ResourceClickListener`.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.ResourceType

class ResourceTypeListAdapter(
    context: Context,
    val resourceTypes: List<ResourceType>,
    val onClickListener: ResourceClickListener,
) : RecyclerView.Adapter<ResourceTypeListAdapter.ViewHolder>() {
    /**
     * The inflater is created once from the constructor context and reused for every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return resourceTypes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.resource_type_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This delegates to the payload overload with an empty list; since payloads are ignored
        // there, every bind fully rebinds the row.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val resourceType = resourceTypes[position]
        holder.titleTextView.text = resourceType.name

        // Both branches set the visibility because recycled holders keep their old state; with 3
        // items, only position 2 hides its divider.
        if(position == itemCount - 1) holder.bottomLine.visibility = View.GONE
        else holder.bottomLine.visibility = View.VISIBLE

        // The listener is replaced on every bind so that a recycled row reports the item it
        // currently shows.
        holder.itemView.setOnClickListener{ onClickListener.onClick(resourceType) }
    }

    /**
     * Child views are looked up once per holder rather than on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val bottomLine: View = itemView.findViewById(R.id.sectionBottomBorder)
    }
}
