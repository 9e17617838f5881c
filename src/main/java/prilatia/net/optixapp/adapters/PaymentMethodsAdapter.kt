/*
 * Maps list positions onto a payment-method list kept in this adapter. HEADER_ROWS shifts every
 * method by two: a method's index is its position minus two, and any position past the methods is
 * the add row. selectedPaymentMethodIndex holds a method index, not a position. Its setter redraws
 * the list, so setPaymentMethods and removePaymentMethod both reset it to the first default method
 * and redraw through it. getView picks among three row types and resets every field of a reused
 * row.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.PaymentMethod

/**
 * The list of one account's payment methods: two header rows (the account's name and a hint),
 * then one row per method (list positions 2..n+1), then the row that adds one (n+2). In the edit
 * type the default method is marked and unverified bank accounts carry a "Verify" mark; in the
 * confirm type the selected method is checked.
 */
class PaymentMethodsAdapter(
    context: Context,
    private var paymentMethods: ArrayList<PaymentMethod>,
    private val name: String?,
    private val type: AdapterType
) : BaseAdapter() {

    enum class AdapterType { EditType, ConfirmType }

    private val inflater = LayoutInflater.from(context)
    /**
     * The second header row's text depends on whether the list is for editing or for confirming a
     * choice.
     */
    private val hint = context.getString(if (type == AdapterType.EditType) R.string.PaymentMethods_edit_hint else R.string.PaymentMethods_confirm_hint)
    private val addText = context.getString(R.string.PaymentMethods_add)
    private val defaultText = context.getString(R.string.PaymentMethods_default)

    /** The index (among the methods) of the default or selected method; -1 for none. */
    var selectedPaymentMethodIndex: Int = defaultIndex()
        set(value) {
            // Each change redraws the list, so moving the check or the default mark needs no
            // separate refresh.
            field = value
            notifyDataSetChanged()
        }

    val numberOfPaymentOptions: Int
        get() = paymentMethods.size

    /**
     * Takes a method index, not a list position; callers holding a position must subtract the two
     * header rows first.
     */
    fun getPaymentOptionAtIndex(index: Int): PaymentMethod = paymentMethods[index]

    fun setPaymentMethods(methods: ArrayList<PaymentMethod>) {
        // Keeps the caller's list object, then resets the selection to that list's default method.
        paymentMethods = methods
        selectedPaymentMethodIndex = defaultIndex()
    }

    fun removePaymentMethod(method: PaymentMethod) {
        // Builds a new list without every method sharing the removed one's paymentId, so the
        // caller's list is left unchanged.
        paymentMethods = ArrayList(paymentMethods.filter { it.paymentId != method.paymentId })
        // Any choice made in the list is dropped here and the selection goes back to the default
        // method.
        selectedPaymentMethodIndex = defaultIndex()
    }

    /**
     * indexOfFirst gives the first method marked default, or -1 when none is, which checks no row.
     */
    private fun defaultIndex(): Int = paymentMethods.indexOfFirst { it.defaultCard }

    /**
     * The rows are the methods plus two header rows plus the add row; for example, 3 methods give
     * 6 rows.
     */
    override fun getCount(): Int = paymentMethods.size + HEADER_ROWS + 1

    /**
     * Header positions and the add row return null: position 0 asks for index -2, and position n+2
     * asks for index n.
     */
    override fun getItem(position: Int): Any? = paymentMethods.getOrNull(position - HEADER_ROWS)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 3

    /**
     * With 3 methods, positions 0 and 1 are headers (type 0), 2 to 4 are methods (type 1), and 5
     * is the add row (type 2).
     */
    override fun getItemViewType(position: Int): Int = when {
        position < HEADER_ROWS -> 0
        position < HEADER_ROWS + paymentMethods.size -> 1
        else -> 2
    }

    /**
     * Only the two header rows are disabled, so taps reach the methods and the add row.
     */
    override fun isEnabled(position: Int): Boolean = position >= HEADER_ROWS

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Each type gets its own recycled views, as getViewTypeCount is 3, so a header row is
        // never handed a method row's view.
        if (getItemViewType(position) == 0) {
            val view = convertView ?: inflater.inflate(R.layout.list_section_w_title, parent, false)
            // Position 0 shows the account's name with a top border; position 1 shows the hint
            // without one.
            view.findViewById<TextView>(R.id.titleTextView).text = if (position == 0) name else hint
            view.findViewById<View>(R.id.sectionTopBorder).visibility = if (position == 0) View.VISIBLE else View.GONE
            return view
        }
        val view = convertView ?: inflater.inflate(R.layout.list_item_payment_method, parent, false)
        val image = view.findViewById<ImageView>(R.id.paymentImageView)
        val nameView = view.findViewById<TextView>(R.id.paymentNameTextView)
        val between = view.findViewById<TextView>(R.id.paymentBetweenTextView)
        val number = view.findViewById<TextView>(R.id.paymentIdTextView)
        val default = view.findViewById<TextView>(R.id.paymentDefaultTextView)
        val radio = view.findViewById<RadioButton>(R.id.paymentRadioButton)
        val alert = view.findViewById<TextView>(R.id.paymentAlertButton)
        val index = position - HEADER_ROWS
        val method = paymentMethods.getOrNull(index)
        // Headers are already handled above, so a null method here can only mean the add row.
        if (method == null) {
            image.setImageResource(R.drawable.asset_icon_add_new)
            nameView.text = addText
            between.visibility = View.GONE
            number.visibility = View.GONE
            default.visibility = View.GONE
            radio.visibility = View.GONE
            // Every element that method rows show is hidden here, so a reused view shows no values
            // left from an earlier row.
            alert.visibility = View.GONE
            return view
        }
        image.setImageResource(method.paymentMethodType.imageResourceId)
        nameView.text = method.typeName
        between.visibility = View.VISIBLE
        number.visibility = View.VISIBLE
        number.text = method.last4
        // Adding back the two header rows gives the position: index 0 is list position 2.
        val selected = index == selectedPaymentMethodIndex
        default.text = defaultText
        default.visibility = if (type == AdapterType.EditType && selected) View.VISIBLE else View.GONE
        radio.visibility = if (type == AdapterType.ConfirmType) View.VISIBLE else View.GONE
        radio.isChecked = selected
        // The alert shows only for a bank account that is not verified; other payment types never
        // show it.
        alert.visibility = if (method.paymentType == PaymentMethod.PaymentType.BANK_ACCOUNT && !method.isVerified) View.VISIBLE else View.GONE
        return view
    }

    companion object {
        private const val HEADER_ROWS = 2
    }
}
