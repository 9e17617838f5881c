/*
 * Shows a list of available resources as RecyclerView rows, each with a title, an optional count
 * label and an image. Creating a row inflates the row layout, finds its views once and attaches
 * the shared click listener. Binding a row reads the item at that position and fills these views.
 * getItem returns the same item that binding uses for a position.
 */
package prilatia.net.optixapp.features.bookings.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.setText

class ListViewListAdapter(private val context: Context,
                  private val data: List<AvailableResourceListItem>,
                  private val listener: View.OnClickListener) :
    RecyclerView.Adapter<ListViewListAdapter.ListViewListHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewListHolder {
        val view = inflater.inflate(R.layout.resource_listview_list_item, parent, false)
        val mViewHolder = ListViewListHolder(view)
        // The one listener is shared by every row and receives only the clicked row view, so it
        // must work out the position itself, for example from the holder.
        mViewHolder.itemView.setOnClickListener(listener)

        return mViewHolder
    }


    override fun onBindViewHolder(holder: ListViewListHolder, position: Int) {
        val item = data[position]

        holder.titleTextView.setText(item.availability.title, context.getString(R.string.desk_list_adapter_no_title))

        // A null count is treated as 1, so the label is hidden: a count of 3 shows the label with
        // 3, while 1 or null hide it.
        val availableResourcesCount = item.availability.availableWorkspacesCount ?: 1

        if (availableResourcesCount <= 1) {
            holder.numTextView.visibility = View.GONE
        } else {
            holder.numTextView.text = context.getString(R.string.desksListing_available_count_label, availableResourcesCount)
            holder.numTextView.visibility = View.VISIBLE
        }

        val resourceTypeImageUrl = item.availability.typeGroup?.resourceTypeGroupFragment?.main_image?.imageFragment?.url
        // Clearing the image first stops a recycled row from keeping the previous item's picture
        // when no valid URL is found below.
        holder.workspaceImageView.setImageDrawable(null)
        // Group items use the type-group image. If a group item has a type-group URL that fails
        // the checks, the medium-image branch is not tried and the view stays empty.
        if (item.availability.isGroup && resourceTypeImageUrl != null){
            // Only non-empty http or https URLs are loaded, and the literal text "null" is
            // rejected as well. Otherwise the image view is left empty.
            if (resourceTypeImageUrl.isNotEmpty()
                && resourceTypeImageUrl != "null"
                && (resourceTypeImageUrl.startsWith("http://") || resourceTypeImageUrl.startsWith("https://")))
            holder.workspaceImageView.loadCenterCrop(resourceTypeImageUrl)
        }else if (item.availability.image?.medium != null) {
            // The medium image gets the same empty, "null" and http/https checks as the group
            // image.
            val imageUrl = item.availability.image.medium
            if (imageUrl.isNotEmpty()
                && imageUrl != "null"
                && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")))
            holder.workspaceImageView.loadCenterCrop(item.availability.image.medium)
        }
    }

    /**
     * The views are looked up once when the holder is created, so binding does not repeat
     * findViewById for each row.
     */
    class ListViewListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView
        val numTextView: TextView
        val workspaceImageView: ImageView

        init {
            titleTextView      = itemView.findViewById(R.id.workspaceTitleView)
            numTextView        = itemView.findViewById(R.id.numTextView)
            workspaceImageView = itemView.findViewById(R.id.resourceImageViewPager)
        }

    }

    fun getItem(position: Int): AvailableResourceListItem {
        return data[position]
    }
}
