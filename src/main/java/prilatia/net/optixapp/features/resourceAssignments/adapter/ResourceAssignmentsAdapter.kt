/*
 * Renders a flat list of section headers, assignment cells and loading footers in a RecyclerView.
 * Each item's enum type doubles as its view type. getItemViewType returns the type's integer,
 * onCreateViewHolder maps it back to pick a layout and holder, and onBindViewHolder casts both
 * holder and item by that same type. The caller owns the items list and must notify the adapter
 * after changing it. Taps on an assignment cell reach the listener with that item's id.
 */
package prilatia.net.optixapp.features.resourceAssignments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import java.util.ArrayList

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.resourceAssignments.adapter.ResourceAssignmentsAdapter.ResourceAssignmentsAdapterItemType.*
import prilatia.net.optixapp.utilities.loadCenterCrop

class ResourceAssignmentsAdapter(
  val context: Context,
  val items: ArrayList<Item>,
  val listener: ResourceAssignmentsAdapterActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val inflater: LayoutInflater = LayoutInflater.from(context)

  // ACTION LISTENER
  interface ResourceAssignmentsAdapterActionListener {
    // Receives the assignmentId of the tapped cell.
    fun onItemClicked(assignmentId: String)
  }

  // ITEM TYPES
  enum class ResourceAssignmentsAdapterItemType(val type: Int) {
    SECTION_HEADER(1),
    CELL_ASSIGNMENT(2),
    SECTION_FOOTER(3);

    companion object {
      /**
       * Throws NoSuchElementException if no constant has the given number; here it only gets codes
       * from getItemViewType, so each one is 1, 2 or 3.
       */
      fun fromInt(value: Int) = ResourceAssignmentsAdapterItemType.values().first { it.type == value }
    }
  }

  // ITEMS
  open class Item(val type: ResourceAssignmentsAdapterItemType)
  class SectionHeaderItem(val title: String, val bold: Boolean) : Item(SECTION_HEADER)
  /**
   * detail and imageUrl may be null; a null imageUrl hides the icon entirely instead of leaving an
   * empty slot.
   */
  class AssignmentItem(val assignmentId: String, val title: String, val subtitle: String,val detail: String?, val imageUrl:  String?) : Item(CELL_ASSIGNMENT)
  class SectionFooterItem(val showLoading: Boolean) : Item(SECTION_FOOTER)

  // VIEW HOLDERS
  private class SectionHeaderViewHolder(itemView: View) : ViewHolder(itemView) {
    val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
    val sectionTopPadding: View = itemView.findViewById(R.id.sectionTopPadding)
    val sectionGridLine: View = itemView.findViewById(R.id.sectionTopBorder)
  }
  private class ResourceAssignmentViewHolder(itemView: View) : ViewHolder(itemView) {
    val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
    val detailTextView = itemView.findViewById<TextView>(R.id.subtitleTextView)
    val valueTextView = itemView.findViewById<TextView>(R.id.secondSubtitleTextView)
    val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
  }
  private class SectionFooterViewHolder(itemView: View) : ViewHolder(itemView) {
    val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
  }


  // OVERRIDES
  override fun getItemViewType(position: Int): Int {
    // Returns the enum's numeric code, e.g. a SectionFooterItem gives 3, which onCreateViewHolder
    // turns back into SECTION_FOOTER.
    return items[position].type.type
  }
  override fun getItemCount() = items.size
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val type = ResourceAssignmentsAdapterItemType.fromInt(viewType)
    
    return when (type) {
      
      SECTION_HEADER -> {
        val view = inflater.inflate(R.layout.list_section_dense_w_title, parent, false)
        SectionHeaderViewHolder(view)
      }
      
      CELL_ASSIGNMENT -> {
        val view = inflater.inflate(R.layout.list_item_w_title_subtitle_subtitle_logo56, parent, false)
        val holder = ResourceAssignmentViewHolder(view)
        // Setup that doesn't depend on the item is done once per holder here rather than on every
        // bind.
        holder.detailTextView.maxLines = 2
        holder.valueTextView.visibility = View.VISIBLE
        holder.itemView.isClickable = true
        return holder
      }
      
      SECTION_FOOTER -> {
        val view = inflater.inflate(R.layout.list_item_progress_bar, parent, false)
        SectionFooterViewHolder(view)
      }
      
    }
  }
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val type = items[position].type
    
    when (type) {
      
      SECTION_HEADER -> {
        val holder = holder as SectionHeaderViewHolder
        val item = items[position] as ResourceAssignmentsAdapter.SectionHeaderItem
        holder.sectionTopPadding.visibility = View.VISIBLE
        
        // The first header's border is made INVISIBLE rather than GONE, so it keeps its space but
        // no line shows above the top of the list.
        if (position == 0) {
          holder.sectionGridLine.visibility = View.INVISIBLE
        } else {
          holder.sectionGridLine.visibility = View.VISIBLE
        }
        
        holder.titleTextView.text = item.title
      }
  
      CELL_ASSIGNMENT -> {
        val holder = holder as ResourceAssignmentViewHolder
        val item = items[position] as ResourceAssignmentsAdapter.AssignmentItem
        holder.titleTextView.text = item.title
        holder.detailTextView.text = item.subtitle
        holder.valueTextView.text = item.detail
        // Clears any image left over from a recycled holder; if the URL fails the check below, the
        // cell keeps this clear image.
        holder.iconImageView.setImageResource(R.color.clear)
    
        val url = item.imageUrl
        if (url == null) {
          holder.iconImageView.visibility = View.GONE
        } else {
          holder.iconImageView.visibility = View.VISIBLE
          
          // Only http or https URLs are loaded; an empty string or the literal "null" leaves the
          // icon visible but clear.
          if (url.isNotEmpty() && url != "null" && (url.startsWith("http://") || url.startsWith("https://"))) {
            holder.iconImageView.loadCenterCrop(url)
          }
        }
        
        // The listener is set again on every bind so that a recycled view reports the id of the
        // item it now shows, not an earlier one.
        holder.itemView.setOnClickListener {
          listener.onItemClicked(item.assignmentId)
        }
      }
      
      SECTION_FOOTER -> {
        val holder = holder as SectionFooterViewHolder
        val item = items[position] as SectionFooterItem
        // Visibility is set in both branches because a recycled footer holder may still carry the
        // other state.
        if (item.showLoading) {
          holder.progressBar.visibility = View.VISIBLE
        } else {
          holder.progressBar.visibility = View.GONE
        }
      }
    }
  }
}
