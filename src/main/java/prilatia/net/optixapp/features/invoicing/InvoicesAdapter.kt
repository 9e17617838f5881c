/*
 * Shows invoices in a RecyclerView as a flat list, with a month header before each run of invoices
 * that share the year and month of their due date. invoiceItemList is built at construction and
 * drives the count, view types and binding. If invoicesList changes, call
 * convertInvoiceListToInvoiceItem before notifying the adapter, or positions will not match.
 * Invoice rows show the due day and month, a name, a coloured status, a team or member subtitle
 * and the total, and they report clicks to itemClickListener.
 */
package prilatia.net.optixapp.features.invoicing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar
import java.util.TimeZone

import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.utilities.AppUtil

class InvoicesAdapter(val context: Context, val invoicesList: ArrayList<AccountInvoicesQuery.Data1>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
   */
  private val INVOICE_SECTION = 1
  private val TITLE_SECTION = 2
  private val invoiceItemList = ArrayList<InvoiceItem>()
  private val inflater: LayoutInflater = LayoutInflater.from(context)
  var itemClickListener: InvoiceItemClickListener? = null

  init {
    convertInvoiceListToInvoiceItem()
  }

  /**
   * Rebuilds the rows from scratch. Each invoice is compared only with the one before it, so input
   * that is not sorted by month gets repeated headers.
   */
  fun convertInvoiceListToInvoiceItem() {
    val timeZone = AppUtil.getDeviceTimezone()
    val calendar = AppUtil.getCalendarInstance(timeZone)
    invoiceItemList.clear()
    // -1 never equals a real year-month key, so the first invoice always opens a header.
    var lastMonthYear = -1
    invoicesList.forEach {
      // due_timestamp is in seconds, and Calendar needs milliseconds.
      calendar.timeInMillis = it.due_timestamp * 1000L
      // Month is zero-based, so a due date in March 2024 gives 2024*100+2 = 202402.
      val monthYear = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH)
      if(lastMonthYear < 0 || lastMonthYear != monthYear) {
        // add new section
        invoiceItemList.add(InvoiceItem(TITLE_SECTION, AppUtil.dateStringMMMMYYYY(context, it.due_timestamp, timeZone), null))

        lastMonthYear = monthYear
      }

      // add new Invoice item to list
      invoiceItemList.add(InvoiceItem(INVOICE_SECTION, "", it))
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Delegates with empty payloads, so both paths bind the full row.
    onBindViewHolder(holder, position, mutableListOf())
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    val item = invoiceItemList[position]

    if (holder is TitleHolder) {
      holder.titleTextView.text = item.headerTitle
    }

    if (holder is InvoiceHolder) {
      // Rows without an invoice have nothing to bind.
      val invoice = item.invoice ?: return

      val calendar = AppUtil.getCalendarInstance(TimeZone.getDefault())
      calendar.timeInMillis = invoice.due_timestamp * 1000L
      holder.dateMonthTextView.text = AppUtil.month3Letters(context, calendar.get(Calendar.MONTH))
      // Pads single-digit days, so the 5th shows as "05".
      holder.dateDayTextView.text = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
      holder.invoiceNameTextView.text = ""

      // update invoice name textview
      val invoiceNumber = invoice.number
      // Pending invoices show the status name instead of an invoice number.
      if (invoice.status == InvoiceStatus.PENDING) {
        holder.invoiceNameTextView.text = invoice.status.name
      } else {
        holder.invoiceNameTextView.text = "Invoice #$invoiceNumber"
      }

      holder.statusTextView.text = invoice.status.name
      when (invoice.status) {
        InvoiceStatus.DUE -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.invoice_due))
        InvoiceStatus.OVERDUE -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.invoice_overdue))
        InvoiceStatus.PAID -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.invoice_paid))
        // PROCESSING uses the same colour as PAID.
        InvoiceStatus.PROCESSING -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.invoice_paid))
        InvoiceStatus.VOID -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.invoice_void))
        InvoiceStatus.UPCOMING -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
        InvoiceStatus.PENDING -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
        else -> holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
      }

      // team invoices show the team name, member invoices the member's name
      holder.subtitleNameTextView.text = ""
      when {
        // Elvis binds tighter than '>', so a missing id counts as length 0. A team with a
        // non-empty id is shown ahead of a member.
        invoice.team?.team_id?.length ?: 0 > 0 -> holder.subtitleNameTextView.text = invoice.team?.name ?: ""
        // With no member full name, falls back to the signed-in user's name.
        invoice.member?.memberFragment?.member_id ?: 0 > 0 -> {
          val authenticatedUser = APIAuthService.getAuthenticatedUser(context)
          holder.subtitleNameTextView.text =invoice.member?.user?.userFragment?.fullname ?: authenticatedUser.fullName
        }
      }

      // update cost
      holder.amountTextView.text = AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, invoice.total?.toFloat() ?:0F)

      // The listener is read when the click happens, so it can be set after rows are bound.
      holder.itemView.setOnClickListener { itemClickListener?.onInvoiceClicked(invoice) }
    }
  }

  override fun getItemCount(): Int = invoiceItemList.size

  /**
   * A header or invoice code from InvoiceItem, which onCreateViewHolder uses to pick the layout.
   */
  override fun getItemViewType(position: Int): Int {
    return invoiceItemList[position].itemType
  }

  /**
   * Any type other than INVOICE_SECTION gets a header row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == INVOICE_SECTION) {
      val view = inflater.inflate(R.layout.list_item_dense_w_date_title_subtitle_amount, parent, false)
      InvoiceHolder(view)
    } else {
      val view = inflater.inflate(R.layout.list_section_dense_w_title, parent, false)
      TitleHolder(view)
    }
  }

  /**
   * Looks up the row's views once per holder so that binding can reuse them.
   */
  class InvoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val dateMonthTextView = itemView.findViewById(R.id.dateMonthTextView) as TextView
    val dateDayTextView = itemView.findViewById(R.id.dateDayTextView) as TextView
    val invoiceNameTextView = itemView.findViewById(R.id.titleTextView) as TextView
    val subtitleNameTextView = itemView.findViewById(R.id.subtitleTextView) as TextView
    val amountTextView = itemView.findViewById(R.id.amountTextview) as TextView

    val statusTextView = itemView.findViewById(R.id.statusTextView) as TextView
  }

  class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
  }

  /**
   * Header rows carry a title and a null invoice, and invoice rows carry an empty title.
   */
  class InvoiceItem (val itemType: Int, val headerTitle: String, var invoice: AccountInvoicesQuery.Data1? = null)


  // action listener
  interface InvoiceActionListener

  /**
   * Receives the invoice bound to the row that was tapped.
   */
  interface InvoiceItemClickListener: InvoiceActionListener {
    fun onInvoiceClicked(invoice: AccountInvoicesQuery.Data1)
  }

}
