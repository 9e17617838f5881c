/*
 * Draws action items as call-to-action rows with a title, a description and an optional image,
 * inside the grouped home-style list. The view holder it creates is the one onBindViewHolder casts
 * back. A tap looks up the tapped item and hands it to the shared click listener.
 */
package prilatia.net.optixapp.features.connect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.model.ActionItem
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop

class CallToActionItemAdapterDelegate(val context: Context, val items: List<ActionItem>,
                                      val clickListener: GroupItemRecyclerView.GroupItemClickListener?): GroupItemRecyclerView.GroupAdapterDelegate() {

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_connect_call_to_action, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder:  RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val data = items[position]
        // The cast relies on this delegate only binding holders made by its own
        // onCreateViewHolder.
        val holderImpl = holder as ViewHolder
        holderImpl.actionTitle.text = data.title
        holderImpl.actionDescription.text = data.description
        val image = data.image
        // Only load images that have a real http(s) URL
        if (!image.isNullOrEmpty() && image != "null" && (image.startsWith("http://") || image.startsWith("https://"))) {
            holderImpl.imageView.loadCenterCrop(image)
        } else {
            // Holders are recycled, so the image must be cleared here, or a previous row's picture
            // would stay visible.
            holderImpl.imageView.setImageDrawable(null)
        }
    }

    override fun itemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val actionTitle= itemView.findTextView(R.id.actionTitle)
        val imageView: ImageView = itemView.findViewById(R.id.actionImage)
        val actionDescription = itemView.findTextView(R.id.actionDescription)

        init {
            // adapterPosition is read at tap time, so the item matches the row's current place.
            // With no listener, a tap does nothing.
            itemView.setOnClickListener {
                clickListener?.onGroupItemClicked(items[adapterPosition] as GroupItem)
            }
        }
    }
}
