/*
 * Builds a RecyclerView list from an invoice's payment options so the user can choose how to pay.
 * constructTable sorts the options into stored and checkout groups, decides which one is selected,
 * and flattens everything into cell items. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then turn each cell into a row. The selected and default options are kept
 * between calls, so a later call keeps the user's choice unless it is gone from the new list or
 * the default changed. Tapping an option row records it, tells the listener and rebuilds the list;
 * tapping the add row only tells the listener.
 */
package prilatia.net.optixapp.features.payments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.PaymentMethodType
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment
import prilatia.net.optixapp.type.InvoicePaymentOptionType
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The adapter owns its selection state: callers feed it options through constructTable and read
 * the result from selectedPaymentMethod.
 */
class InvoicePaymentAdapter(
    context: Context,
    private val listener: InvoicePaymentAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks the host gets for row taps; onPaymentOptionTapped runs after the new selection is
     * stored but before the list is rebuilt.
     */
    interface InvoicePaymentAdapterListener {
        fun onPaymentOptionTapped(option: InvoicePaymentOptionFragment)
        fun onAddPaymentMethodTapped()
    }

    /**
     * The numbers are the view-type ids handed to RecyclerView, so each entry needs a distinct
     * one.
     */
    private enum class InvoicePaymentAdapterItemType(val type: Int) {
        CELL_SECTION(1),
        CELL_PAYMENT_OPTION(2),
        CELL_ADD_PAYMENT_METHOD(3),
        SPACER(4);

        companion object {
            /**
             * Throws if no entry has the number; getItemViewType only returns numbers taken from
             * these entries, so lookups coming from the adapter always match.
             */
            fun fromInt(value: Int) = values().first { it.type == value }
        }
    }

    private class ViewHolderSection(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    /**
     * Holds the views of an option row; the add-row holder below reads some of the same ids from
     * the same layout.
     */
    private class ViewHolderPaymentOption(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iconImageView: ImageView = itemView.findViewById(R.id.paymentImageView)
        val brandTextView: TextView = itemView.findViewById(R.id.paymentNameTextView)
        val betweenTextView: TextView = itemView.findViewById(R.id.paymentBetweenTextView)
        val numberTextView: TextView = itemView.findViewById(R.id.paymentIdTextView)
        val defaultTextView: TextView = itemView.findViewById(R.id.paymentDefaultTextView)
        val radioButton: RadioButton = itemView.findViewById(R.id.paymentRadioButton)
        val alertButton: TextView = itemView.findViewById(R.id.paymentAlertButton)
    }

    private class ViewHolderAddPaymentMethod(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iconImageView: ImageView = itemView.findViewById(R.id.paymentImageView)
        val brandTextView: TextView = itemView.findViewById(R.id.paymentNameTextView)
        val betweenTextView: TextView = itemView.findViewById(R.id.paymentBetweenTextView)
        val numberTextView: TextView = itemView.findViewById(R.id.paymentIdTextView)
    }

    private class ViewHolderSpacer(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Base of the flattened list entries; its type picks the row layout and the holder.
     */
    private open class CellItem(
        val type: InvoicePaymentAdapterItemType
    )

    private class CellSection(
        val text: String
    ): CellItem(InvoicePaymentAdapterItemType.CELL_SECTION)

    /**
     * selected is fixed when the list is built, so a row's radio state changes only through a
     * rebuild.
     */
    private class CellPaymentOption(
        val payment: InvoicePaymentOptionFragment,
        val selected: Boolean
    ): CellItem(InvoicePaymentAdapterItemType.CELL_PAYMENT_OPTION)

    private class CellAddPaymentMethod(
        val text: String
    ): CellItem(InvoicePaymentAdapterItemType.CELL_ADD_PAYMENT_METHOD)

    private class CellSpacer: CellItem(InvoicePaymentAdapterItemType.SPACER)

    /**
     * Kept so a row tap can rebuild the list from the same input.
     */
    private var paymentOptions: List<InvoiceFragment.Payment_option> = listOf()
    private var items: ArrayList<CellItem> = arrayListOf()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Readable by the host to learn the current choice, but changed only inside the adapter; it is
     * null before the first constructTable call.
     */
    var selectedPaymentMethod: InvoicePaymentOptionFragment? = null
        private set
    /**
     * The default seen in the previous constructTable call; comparing it with the new default lets
     * a changed default override the user's choice.
     */
    private var defaultPaymentMethod: InvoicePaymentOptionFragment? = null

    fun constructTable(paymentOptions: List<InvoiceFragment.Payment_option>) {
        this.paymentOptions = paymentOptions
        var storedPaymentMethods: ArrayList<InvoicePaymentOptionFragment> = arrayListOf()
        var otherPaymentMethods: ArrayList<InvoicePaymentOptionFragment> = arrayListOf()
        var newDefaultPaymentMethod: InvoicePaymentOptionFragment? = null
        
        // A kept selection survives only if an equal option, judged by isSamePaymentOption, is
        // still in the new list; otherwise it is cleared so the default or the first entry can
        // take over.
        if (selectedPaymentMethod != null) {
            val selectedPaymentMethodHasNotChanged = paymentOptions.any { isSamePaymentOption(it.invoicePaymentOptionFragment, selectedPaymentMethod!!) }
            if (!selectedPaymentMethodHasNotChanged) {
                selectedPaymentMethod = null
            }
        }

        for (paymentOptionContainer in paymentOptions) {
            val paymentOption = paymentOptionContainer.invoicePaymentOptionFragment
            // If several options are flagged is_default, the last one wins, and it is noted
            // whatever its type.
            if (paymentOption.is_default) {
                newDefaultPaymentMethod = paymentOption
            }
            when (paymentOption.type) {
                InvoicePaymentOptionType.STORED -> {
                    // Stored options without stored_pm are left out of the rows and cannot be
                    // picked here.
                    if (paymentOption.stored_pm != null) {
                        storedPaymentMethods.add(paymentOption)
                        // With no kept selection, a default option becomes selected as soon as it
                        // is met.
                        if (selectedPaymentMethod == null && paymentOption.is_default) {
                            selectedPaymentMethod = paymentOption
                        }
                    }
                }
                InvoicePaymentOptionType.CHECKOUT -> {
                    otherPaymentMethods.add(paymentOption)
                    if (selectedPaymentMethod == null && paymentOption.is_default) {
                        selectedPaymentMethod = paymentOption
                    }
                }
                else -> Unit
            }
        }

        // Applies only when both an old and a new default exist: if the default moved, say from
        // card A to card C while the user had picked B, the selection jumps to C. On the first
        // call there is no old default, so the kept or default choice stands.
        if (
            newDefaultPaymentMethod != null && 
            defaultPaymentMethod != null
        ) {
            if (!isSamePaymentOption(newDefaultPaymentMethod, defaultPaymentMethod!!)) {
                selectedPaymentMethod = newDefaultPaymentMethod
            }
        }
        // Fallback order is the first stored option, then the first checkout option; with both
        // groups empty the selection stays null.
        if (selectedPaymentMethod == null) {
            if (storedPaymentMethods.size > 0) {
                selectedPaymentMethod = storedPaymentMethods[0]
            } else if (otherPaymentMethods.size > 0) {
                selectedPaymentMethod = otherPaymentMethods[0]
            }
        }
        // Stored after the comparison above so the next call compares against this call's default.
        defaultPaymentMethod = newDefaultPaymentMethod

        // Row order is a section header, the stored rows and the add row. If there are checkout
        // options, a spacer, their header and their rows follow. Two closing spacers always end
        // the list, so two stored options and one checkout option give 9 items.
        val items = arrayListOf<CellItem>()

        items.add(CellSection("Stored payment methods"))
        for (storedPaymentMethod in storedPaymentMethods) {
            if (selectedPaymentMethod != null) {
                val isSelected = isSamePaymentOption(selectedPaymentMethod!!, storedPaymentMethod)
                items.add(CellPaymentOption(storedPaymentMethod, isSelected))
            } else {
                items.add(CellPaymentOption(storedPaymentMethod, false))
            }
        }
        items.add(CellAddPaymentMethod("Add new payment method"))
        if (otherPaymentMethods.isNotEmpty()) {
            items.add(CellSpacer())
            items.add(CellSection("Other payment methods"))
            for (otherPaymentMethod in otherPaymentMethods) {
                // The assertion holds because, with checkout options present, the fallback above
                // sets a selection if nothing else did.
                val isSelected = isSamePaymentOption(selectedPaymentMethod!!, otherPaymentMethod)
                items.add(CellPaymentOption(otherPaymentMethod, isSelected))
            }
        }
        items.add(CellSpacer())
        items.add(CellSpacer())

        this.items = items
        // Every row is redrawn, since the selection may move between any two rows.
        notifyDataSetChanged()
    }

    private fun isSamePaymentOption(
        option1: InvoicePaymentOptionFragment,
        option2: InvoicePaymentOptionFragment
    ): Boolean {
        // Options match only when their type and name are equal. A stored option must also have
        // the same nested payment method id, and a checkout option the same url. Two stored
        // options whose ids are both null count as the same, and any other type never matches.
        if (
            option1.type != option2.type ||
            option1.name != option2.name
        ) {
            return false
        } 
        if (
            option1.type == InvoicePaymentOptionType.STORED &&
            option1.stored_pm?.paymentMethodFragment?.id == option2.stored_pm?.paymentMethodFragment?.id
        ) {
            return true
        } 
        if (
            option1.type == InvoicePaymentOptionType.CHECKOUT &&
            option1.url == option2.url
        ) {
            return true
        } 
        return false
    }

    /**
     * Returns the enum's number, which onCreateViewHolder maps back through fromInt.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (InvoicePaymentAdapterItemType.fromInt(viewType)) {
            InvoicePaymentAdapterItemType.CELL_SECTION -> {
                val view = inflater.inflate(R.layout.list_section_w_title, parent, false)
                // The top border is hidden on every section header.
                view.findViewById<View>(R.id.sectionTopBorder).visibility = View.INVISIBLE

                return ViewHolderSection(view)
            }
            InvoicePaymentAdapterItemType.CELL_PAYMENT_OPTION -> {
                val view = inflater.inflate(R.layout.list_item_payment_method, parent, false)
                val viewHolder = ViewHolderPaymentOption(view)
                // The radio button is made visible and not focusable when the row is created, so
                // binding only sets its checked state.
                viewHolder.radioButton.visibility = View.VISIBLE
                viewHolder.radioButton.isFocusable = false
                return viewHolder
            }
            InvoicePaymentAdapterItemType.CELL_ADD_PAYMENT_METHOD -> {
                val view = inflater.inflate(R.layout.list_item_payment_method, parent, false)
                val viewHolder = ViewHolderAddPaymentMethod(view)
                // The add row reuses the option row layout, so the two text views used for the
                // number part are hidden.
                viewHolder.betweenTextView.visibility = View.GONE
                viewHolder.numberTextView.visibility = View.GONE
                return viewHolder
            }
            InvoicePaymentAdapterItemType.SPACER -> {
                val view = inflater.inflate(R.layout.list_item_blank, parent, false)
                val viewHolder = ViewHolderSpacer(view)
                // The height comes from AppUtil.dpToPixel(8.0f); the width is read from the newly
                // inflated view.
                viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(
                    viewHolder.itemView.width,
                    AppUtil.dpToPixel(8.0f)
                )
                return viewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {
            InvoicePaymentAdapterItemType.CELL_SECTION -> {
                val viewHolder = holder as ViewHolderSection
                viewHolder.textView.text = (items[position] as CellSection).text
            }
            InvoicePaymentAdapterItemType.CELL_PAYMENT_OPTION -> {
                val viewHolder = holder as ViewHolderPaymentOption
                val item = (items[position] as CellPaymentOption)

                // Holders are recycled between stored and checkout rows, so each branch sets the
                // visibility of the between and number views again instead of relying on the
                // layout.
                when (item.payment.type) {
                    InvoicePaymentOptionType.STORED -> {
                        // The icon is looked up by PaymentMethodType.safeValueOf from the card
                        // brand, passing an empty string when there is no brand.
                        viewHolder.iconImageView.setImageResource(
                            PaymentMethodType.safeValueOf(item.payment.stored_pm?.paymentMethodFragment?.card_brand ?: "").imageResourceId
                        )
                        viewHolder.betweenTextView.visibility = View.VISIBLE
                        viewHolder.numberTextView.visibility = View.VISIBLE
                        val storedPaymentMethod = item.payment.stored_pm?.paymentMethodFragment
                        storedPaymentMethod?.let { storedPaymentMethod ->
                            if (storedPaymentMethod.type == "card") {
                                viewHolder.brandTextView.text = storedPaymentMethod.card_brand ?: "Card"
                                // Blank digits leave only the brand; otherwise the row reads, for
                                // example, "Card ending in 1234" when card_brand is null.
                                if (storedPaymentMethod.card_last_four_digits.isNullOrBlank()) {
                                    viewHolder.betweenTextView.text = ""
                                    viewHolder.numberTextView.text = ""
                                } else {
                                    viewHolder.betweenTextView.text = " ending in "
                                    viewHolder.numberTextView.text = storedPaymentMethod.card_last_four_digits
                                }
                            } else if (storedPaymentMethod.type == "bank_account") {
                                viewHolder.brandTextView.text = storedPaymentMethod.card_brand ?: "Bank account"
                                // Same pattern for bank accounts, using the display digits after "
                                // with number ".
                                if (storedPaymentMethod.bank_account_display_digits.isNullOrBlank()) {
                                    viewHolder.betweenTextView.text = ""
                                    viewHolder.numberTextView.text = ""
                                } else {
                                    viewHolder.betweenTextView.text = " with number "
                                    viewHolder.numberTextView.text = storedPaymentMethod.bank_account_display_digits
                                }
                            } else {
                                viewHolder.brandTextView.text = storedPaymentMethod.card_brand ?: "Payment account"
                                viewHolder.betweenTextView.text = ""
                                viewHolder.numberTextView.text = ""
                            }
                        } ?: run {
                            // With no nested payment method at all, the row shows a generic label
                            // and no number.
                            viewHolder.brandTextView.text = "Payment account"
                            viewHolder.betweenTextView.text = ""
                            viewHolder.numberTextView.text = ""
                        }
                    }
                    InvoicePaymentOptionType.CHECKOUT -> {
                        viewHolder.iconImageView.setImageResource(
                            PaymentMethodType.safeValueOf(item.payment.name).imageResourceId
                        )
                        // Checkout rows show only their name, which also picks the icon.
                        viewHolder.brandTextView.text = item.payment.name
                        viewHolder.betweenTextView.visibility = View.GONE
                        viewHolder.numberTextView.visibility = View.GONE
                    }
                    InvoicePaymentOptionType.UNKNOWN -> TODO()
                    InvoicePaymentOptionType.UNKNOWN__ -> TODO()
                }

                // The default label follows is_default only, whichever option is selected.
                if (item.payment.is_default) {
                    viewHolder.defaultTextView.text = "Default payment method"
                    viewHolder.defaultTextView.visibility = View.VISIBLE
                } else {
                    viewHolder.defaultTextView.visibility = View.GONE
                }

                viewHolder.radioButton.isChecked = item.selected

                // is_verified can be null. Null is treated like false, so the alert shows unless
                // the value is explicitly true.
                if (item.payment.type == InvoicePaymentOptionType.STORED && item.payment.is_verified != true) {
                    viewHolder.alertButton.visibility = View.VISIBLE
                    viewHolder.alertButton.text = "!"
                } else {
                    viewHolder.alertButton.visibility = View.GONE
                }

                // Each bind replaces the row's earlier listener. A tap stores the selection,
                // notifies the host, which can already read selectedPaymentMethod, and then
                // rebuilds so the radio buttons move; the rebuild keeps this choice because it is
                // still in paymentOptions.
                viewHolder.itemView.setOnClickListener {
                    selectedPaymentMethod = item.payment
                    listener.onPaymentOptionTapped(item.payment)
                    constructTable(paymentOptions)
                }
            }
            InvoicePaymentAdapterItemType.CELL_ADD_PAYMENT_METHOD -> {
                val viewHolder = holder as ViewHolderAddPaymentMethod
                val item = (items[position] as CellAddPaymentMethod)
                viewHolder.iconImageView.setImageResource(R.drawable.asset_icon_add_new)
                viewHolder.brandTextView.text = item.text
                // This only notifies the host; the selection and the rows stay as they are.
                viewHolder.itemView.setOnClickListener {
                    listener.onAddPaymentMethodTapped()
                }
            }
            InvoicePaymentAdapterItemType.SPACER -> {
                // view has already been configured
            }
        }
    }

}
