/*
 * Adds one static footer row to a GroupItemRecyclerView. The count is fixed at 1, a layout is
 * inflated per holder, and binding does nothing because the footer shows no item data. The class
 * is open, so subclasses may override these members.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView

open class FooterGroupItemAdapterDelegate : GroupItemRecyclerView.GroupAdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.list_item_homepage_footer, parent, false)
        return FooterViewHolder(viewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
    }

    override fun itemCount(): Int = 1

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
