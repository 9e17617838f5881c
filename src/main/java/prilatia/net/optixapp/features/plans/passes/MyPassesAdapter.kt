/*
 * Positions below passes.size are pass rows. One extra final position, counted only when either
 * action flag is set, is the actions row. Pass rows format the purchase timestamp as a date and
 * the quantity through a string resource. The actions row hides the disabled button and forwards
 * taps to whatever listener setItemClickListener stored.
 */
package prilatia.net.optixapp.features.plans.passes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The member's pass purchases, one row each (pass name, when bought, quantity), followed by a row
 * of actions: "Get a pass" when [showBuyPass], "See allowance" when [showViewAllowance].
 */
class MyPassesAdapter(
    val context: Context,
    val passes: List<ProductSale>,
    private val showBuyPass: Boolean,
    private val showViewAllowance: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface MyPassesItemClickListener {
        fun buyPassPressed()
        fun viewAllowancesPressed()
    }

    private var listener: MyPassesItemClickListener? = null
    private val inflater = LayoutInflater.from(context)
    /**
     * A getter over two final flags; when it is false, no actions row is counted, so none is ever
     * bound.
     */
    private val hasActions get() = showBuyPass || showViewAllowance

    fun setItemClickListener(listener: MyPassesItemClickListener) {
        this.listener = listener
    }

    private class PassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val secondSubtitleTextView: TextView = itemView.findViewById(R.id.secondSubtitleTextView)
    }

    private class ActionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val buyPassButton: Button = itemView.findViewById(R.id.buyPassButton)
        val viewAllowanceButton: Button = itemView.findViewById(R.id.viewAllowanceButton)
    }

    /**
     * Example: 3 passes with either flag set give 4 items, the last being the actions row; with
     * both flags false they give 3. No passes and one flag give only the actions row.
     */
    override fun getItemCount(): Int = passes.size + if (hasActions) 1 else 0

    /**
     * Any position at or past passes.size is the actions row, and getItemCount allows only one
     * such position, the last.
     */
    override fun getItemViewType(position: Int): Int = if (position < passes.size) PASS else ACTIONS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == PASS) PassHolder(inflater.inflate(R.layout.my_passes_list_item, parent, false))
        else ActionsHolder(inflater.inflate(R.layout.my_passes_actions_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PassHolder) {
            val pass = passes[position]
            holder.titleTextView.text = pass.product.name
            // Date.time is in milliseconds, so dividing by 1000 gives seconds, passed on as an
            // Int; a missing timestamp leaves the subtitle empty.
            holder.subtitleTextView.text = pass.createdTimestamp?.let { AppUtil.dateStringMMMD_YYYY(context, (it.time / 1000).toInt()) } ?: ""
            holder.secondSubtitleTextView.text = String.format(context.getString(R.string.Products_purchase_quantity), pass.quantity.toInt())
        } else if (holder is ActionsHolder) {
            holder.buyPassButton.visibility = if (showBuyPass) View.VISIBLE else View.GONE
            holder.viewAllowanceButton.visibility = if (showViewAllowance) View.VISIBLE else View.GONE
            // The listener is read at tap time, so one set after binding still gets taps; with
            // none set, taps do nothing.
            holder.buyPassButton.setOnClickListener { listener?.buyPassPressed() }
            holder.viewAllowanceButton.setOnClickListener { listener?.viewAllowancesPressed() }
        }
    }

    companion object {
        private const val PASS = 0
        private const val ACTIONS = 1
    }
}
