/*
 * Shows workspace cards in a homepage section, one card per WorkspaceItem. Each bind fills in the
 * image, title and availability text. It also sets a green or yellow status dot and a click
 * handler that passes the bound item to the optional listener. The list and listener are fixed
 * when the delegate is constructed.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.features.homepage.model.WorkspaceItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadUrlCenterCrop

class AvailabilitySectionAdapterDelegate(private val items: List<WorkspaceItem>,
                                         val clickListener: GroupItemRecyclerView.OnGroupItemClickListener<WorkspaceItem>?)
    : GroupItemRecyclerView.GroupAdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val layoutId = R.layout.list_item_homepage_workspace
        val itemView = layoutInflater.inflate(layoutId, parent, false)
        return WorkspaceViewHolder(itemView)
    }

    /**
     * The cast assumes holders come from this delegate's onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        (holder as WorkspaceViewHolder).bind(items[position], clickListener)
    }

    override fun itemCount(): Int = items.size

    class WorkspaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findImageView(R.id.wsImageView)
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        private val availableImageView: ImageView = itemView.findViewById(R.id.availableImageView)
        private val availableTextView: TextView = itemView.findTextView(R.id.availableTextView)

        fun bind(workspaceItem: WorkspaceItem, clickListener: GroupItemRecyclerView.OnGroupItemClickListener<WorkspaceItem>?) {
            val workspace = workspaceItem.workspace
            // Clearing the drawable first means a recycled view does not show the previous
            // workspace's image while the new one loads.
            imageView.setImageDrawable(null)
            // The large image URL may be null when the workspace has no image.
            imageView.loadUrlCenterCrop(workspace.image?.large)
            titleTextView.text = workspace.title
            // The availability text is built from the workspace's times and depends on the view's
            // context.
            availableTextView.text = workspace.times.getAvailableString(itemView.context)
            val availabilityStatusIcon = availabilityStatusIcon(workspace)
            // The status icon is set as the view's background rather than its image.
            availableImageView.setBackgroundResource(availabilityStatusIcon)
            itemView.setOnClickListener {
                clickListener?.onItemClicked(workspaceItem)
            }
        }

        /**
         * Green is used when the times report availability for the given context; every other case
         * falls back to yellow.
         */
        private fun availabilityStatusIcon(resource: ResourceAvailability): Int {
            return if (resource.times.isAvailable(itemView.context))
                R.drawable.workspace_status_circle_green else R.drawable.workspace_status_circle_yellow
        }
    }
}
