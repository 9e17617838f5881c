/*
 * Builds a fixed, flat list of rows for a payment confirmation screen and shows them in a
 * RecyclerView. The constructor adds rows for the selected plan or pass (only during onboarding),
 * then for each invoice a due-date heading, one row per line item and a totals row.
 * getItemViewType reads each row's enum tag, onCreateViewHolder picks a layout and holder from
 * that tag, and onBindViewHolder casts the holder and row back to the matching classes, so tag,
 * layout and holder class must stay paired. The totals row takes its tax wording from the
 * invoice's tax summaries or, when there are none, from the venue's tax mode.
 */
package prilatia.net.optixapp.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.plans.plans.PlanDetailV2Activity
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.products.ui.ProductBuyActivity
import prilatia.net.optixapp.fragment.TaxSummaryItemFragment
import prilatia.net.optixapp.type.TaxMode
import prilatia.net.optixapp.utilities.AppUtil

class PaymentConfirmationAdapter(val activity: Activity, val plan: MemberPlanV2?, val allowance: ProductItem?, val invoices: List<UserSignupDraftQuery.Invoice>, val onboarding: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inflater: LayoutInflater

    /**
     * Ordered rows, indexed directly by adapter position. The list is filled once in init and
     * never changed afterwards, so the adapter never needs to notify RecyclerView of changes.
     */
    private var invoicesAdapter: MutableList<Item> = arrayListOf()

    /**
     * The Int values are used as RecyclerView view types, so each must be distinct.
     */
    enum class PaymentInvoiceAdapterItemType(val type: Int) {
        SECTION(1),
        CELL_INVOICE(2),
        CELL_TOTAL(3),
        CELL_PLAN(4)
    }

    init {

        // Plan and allowance rows are added only when onboarding. If both are non-null, two plan
        // rows appear, one before the other, ahead of all invoice rows.
        if (onboarding) {
            plan?.let {
                invoicesAdapter.add(PlanItem(title = it.name))
            }
            allowance?.let {
                invoicesAdapter.add(PlanItem(title = it.name))
            }
        }

        // Example: one invoice with two line items adds a heading, two item rows and a totals row,
        // which is four rows in all.
        invoices.forEach { invoice ->
            val title = if (AppUtil.isToday(activity, invoice.invoice_due_timestamp)) {
                "Due today"
            } else {
                "Due " + AppUtil.dateStringDDDDMMMMDD(activity, invoice.invoice_due_timestamp)
            }

            invoicesAdapter.add(SectionItem(title = title))

            invoice.items.forEach {
                invoicesAdapter.add(InvoiceItem(
                        name = it.name,
                        description = it.description,
                        price = it.price.toFloat()
                ))
            }

            // Null entries are dropped, and a null tax_summary gives an empty list; an empty list
            // makes the totals row fall back to the venue's tax mode.
            var taxSummaryList: ArrayList<TaxSummaryItemFragment> = arrayListOf()
            invoice.tax_summary?.filterNotNull()?.forEach {
                taxSummaryList.add(it.taxSummaryItemFragment)
            }

            invoicesAdapter.add(TotalItem(
                    subtotal = invoice.subtotal.toFloat(),
                    taxSummary = taxSummaryList,
                    total = invoice.total.toFloat()
            ))
        }

        // inflater is declared without an initializer, so it must be assigned here before any view
        // holder is created.
        inflater = LayoutInflater.from(activity)
    }

    /**
     * Determines which xml to show based on the item type at the given position
     */
    override fun getItemViewType(position: Int): Int {
        // Returns the Int carried by the row's enum, which onCreateViewHolder later receives as
        // viewType.
        return invoicesAdapter[position].type.type
    }

    override fun getItemCount(): Int {
        return invoicesAdapter.size
    }

    /**
     * Any view type not matched below, including CELL_TOTAL, gets the totals layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == PaymentInvoiceAdapterItemType.SECTION.type) {
            val view = inflater.inflate(R.layout.list_section_w_bold_title_line, parent, false)
            viewHolder = SectionViewHolder(view)
        } else if (viewType == PaymentInvoiceAdapterItemType.CELL_INVOICE.type) {
            val view = inflater.inflate(R.layout.list_item_w_title_subtitle_amount, parent, false)
            viewHolder = InvoiceViewHolder(view)
        } else if (viewType == PaymentInvoiceAdapterItemType.CELL_PLAN.type) {
            val view = inflater.inflate(R.layout.list_item_plan_detail, parent, false)
            viewHolder = PlanViewHolder(view)
        }
        else {
            val view = inflater.inflate(R.layout.invoice_footer_layout_v2, parent, false)
            viewHolder = TotalViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The symbol is read on every bind, defaulting to "$" when no venue is loaded.
        val currencySymbol = APIVenueService.venue?.currencySymbol ?: "$"
        val itemType = invoicesAdapter[position].type

        when (itemType) {
            PaymentInvoiceAdapterItemType.SECTION -> {

                // These casts depend on onCreateViewHolder having built the holder class that
                // matches this row's tag; a mismatch throws ClassCastException.
                val viewHolder: SectionViewHolder = holder as SectionViewHolder
                val item = invoicesAdapter[position] as SectionItem

                viewHolder.titleTextView.text = item.title
                viewHolder.itemView.isClickable = false
            }

            PaymentInvoiceAdapterItemType.CELL_INVOICE -> {

                val viewHolder: InvoiceViewHolder = holder as InvoiceViewHolder
                val item = invoicesAdapter[position] as InvoiceItem

                viewHolder.titleTextView.text = item.name
                // Visibility is set in both branches because holders are recycled; a subtitle
                // hidden for one row would otherwise stay hidden for the next.
                if (item.description.isEmpty()) {
                    viewHolder.subtitleTextView.visibility = View.GONE
                }
                else {
                    viewHolder.subtitleTextView.visibility = View.VISIBLE
                    viewHolder.subtitleTextView.text = item.description
                }

                viewHolder.amountTextView.text = AppUtil.formatCurrencyTwoDecimal(currencySymbol, item.price)
                viewHolder.sectionBottomBorder.visibility = View.VISIBLE
            }

            PaymentInvoiceAdapterItemType.CELL_TOTAL -> {

                val viewHolder: TotalViewHolder = holder as TotalViewHolder
                val item = invoicesAdapter[position] as TotalItem

                viewHolder.subtotalTextView.text = AppUtil.formatCurrencyTwoDecimal(currencySymbol, item.subtotal)
                // Both rows are made visible again on every bind because a recycled holder may
                // have hidden them in the TaxMode.NONE branch below.
                viewHolder.subtotalRow.visibility = View.VISIBLE
                viewHolder.taxRow.visibility = View.VISIBLE

                // Starts at zero and stays zero when there are no tax summaries, so the tax amount
                // then shows as zero.
                var tax: Double = 0.0

                // If there is only one tax summary, then enter tax that was applied in the title
                if (item.taxSummary.size == 1) {

                    val taxTitle = item.taxSummary[0]

                    // A null rate becomes 0; the rate string then goes through
                    // AppUtil.removeAllTrailingZeros before it is put into the label, where %%
                    // prints a literal percent sign.
                    val taxRate = (taxTitle.tax_rate ?: 0).toString()
                    val cleanTaxRateString = AppUtil.removeAllTrailingZeros(taxRate)
                    // total_amount is shown after "on" in the label; null becomes 0 and the value
                    // is converted through Number to Float.
                    val taxOnString = AppUtil.formatCurrency(currencySymbol, ((taxTitle.total_amount ?: 0) as Number).toFloat())

                    if (taxTitle.tax_mode == TaxMode.INCLUSIVE) {
                        viewHolder.taxTitleTextView.text = String.format("Includes tax (%s%% on %s)", cleanTaxRateString, taxOnString)
                    }
                    else {
                        viewHolder.taxTitleTextView.text = String.format("Tax (%s%% on %s)", cleanTaxRateString, taxOnString)
                    }

                    // Only 1 taxTitle guaranteed to be here
                    tax = taxTitle.total_tax ?: 0.0
                }
                // No tax summaries: fall back to the venue's tax mode, hiding the tax rows when no tax applies
                else if (item.taxSummary.isEmpty() && APIVenueService.venue != null) {

                    // INCLUSIVE and exclusive modes keep both rows visible with a zero tax amount;
                    // only NONE hides the subtotal and tax rows.
                    if (APIVenueService.venue!!.membership.taxMode == TaxMode.INCLUSIVE) {
                        viewHolder.taxTitleTextView.text = "Includes tax"
                    }
                    else if (APIVenueService.venue!!.membership.taxMode == TaxMode.NONE) {
                        viewHolder.subtotalRow.visibility = View.GONE
                        viewHolder.taxRow.visibility = View.GONE
                    }
                    else {
                        viewHolder.taxTitleTextView.text = "Tax"
                    }
                }
                // Multiple tax summaries, hide tax rate information breakout
                else {
                    // This branch also runs when there are no summaries and no venue, giving "Tax"
                    // with a sum over an empty list of 0.0.
                    viewHolder.taxTitleTextView.text = "Tax"
                    // Example: summaries with total_tax 1.5 and 2.25 add up to a tax of 3.75; null
                    // totals count as 0.0.
                    item.taxSummary.forEach {
                        tax += it.total_tax ?: 0.0
                    }
                }

                viewHolder.taxTextView.text = AppUtil.formatCurrencyTwoDecimal(currencySymbol, tax.toFloat())
                // The total is the invoice's own total, not subtotal plus tax recomputed here.
                viewHolder.totalTextView.text = AppUtil.formatCurrencyTwoDecimal(currencySymbol, item.total)
            }

            PaymentInvoiceAdapterItemType.CELL_PLAN -> {
                val viewHolder: PlanViewHolder = holder as PlanViewHolder
                val item = invoicesAdapter[position] as PlanItem

                // The heading is chosen from the adapter's plan and allowance fields, with plan
                // checked first, not from the row being bound.
                if (plan != null) {
                    viewHolder.titleTextView.text = "Selected plan"
                }
                else if (allowance != null) {
                    viewHolder.titleTextView.text = "Selected pass"
                }

                viewHolder.subTitleTextView.text = item.title

                // A new listener is set on every bind and replaces the one left by any earlier row
                // that used this holder.
                viewHolder.detailTextView.setOnClickListener {
                    if (plan != null) {
                        // Plan details open for a result, so the result comes back to the hosting
                        // activity with this request code; the pass screen below opens without a
                        // result.
                        activity.startActivityForResult(PlanDetailV2Activity.getStartingIntent(activity.baseContext, plan, false, false, ""), 5761)
                    }
                    else if (allowance != null) {
                        activity.startActivity(ProductBuyActivity.getStartingIntent(activity, allowance, "", null, false, true))
                    }
                }
            }
        }
    }

    /**
     * Each holder looks its views up once when it is created, and binding reuses those references.
     */
    private class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    private class InvoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        internal var subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        internal var amountTextView: TextView = itemView.findViewById(R.id.amountTextView)
        internal var sectionBottomBorder: View = itemView.findViewById(R.id.sectionBottomBorder)
    }

    private class TotalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var subtotalTextView: TextView = itemView.findViewById(R.id.subtotalTextView)
        internal var subtotalRow: TableRow = itemView.findViewById(R.id.subtotalRow)
        internal var taxTitleTextView: TextView = itemView.findViewById(R.id.taxTitleTextView)
        internal var taxRow: TableRow = itemView.findViewById(R.id.taxRow)
        internal var taxTextView: TextView = itemView.findViewById(R.id.taxTextView)
        internal var totalTextView: TextView = itemView.findViewById(R.id.totalTextView)
    }

    private class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        internal var subTitleTextView: TextView = itemView.findViewById(R.id.subTitleTextView)
        internal var detailTextView: TextView = itemView.findViewById(R.id.detailTextView)
    }




    /**
     * Each subclass fixes its own type in its superclass call, so a row's tag always matches the
     * row class that onBindViewHolder casts to.
     */
    open class Item(val type: PaymentInvoiceAdapterItemType)

    class SectionItem(val title: String) : Item(type = PaymentInvoiceAdapterItemType.SECTION)

    class InvoiceItem(val name: String, val description: String, val price: Float) : Item(type = PaymentInvoiceAdapterItemType.CELL_INVOICE)

    /**
     * taxSummary may be empty; its size picks which tax label the totals row shows.
     */
    class TotalItem(val subtotal: Float, val taxSummary: List<TaxSummaryItemFragment>, val total: Float) : Item(type = PaymentInvoiceAdapterItemType.CELL_TOTAL)

    class PlanItem(val title: String) : Item(type = PaymentInvoiceAdapterItemType.CELL_PLAN)

}
