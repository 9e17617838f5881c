/*
 * BaseAdapter listing the line items of an InvoiceFragment, one non-clickable row each. Null items
 * are dropped once when the adapter is built, and rows keep their TextViews in a holder stored in
 * the view's tag so reused rows skip the lookups. Each row shows the item's name and description
 * converted from HTML and, as its value, quantity times price formatted with the organization's
 * currency symbol.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.utilities.AppUtil

class InvoiceDetailItemAdapter(internal var mContext: Context, private val detail: InvoiceFragment) : BaseAdapter() {

    /**
     * This snapshot is taken at construction, so later changes to detail.items are not shown by
     * this adapter.
     */
    private var invoiceDetailItemArrayList = detail.items.filterNotNull()

    override fun getCount(): Int {
        return invoiceDetailItemArrayList.size
    }

    override fun getItem(position: Int): Any? {
        return invoiceDetailItemArrayList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0.
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Every row is disabled, so the list delivers no item clicks and shows no selection.
     */
    override fun isEnabled(position : Int) : Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ItemViewHolder
        val view: View
        // A new row gets a fresh holder saved in its tag; a reused row must already carry an
        // ItemViewHolder tag from this method.
        if (convertView == null) {
            holder = ItemViewHolder()
            val vi = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = vi.inflate(R.layout.list_item_w_title_value_subtitle, null)

            holder.titleTextView  = view.findViewById<View>(R.id.titleTextView) as TextView
            holder.valueTextView = view.findViewById<View>(R.id.valueTextView) as TextView
            holder.subtitleTextView = view.findViewById<View>(R.id.subtitleTextView) as TextView

            view.tag = holder
        } else {
            holder = convertView.tag as ItemViewHolder
            view = convertView
        }

        val item = invoiceDetailItemArrayList[position]

        // The holder fields are nullable, so each one is checked before being written.
        if (holder.titleTextView != null) holder.titleTextView!!.text = AppUtil.fromHTML(item.name)
        // The line total is computed here, so quantity 3 and price 12.5 give 37.5, passed on as a
        // Float and formatted to two decimals.
        if (holder.valueTextView != null) holder.valueTextView!!.text = AppUtil.formatCurrencyTwoDecimal(detail.organization.organizationFragment.currency_symbol, (item.quantity * item.price).toFloat())
        if (holder.subtitleTextView != null) holder.subtitleTextView!!.text = AppUtil.fromHTML(item.description)

        return view
    }

    /**
     * Fields start null and are filled just after inflation, which is why they are nullable vars.
     */
    class ItemViewHolder {
        var titleTextView : TextView? = null
        var valueTextView: TextView? = null
        var subtitleTextView : TextView? = null
    }
}
