/*
 * Shows the detail of one invoice and lets the user pay for it, email it or report an issue with
 * it. onCreate injects the repositories, builds the view model, attaches this activity as its
 * view, hands it the launching intent and asks it to load. The view model reaches the screen
 * through showInvoice, showRefreshing, showError and close. showInvoice fills the header fields
 * and rebuilds the list's header, footer and adapter, then fills the tax, totals, transaction and
 * note sections and sets up the pay button. Menu actions open a text-input dialog whose answer
 * returns through onReturnText, tagged 1 for an email address and any other value for an issue
 * report.
 */
package prilatia.net.optixapp.features.invoicing

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import kotlin.math.abs

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.InvoiceDetailItemAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.payments.ui.InvoicePaymentActivity
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.type.TaxMode
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.findTextView

/**
 * Implements both the lifecycle view, for calls from the view model, and the dialog callback, for
 * text typed into the email and issue dialogs.
 */
class InvoiceDetailActivity : GenericActivity(), InvoiceDetailLifecycle.View, TextInputDialogFragment.TextInputDialogInterface {

    /**
     * Extra keys and invoice-type values shared by the intent builders below and by the view
     * model, which reads them from the intent in initState.
     */
    companion object {
        const val EXTRA_ID = "extra:id"
        const val EXTRA_INVOICE_TYPE = "extra:invoice_type"
        const val EXTRA_INVOICE_EXPECTED_TIMESTAMP = "extra:invoice_expected_timestamp"
        const val EXTRA_ACCESS_TOKEN = "extra:access_token"

        /**
         * Only INVOICE_TYPE_NORMAL_INVOICE is compared in this file, in onCreateOptionsMenu;
         * INVOICE_TYPE_ACCESS_TOKEN is always set by the token-based intent builder.
         */
        const val INVOICE_TYPE_NORMAL_INVOICE = 0
        const val INVOICE_TYPE_MEMBER_DRAFT = 1
        const val INVOICE_TYPE_TEAM_DRAFT = 2
        const val INVOICE_TYPE_ACCESS_TOKEN = 3

        /**
         * Passed as the request code when the payment screen is started in setupFab;
         * onActivityResult checks only the result code, not this value.
         */
        const val CONFIRM_PAYMENT_RESULT_CODE = 2

        /**
         * Builds the intent for an invoice known by id; the expected timestamp may be null and is
         * stored as given.
         */
        fun getStartingIntent(context: Context, id: Int, type: Int, expectedInvoicingTimestamp: Int?): Intent {
            val intent = Intent(context, InvoiceDetailActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_INVOICE_TYPE, type)
            intent.putExtra(EXTRA_INVOICE_EXPECTED_TIMESTAMP, expectedInvoicingTimestamp)

            return intent
        }

        /**
         * Token-based launch: no id extra is set, and the type is always
         * INVOICE_TYPE_ACCESS_TOKEN.
         */
        fun getStartingIntent(context: Context, accessToken: String): Intent {
            val intent = Intent(context, InvoiceDetailActivity::class.java)
            intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            intent.putExtra(EXTRA_INVOICE_TYPE, INVOICE_TYPE_ACCESS_TOKEN)

            return intent
        }
    }

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var paymentRepository: PaymentRepository

    /**
     * Created in onCreate; every call goes through ?., so a call made before creation does
     * nothing.
     */
    private var viewModel: InvoiceDetailLifecycle.ViewModel? = null

    // Views
    private lateinit var statusTextView: TextView
    private lateinit var dueDateTextView: TextView
    private lateinit var invoiceNumTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var itemsListView: ListView

    private lateinit var payFloatingActionButton: FloatingActionButton
    /**
     * Header and footer are inflated again on each showInvoice, so these hold the latest ones for
     * removal on the next call.
     */
    private var itemsListHeaderView: View? = null
    private var itemsListFooterView: View? = null
    /**
     * Starts hidden in onCreate and is shown only once a non-pending invoice is displayed.
     */
    private lateinit var invoiceDateLayout: View

    // Override: Activity


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        requireVenueInfo = true

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invoice_detail)

        // Must run before the view model is built, since reading an uninjected lateinit repository
        // would throw.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = InvoiceDetailViewModel(PrilatiaApplication.instance(this), paymentRepository, venueRepository)
        // Attached before initState, so a close or the first refresh reaches the screen.
        viewModel?.onViewAttached(this)
        viewModel?.initState(intent)

        setupDefaultToolbar(R.string.invoiceDetailTitle)

        // All lateinit views are bound before loadInvoice, because showInvoice writes to them.
        itemsListView = findViewById(R.id.itemsListView)
        dueDateTextView = findViewById(R.id.dueDateTextView)
        titleTextView = findViewById(R.id.detailTitleTextView)
        statusTextView = findViewById(R.id.statusTextView)
        invoiceNumTextView = findViewById(R.id.invoiceNumberTextView)
        invoiceDateLayout = findViewById(R.id.invoiceDateLayout)
        invoiceDateLayout.visibility = View.GONE

        viewModel?.loadInvoice()
    }

    override fun onResume() {
        super.onResume()

        // Paired with onPause: apart from the first attach in onCreate, the view is attached only
        // while the activity is resumed.
        viewModel?.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()

        viewModel?.onViewDetached()
    }


    /**
     * The request code is not checked, and any other result code leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Payment completed: pass the result on and close
        if (resultCode == 1051) {
            setResult(1051)
            finish()
        }
    }

    /**
     * Normal invoices always get a menu, with or without the report item depending on the feature
     * flag. Other types get the no-send menu only when that flag is on, and no menu otherwise. The
     * type is read from the view model when the menu is built.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if(viewModel?.getInvoiceType() == INVOICE_TYPE_NORMAL_INVOICE){
            if(Features.with(this).hasFeature("feature.report_issues")){
                menuInflater.inflate(R.menu.action_menu_invoice_detail, menu)
            }else{
                menuInflater.inflate(R.menu.action_menu_invoice_detail_no_report, menu)
            }
        }else {
            if(Features.with(this).hasFeature("feature.report_issues")) {
                menuInflater.inflate(R.menu.action_menu_invoice_detail_no_send, menu)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for the items handled here; any other item is passed to the superclass and its
     * answer is returned.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        var selected = true

        when (menuItem.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.invoice_detail_menu_send_invoice -> setupEmailButton()
            // This menu id opens the issue-report dialog.
            R.id.invoice_detail_menu_cancel -> setupReportIssue()
            else -> selected = super.onOptionsItemSelected(menuItem)
        }

        return selected
    }

    // private

    @SuppressLint("RestrictedApi")
    private fun setupFab(detailInvoice: InvoiceFragment) {
        // Looked up on every showInvoice, and the click listener is replaced each time, so a click
        // always uses the invoice shown last.
        payFloatingActionButton = findViewById(R.id.payFloatingButton)

        payFloatingActionButton.setOnClickListener {
            // The invoice's organization id, parsed to an int, must equal the current venue id;
            // otherwise an error dialog is shown and nothing is started.
            if (AppUtil.parseStringToInt(detailInvoice.organization.organizationFragment.organization_id) != venueRepository.venueId) {
                ErrorInfoDialogUtil(
                    this,
                    ErrorInfo(
                        ErrorOrigin.CUSTOM,
                        "Incorrect Organization",
                        "Please switch to the corresponding organization and try again."
                    ),
                    ErrorInfoDialogUtil.Ok()
                )
                return@setOnClickListener
            }

            // An invoice for another member may still be paid if it belongs to a team; only a
            // missing team blocks the payment.
            val userMemberId = APIAuthService.getMemberId(this)

            // See if the invoice is for the user or the team
            if (detailInvoice.member?.memberFragment?.member_id != userMemberId) {
                // A missing team and a team without an id both become -1, the value that triggers
                // the error below.
                val teamId = if (detailInvoice.team != null) detailInvoice.team?.team_id ?: -1 else -1
                if (teamId == -1) {
                    ErrorInfoDialogUtil(
                        this,
                        ErrorInfo(
                            ErrorOrigin.CUSTOM,
                            "Incorrect User",
                            "Please log in using the corresponding user and try again."
                        ),
                        ErrorInfoDialogUtil.Ok()
                    )
                    return@setOnClickListener
                }
            }

            val intent = Intent(this, InvoicePaymentActivity::class.java)
            // The whole invoice travels to the payment screen as a JSON string under this key.
            intent.putExtra("extra:invoiceFragmentGson", Gson().toJson(detailInvoice))

            startActivityForResult(intent, CONFIRM_PAYMENT_RESULT_CODE)
        }

        // Paid, processing and void invoices always hide the button. Any other status hides it
        // when the venue has no payment method or the total is zero or less; a null total counts
        // as 0, so a credit total of -5.0 also hides it. Only then does is_payable decide.
        if (detailInvoice.status == InvoiceStatus.PAID ||
            detailInvoice.status == InvoiceStatus.PROCESSING ||
            detailInvoice.status == InvoiceStatus.VOID
        ) {
            payFloatingActionButton.hide()
        } else {
            if (!VenueSettings.with(this).hasAnyPaymentMethods() || detailInvoice.total ?: 0.0 <= 0) {
                payFloatingActionButton.hide()
                // Returning here skips the is_payable check below.
                return
            }

            if (detailInvoice.is_payable)
                payFloatingActionButton.show()
            else
                payFloatingActionButton.hide()
        }
    }


    private fun setupEmailButton() {
        // Any dialog already shown under the "dialog" tag is removed in the same transaction, and
        // the transaction goes on the back stack, so only one input dialog exists at a time.
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        // The field starts with the signed-in user's email, or empty when there is no such user.
        val email = APIAuthService.getAuthenticatedUser(this)?.email ?: ""

        // The 1 passed here is the dialog type that onReturnText uses to treat the answer as an
        // email address.
        val textInputDialogFragment = TextInputDialogFragment
            .newInstance(
                "Email a print-ready invoice",
                "Please enter the recipient's email address below",
                email,
                1,
                InputType.TYPE_CLASS_TEXT,
                false, false, true
            )

        textInputDialogFragment.show(ft, "dialog")
    }

    private fun setupReportIssue(){
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        // Same dialog pattern as the email one, with an empty starting text and dialog type 2.
        val textInputDialogFragment = TextInputDialogFragment
            .newInstance(
                "Report invoice issue",
                "Please enter the issue detail below",
                "",
                2,
                InputType.TYPE_CLASS_TEXT,
                false, false, true
            )

        textInputDialogFragment.show(ft, "dialog")
    }

    /**
     * Type 1 answers must match the email pattern; an invalid one only shows a toast and the
     * dialog is not reopened. Every other type, including 2, is sent as an issue report.
     */
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        if(dialogType == 1){
            if (AppUtil.validateEmailStringPattern(text)) {
                viewModel?.sendEmail(text)
            } else {
                Toast.makeText(
                    this,
                    "Please use correct email address.",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }else{
            viewModel?.reportIssue(text)
        }
    }

    // Override: InvoiceDetailLifecycleView


    override fun close() {
        finish()
    }

    override fun showRefreshing(refreshing: Boolean) {
        if (refreshing) {
            showLoadingScreen()
        } else {
            hideLoadingScreen(false)
        }
    }

    override fun showInvoice(detailInvoice: InvoiceFragment) {
        // Removal of the earlier header and footer is keyed on whether a header reference exists
        // from a previous call.
        if (itemsListHeaderView != null) {
            itemsListView.removeHeaderView(itemsListHeaderView)
            itemsListView.removeFooterView(itemsListFooterView)
        }

        val adapter = InvoiceDetailItemAdapter(this, detailInvoice)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The items header is added only when the invoice has items, and it is not selectable.
        if (!detailInvoice.items.isEmpty()) {
            itemsListHeaderView = inflater.inflate(R.layout.list_section_dense_w_title, itemsListView, false)
            itemsListHeaderView!!.findViewById<TextView>(R.id.titleTextView).text =
                getString(R.string.invoice_detail_items)
            itemsListHeaderView?.findViewById<View>(R.id.sectionTopBorder)?.visibility =
                View.INVISIBLE
            itemsListView.addHeaderView(itemsListHeaderView, null, false)
        }

        // A fresh footer on each call means the tax and transaction rows added later start from
        // empty layouts instead of piling up across refreshes.
        itemsListFooterView = inflater.inflate(R.layout.invoice_footer_layout, itemsListView, false)

        // Each status sets its own text and colour; PENDING also hides the status line.
        when (detailInvoice.status) {
            InvoiceStatus.PAID -> {
                val invText = StringBuilder().also {
                    it.append("PAID ")
                    // A null paid timestamp is passed as 0 to the date formatter.
                    it.append(AppUtil.dateStringMMMD_YYYY(this, detailInvoice.paid_timestamp ?: 0, TimeZone.getDefault()))
                }.toString()
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_paid))
                // The whole string is upper-cased, including the month name produced by the date
                // formatter.
                statusTextView.text = invText.uppercase(Locale.getDefault())
            }
            InvoiceStatus.PROCESSING -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_paid))
                statusTextView.text = "PROCESSING"
            }
            InvoiceStatus.VOID -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_void))
                statusTextView.text = "VOID"
            }
            InvoiceStatus.PENDING -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.black_secondary))
                statusTextView.text = "PENDING"
                statusTextView.visibility = View.GONE
            }
            InvoiceStatus.OVERDUE -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_overdue))
                statusTextView.text = "OVERDUE"
            }
            InvoiceStatus.DUE -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_due))
                statusTextView.text = "DUE"
            }
            InvoiceStatus.UPCOMING -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.black_secondary))
                statusTextView.text = "UPCOMING"
            }
            // Both unknown values leave the status text empty.
            InvoiceStatus.UNKNOWN, InvoiceStatus.UNKNOWN__ -> {
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_void))
                statusTextView.text = ""
            }
        }

        // Team invoices show the team name; others show the member's full name, falling back to
        // the signed-in user's name.
        if (detailInvoice.team == null) {
            titleTextView.text =
                detailInvoice.member?.user?.userFragment?.fullname
                    ?: APIAuthService.getAuthenticatedUser(this).fullName
        } else {
            titleTextView.text = detailInvoice.team?.name
        }
        // Add payment instructions/tax number if assigned
        if (detailInvoice.from.payment_instructions.isNullOrEmpty() && detailInvoice.from.tax_number.isNullOrEmpty()) {
            itemsListFooterView?.findViewById<View>(R.id.footerTextAreaLayout)?.visibility =
                View.GONE
        } else {
            if (detailInvoice.from.payment_instructions.isNullOrEmpty()) {
                (itemsListFooterView?.findViewById<View>(R.id.footerInstructionTextView) as TextView).visibility =
                    View.GONE
            } else {
                (itemsListFooterView?.findViewById<View>(R.id.footerInstructionTextView) as TextView).text =
                    detailInvoice.from.payment_instructions
            }

            if (detailInvoice.from.tax_number.isNullOrEmpty()) {
                itemsListFooterView!!.findViewById<View>(R.id.footerTaxNumberTextView).visibility =
                    View.GONE
            } else {
                (itemsListFooterView!!.findViewById<View?>(R.id.footerTaxNumberTextView) as TextView).text =
                    getString(R.string.InvoiceDetail_TaxNumber) + detailInvoice.from.tax_number
            }
        }

        // Due and created dates use this device timezone, while the paid date above uses
        // TimeZone.getDefault().
        val deviceTimezone = AppUtil.getDeviceTimezone()

        // Add items to the table view
        itemsListView.addFooterView(itemsListFooterView, null, false)
        itemsListView.adapter = adapter
        itemsListView.refreshDrawableState()
        dueDateTextView.text = AppUtil.dateStringMMMD_YYYY(this, detailInvoice.due_timestamp, deviceTimezone)

        // Pending invoices show PENDING in place of the number and hide the invoice-date row;
        // others show the number with a # prefix, so number 1042 becomes "#1042".
        if (detailInvoice.status == InvoiceStatus.PENDING) {
            invoiceNumTextView.text = "PENDING"
            (findViewById<View>(R.id.invoiceDateLayout)).visibility = View.GONE
        } else {
            invoiceNumTextView.text = String.format(Locale.getDefault(), "#%s", detailInvoice.number)
            invoiceDateLayout.visibility = View.VISIBLE

            (findViewById<View>(R.id.invoiceDateTextView) as TextView).text =
            AppUtil.dateStringMMMD_YYYY(this, detailInvoice.created_timestamp, deviceTimezone)
        }

        // Add tax summary
        buildTaxLayout(detailInvoice)

        // Add total/balance
        buildTotalLayout(detailInvoice)

        // Add note
        buildNotes(detailInvoice)

        // Done last, after all fields reflect this invoice.
        setupFab(detailInvoice)
    }

    /**
     * Hides the loading screen first. In the dialog, the OK action closes the screen, and the
     * trailing lambda calls loadInvoice again.
     */
    override fun showError(errorInfo: ErrorInfo) {
        showRefreshing(false)
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.OkWithAction({ close() }),
            null, { viewModel?.loadInvoice() })
    }

    /**
     * Adds one row per non-null tax summary whose rate is non-zero; a null rate counts as 0 and is
     * skipped. The inclusive or plain format string is chosen by the summary's tax mode.
     */
    private fun buildTaxLayout(detailInvoice: InvoiceFragment) {
        val layout = itemsListFooterView!!.findViewById<LinearLayout>(R.id.taxTitleLayout)
        var taxed = false
        detailInvoice.tax_summary?.filterNotNull()?.forEach { taxSummary ->
            val taxSummaryItemFragment = taxSummary.taxSummaryItemFragment
            if (taxSummaryItemFragment.tax_rate?.toFloat() ?: 0.0f != 0.0f) {
                val taxRow = LayoutInflater.from(this).inflate(R.layout.invoice_tax_row, layout, false) as LinearLayout
                val titleTextView = taxRow.findTextView(R.id.taxTitleTextView)
                val formattedTotalAmount = AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization.organizationFragment.currency_symbol, taxSummaryItemFragment.total_amount?.toFloat() ?: 0.0f)
                val format = if (taxSummaryItemFragment.tax_mode == TaxMode.INCLUSIVE)
                    getString(R.string.invoiceInclusiveTaxPercentage)
                else
                    getString(R.string.invoiceTaxPercentage)

                // The format gets the rate string passed through removeAllTrailingZeros, the
                // currency-formatted total and the raw total as a float, in that order.
                titleTextView.text = String.format(
                    format,
                    AppUtil.removeAllTrailingZeros(taxSummaryItemFragment.tax_rate.toString()), formattedTotalAmount, taxSummaryItemFragment.total_amount?.toFloat() ?: 0.0f
                )

                val valueTextView = taxRow.findTextView(R.id.taxTextView)
                valueTextView.text = AppUtil.formatCurrencyTwoDecimal(
                    detailInvoice.organization.organizationFragment.currency_symbol,
                    taxSummaryItemFragment.total_tax?.toFloat() ?: 0.0f
                )
                layout.addView(taxRow)
                taxed = true
            }
        }

        // With no row added, the venue's membership tax mode decides a zero placeholder row:
        // INCLUSIVE gives "Includes tax", any other non-null mode except NONE gives "Tax", and a
        // null or NONE mode adds nothing.
        if (!taxed &&
            APIVenueService.venue?.membership?.taxMode != null &&
            APIVenueService.venue?.membership?.taxMode == TaxMode.INCLUSIVE
        ) {

            val taxRow = LayoutInflater.from(this).inflate(R.layout.invoice_tax_row, layout, false) as LinearLayout
            taxRow.findTextView(R.id.taxTitleTextView).text = "Includes tax"

            taxRow.findTextView(R.id.taxTextView).text = AppUtil.formatCurrencyTwoDecimal(
                detailInvoice.organization.organizationFragment.currency_symbol,
                0.0f
            )
            layout.addView(taxRow)
        }else if(!taxed && APIVenueService.venue?.membership?.taxMode != null &&
            APIVenueService.venue?.membership?.taxMode != TaxMode.NONE){
            val taxRow = LayoutInflater.from(this).inflate(R.layout.invoice_tax_row, layout, false) as LinearLayout
            taxRow.findTextView(R.id.taxTitleTextView).text = "Tax"

            taxRow.findTextView(R.id.taxTextView).text = AppUtil.formatCurrencyTwoDecimal(
                detailInvoice.organization.organizationFragment.currency_symbol,
                0.0f
            )
            layout.addView(taxRow)
        }
    }

    /**
     * Fills the subtotal and total, adds the transaction rows, then labels and fills the amount
     * line; null amounts count as 0.
     */
    private fun buildTotalLayout(detailInvoice: InvoiceFragment) {
        val subtotalTextView = itemsListFooterView!!.findViewById<TextView>(R.id.subtotalTextView)
        subtotalTextView.text = AppUtil.formatCurrencyTwoDecimal(
            detailInvoice.organization.organizationFragment.currency_symbol,
            detailInvoice.subtotal?.toFloat() ?: 0.0f
        )
        val totalTextView = itemsListFooterView!!.findViewById<TextView>(R.id.totalTextView)
        totalTextView.text = AppUtil.formatCurrencyTwoDecimal(
            detailInvoice.organization.organizationFragment.currency_symbol,
            detailInvoice.total?.toFloat() ?: 0.0f

        )

        buildTransactionSummary(detailInvoice)


        val amountTitleTextView = itemsListFooterView!!.findViewById<TextView>(R.id.amountTitleTextView)
        // The label follows the sign of the total, while the amount below uses the balance. A
        // negative total gives the remaining-credit label, and the second test covers every other
        // case, so one label is always set.
        if (detailInvoice.total?: 0.0 < 0.0) {
            amountTitleTextView.text = getString(R.string.invoice_detail_remaining_credit)
        } else if (detailInvoice.total ?: 0.0 >= 0.0) {
            amountTitleTextView.text = getString(R.string.invoice_detail_amount_due)
        }

        val amountTextView = itemsListFooterView!!.findViewById<TextView>(R.id.amountTextView)
        // The balance is shown without its sign, so a balance of -12.5 is formatted from 12.5, and
        // the label above carries the meaning.
        amountTextView.text = AppUtil.formatCurrencyTwoDecimal(
            detailInvoice.organization.organizationFragment.currency_symbol,
            abs(detailInvoice.balance?.toFloat() ?: 0.0f)
        )
    }

    /**
     * One row per non-null transaction entry, reusing the tax-row layout with the entry's
     * description and total; a null total counts as 0.
     */
    private fun buildTransactionSummary(detailInvoice: InvoiceFragment) {
        val layout = itemsListFooterView!!.findViewById<LinearLayout>(R.id.transactionTitleLayout)
        detailInvoice.transaction_summary?.filterNotNull()?.forEach { t ->
            val taxRow = LayoutInflater.from(this).inflate(R.layout.invoice_tax_row, layout, false) as LinearLayout
            taxRow.findTextView(R.id.taxTitleTextView).text = t.description

            taxRow.findTextView(R.id.taxTextView).text = AppUtil.formatCurrencyTwoDecimal(
                detailInvoice.organization.organizationFragment.currency_symbol,
                t.total?.toFloat() ?: 0.0f
            )
            layout.addView(taxRow)
        }
    }

    private fun buildNotes(detailInvoice: InvoiceFragment) {
        // Nothing is shown when AppUtil.isNull reports the notes; otherwise the notes area, which
        // is in the activity layout and not in the list footer, is made visible and filled.
        if (AppUtil.isNull(detailInvoice.notes)) {
            return
        }

        findViewById<LinearLayout>(R.id.invoiceNotesAreaLayout).visibility = View.VISIBLE

        val layout = findViewById<LinearLayout>(R.id.invoiceNotesLayout)
        layout.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.invoice_detail_notes)
        layout.findViewById<TextView>(R.id.subtitleTextView).text = detailInvoice.notes
    }

}
