/*
 * Shows the payment options of one invoice, received as a Gson string extra, and lets the user pay
 * it either with a stored payment method through PaymentRepository or by opening a checkout web
 * page. onCreate rebuilds the invoice, fills the adapter and binds the confirm button, and the
 * adapter reports taps back through the listener methods. Confirming branches on the option type:
 * STORED calls payInvoiceWithStoredPaymentMethod, while CHECKOUT opens the URL and sets
 * dismissOnStart so the next onStart finishes with RESULT_RETURN_FROM_CHECKOUT. Pending invoices
 * use the draft endpoints keyed by member, team and expected timestamp, and other invoices use the
 * invoice id. Every Rx subscription is added to one CompositeDisposable, which is cleared in
 * onPause.
 */
package prilatia.net.optixapp.features.payments.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.payments.adapter.InvoicePaymentAdapter
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment
import prilatia.net.optixapp.type.InvoicePaymentOptionType
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Registers itself as the adapter's listener, so row taps arrive in onPaymentOptionTapped and
 * onAddPaymentMethodTapped.
 */
class InvoicePaymentActivity : GenericActivity(), InvoicePaymentAdapter.InvoicePaymentAdapterListener {

    private lateinit var adapter: InvoicePaymentAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var invoice: InvoiceFragment
    /**
     * Set to true only after a checkout page is launched, and read once in onStart, which resets
     * it before finishing.
     */
    private var dismissOnStart: Boolean = false
    /**
     * Holds every fetch, pay and venue subscription made here, so one clear drops them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Stays -1 when the invoice has no member or team; these values feed the draft invoice refresh
     * and the add-payment-method sheet.
     */
    private var memberId = -1
    private var teamId = -1

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var paymentRepository: PaymentRepository


    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // Injection follows, so the repository fields are ready before any refresh or payment call
        // can use them.
        setContentView(R.layout.activity_invoice_payment)

        // Injection
        PrilatiaApplication.appComponent(this).inject(this)

        // Get Data from Invoice
        val invoiceGSON: String? = intent.getStringExtra(EXTRA_INVOICE_FRAGMENT_GSON)
        // The extra must hold a Gson-serialized InvoiceFragment, because everything later in the
        // screen reads from invoice.
        invoice = Gson().fromJson(invoiceGSON, InvoiceFragment::class.java)

        // Records the screen view with the invoice id and the invoice total as a string.
        AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_SCREEN,
                mapOf(
                        "invoiceId" to invoice.invoice_id,
                        "total" to invoice.total.toString()
                )
        )

        // Parse MemberId and TeamId
        memberId = invoice.member?.memberFragment?.member_id ?: -1
        // team_id is converted with toInt, and a missing team gives -1.
        teamId = invoice.team?.team_id?.toInt() ?: -1

        // UI Setup
        this.adapter = InvoicePaymentAdapter(this, this)

        // Setup RecyclerView
        this.recyclerView = findViewById(R.id.recyclerView)
        // A LinearLayoutManager shows the options as a single vertical list.
        this.recyclerView.layoutManager = LinearLayoutManager(this)

        // The table is built only when the invoice carries payment options; otherwise the
        // selection check below decides whether the button is shown.
        if (invoice.payment_options != null) {
            adapter.constructTable(invoice.payment_options!!)
        }

        this.recyclerView.adapter = adapter

        setupDefaultToolbar(R.string.PaymentMethods_title_confirm)

        // Bind the confirm button
        confirmButton = findViewById(R.id.confirmPaymentButton)
        // Every tap on the primary button goes through confirmPaymentButtonClicked, which checks
        // the selection again.
        confirmButton.setPrimaryButtonClickListener(View.OnClickListener {
            confirmPaymentButtonClicked()
        })

        // Attempt to bind the price text
            val total = AppUtil.formatCurrencyTwoDecimal(invoice.organization.organizationFragment.currency_symbol, invoice.balance?.toFloat() ?: 0.toFloat())
        // The amount comes from balance, not total, and a null balance is formatted as 0. The
        // description is shown only when formatting yields a non-empty string.
        if (total.isNotEmpty()) {
            confirmButton.enableDescription(true)
            // Renders "Total " followed by the formatted amount, for example "Total " plus the
            // currency symbol and 12.50 for a balance of 12.5.
            confirmButton.setSpannableText(this, "Total ", false, total, false)
        }

        // Bind initial selection
        if (adapter.selectedPaymentMethod == null) {
            // With no preselected option the button stays hidden; otherwise onPaymentOptionTapped
            // shows it and sets its label for that option's type.
            confirmButton.visibility = View.GONE
        } else {
            onPaymentOptionTapped(adapter.selectedPaymentMethod!!)
        }
    }

    /**
     * Per the comment below, request code 9 marks a return from payment method selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the payment method selection
        if (requestCode == 9) {
            // Reloads the invoice so a payment method added elsewhere shows up in the list.
            refreshPaymentMethods()
        }
    }

    override fun onStart() {
        super.onStart()

        // The flag is false on the first start. After a checkout page was opened, returning to
        // this activity hands RESULT_RETURN_FROM_CHECKOUT to the caller and closes the screen.
        if (dismissOnStart) {
            dismissOnStart = false
            setResult(RESULT_RETURN_FROM_CHECKOUT)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposables are cleared on every pause, including the pause caused by opening the
        // checkout browser.
        RxUtils.clear(disposable)
    }

    /**
     * Runs when the loading animation completes. Per the comment in the stored-payment dialog,
     * this follows a successful payment, whose subscriber calls hideLoadingScreen(true).
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)

        // Start Home
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP removes the activities above an existing HomeActivity, so this screen does not
        // stay behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Opens the invoice list on top of Home, then shows the paid toast.
        OptixNavUtils.Payments.showInvoices(this)
        Toast.makeText(this, R.string.ConfirmPayment_invoice_paid, Toast.LENGTH_LONG).show()
    }

    private fun confirmPaymentButtonClicked() {
        // Grab Selected Payment Method
        val paymentMethod = adapter.selectedPaymentMethod

        // The tap is tracked before validation, so it is counted even when no method is selected.
        AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_TAPPED)

        // Gaurd to make sure there is a valid payment method
        if (paymentMethod == null) {
            Toast.makeText(this, R.string.ConfirmPayment_no_method_selected, Toast.LENGTH_LONG).show()

            // This should never happen, the button should be hidden if there is no item selected. However, the null check is required.
            return
        }

        // Alert Data
        val title = "Pay invoice for ${AppUtil.formatCurrencyTwoDecimal(invoice.organization.organizationFragment.currency_symbol, invoice.balance?.toFloat() ?: 0.toFloat())}?"
        // The title and message are shared by both confirmation dialogs and are also sent as
        // analytics properties.
        val message = "Using ${paymentMethod.name}"

        // sendData goes out with the CONFIRMED event in both the stored and checkout branches.
        val sendData: HashMap<String, String> = HashMap()
        sendData["invoiceId"] = invoice.invoice_id
        sendData["title"] = title
        sendData["message"] = message
        sendData["type"] = paymentMethod.type.rawValue
        sendData["url"] = paymentMethod.url.toString()
        // Options that are not stored methods send an empty pmId.
        sendData["pmId"] = paymentMethod.stored_pm?.paymentMethodFragment?.id ?: ""

        // Gaurd to ensure we have a known payment method
        if (paymentMethod.type == InvoicePaymentOptionType.STORED) {
            val storedPaymentId = paymentMethod.stored_pm?.paymentMethodFragment?.id

            if (storedPaymentId != null) {
                // Create Dialog
                Dialogs.DialogCreator(this)
                        .alert(title, message)
                        .withPositive("Confirm") { _, _ ->
                            // Start Loading Animation, the animation callback navigates home once complete
                            showLoadingScreen(true)

                            // API call
                            AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_CONFIRMED, sendData)
                            // The id is captured as a String and converted to Int inside the pay
                            // method.
                            payInvoiceWithStoredPaymentMethod(storedPaymentId)
                        }
                        .withCancel { _, _ ->
                            // Do nothing
                        }
                        .show()

                // Early return so the checkout dialog doesn't get called.
                return
            }
        }

        val paymentUrl = paymentMethod.url

        // A CHECKOUT option needs a non-null url; without one it also ends at the
        // unsupported-method toast.
        if (paymentMethod.type == InvoicePaymentOptionType.CHECKOUT && paymentUrl != null) {
            // Create Dialog
            Dialogs.DialogCreator(this)
                    .alert(title, message)
                    .withPositive("Confirm") { _, _ ->
                        // Grab a URI
                        val uri = try {
                            // A parse exception is tracked as a failed confirm, shown as a toast,
                            // and leaves dismissOnStart unchanged.
                            Uri.parse(paymentUrl)
                        } catch (e: Exception) {
                            // Show Toast on failure
                            AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_CONFIRMED_FAILED, mapOf("errro" to e.localizedMessage + " - Unable to open Payment Gateway website. Please contact the admin for more info."))
                            Toast.makeText(this, "Unable to open Payment Gateway website. Please contact the admin for more info.", Toast.LENGTH_LONG).show()

                            // Early return
                            return@withPositive
                        }

                        // Tracked only after the URI parsed.
                        AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_CONFIRMED, sendData)

                        // Open the payment gateway page
                        startActivity(Intent(Intent.ACTION_VIEW, uri))

                        // This was a checkout, dismiss on start
                        dismissOnStart = true
                    }
                    .withCancel { _, _ ->
                        // Do Nothing
                    }
                    .show()

            // Early return so the unsupported method dialogue doesn't get called
            return
        }

        // Reached for every case except STORED with an id and CHECKOUT with a url.
        AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_CONFIRMED_FAILED, mapOf("errro" to "Unsupported payment method selected. Please contact admin for more information."))

        // Unsupported payment method!
        Toast.makeText(this, R.string.ConfirmPayment_unsupported_method_selected, Toast.LENGTH_LONG).show()
    }

    /**
     * Refetches the invoice by the same pending or regular split used for payment, then rebuilds
     * the table and button state exactly as onCreate does.
     */
    private fun refreshPaymentMethods() {
        // Show Loading Screen
        showLoadingScreen(false)

        // Check to see if this invoice is pending.
        if (invoice.status == InvoiceStatus.PENDING) {
            // Fetch the draft invoice detail
            disposable.add(
                    paymentRepository.getDraftInvoiceDetail(memberId, teamId, (invoice.expected_invoicing_timestamp ?: 0)).observeOnMain()
                            .logErrors()
                            .subscribe({
                                hideLoadingScreen(false)
                                // Replaces the invoice, so a later payment uses the refreshed
                                // status, ids and balance.
                                invoice = it.invoiceFragment

                                if (invoice.payment_options != null) {
                                    adapter.constructTable(invoice.payment_options!!)
                                }

                                if (adapter.selectedPaymentMethod == null) {
                                    confirmButton.visibility = View.GONE
                                } else {
                                    onPaymentOptionTapped(adapter.selectedPaymentMethod!!)
                                }
                            }) {
                                // A fetch error is logged under the fetch-failed event, and
                                // handleErrors hides the loader and shows a dialog.
                                handleErrors(ErrorHandling.parseErrorAndLog(this, LogEvents.INVOICE_PAYMENT_OPTIONS_FAILED_TO_FETCH_INVOICE, it))
                            }
            )
        } else {
            // Normal Invoice Fetching
            disposable.add(
                    paymentRepository.getInvoiceDetail(invoice.invoice_id.toInt()).observeOnMain()
                            .logErrors()
                            .subscribe({
                                hideLoadingScreen(false)

                                // When the response holds no invoice fragment, both invoice and
                                // the table stay as they were, but the button state below is still
                                // re-evaluated.
                                it.get()?.invoiceFragment?.let {
                                    this.invoice = it
                                    if (it.payment_options != null) {
                                        adapter.constructTable(it.payment_options!!)
                                    }
                                }

                                if (adapter.selectedPaymentMethod == null) {
                                    confirmButton.visibility = View.GONE
                                } else {
                                    onPaymentOptionTapped(adapter.selectedPaymentMethod!!)
                                }
                            }) {
                                handleErrors(ErrorHandling.parseErrorAndLog(this, LogEvents.INVOICE_PAYMENT_OPTIONS_FAILED_TO_FETCH_INVOICE, it))
                            }
            )
        }
    }

    /**
     * paymentId must be numeric text, because String.toInt throws NumberFormatException for
     * anything else, for example "123" becomes 123.
     */
    private fun payInvoiceWithStoredPaymentMethod(paymentId: String) {
        showLoadingScreen(false)

        // Info for Amplitude Analytics
        val eventInfo = HashMap<String, String>()
        eventInfo["invoiceId"] = invoice.invoice_id
        eventInfo["paymentId"] = paymentId
        // The analytics map also records the invoice status for both paths.
        eventInfo["status"] = invoice.status.rawValue

        // Check to see if this invoice is pending.
        if (invoice.status == InvoiceStatus.PENDING) {
            // Team, member and timestamp are read again from the current invoice rather than taken
            // from the fields set in onCreate; the timestamp defaults to -1 here but to 0 in
            // refreshPaymentMethods.
            val tempTeamId = invoice.team?.team_id?.toInt() ?: -1
            val tempMemberId = invoice.member?.memberFragment?.member_id ?: -1
            val tempTimestamp = invoice.expected_invoicing_timestamp ?: -1

            // Amplitude Data
            eventInfo["teamId"] = tempTeamId.toString()
            eventInfo["memberId"] = tempMemberId.toString()
            eventInfo["expectedTimestamp"] = tempTimestamp.toString()

            AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAYING_WITH_STORED_METHOD, eventInfo)

            // Pay the draft invoice
            disposable.add(
                    paymentRepository.payDraftInvoice(tempTeamId, tempMemberId, paymentId.toInt(), tempTimestamp)
                            .withDefaultThreading()
                            .subscribe({
                                // hideLoadingScreen(true) is the success path that leads to
                                // loadingScreenAnimationCompleted and home navigation.
                                hideLoadingScreen(true)
                            }) {
                                // On failure the loader is hidden with false, so no home
                                // navigation follows, and an error dialog appears.
                                handleErrors(ErrorHandling.parseErrorAndLog(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_FAILED, it))
                            }
            )
        } else {
            // Normal Invoice Paying
            AmplitudeAnalytics.trackEvent(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAYING_WITH_STORED_METHOD, eventInfo)

            // A non-pending invoice is paid by invoice id and payment id, both converted to Int.
            disposable.add(
                    paymentRepository.payInvoice(invoice.invoice_id.toInt(), paymentId.toInt())
                            .withDefaultThreading()
                            .subscribe({
                                hideLoadingScreen(true)
                            }) {
                                handleErrors(ErrorHandling.parseErrorAndLog(this, LogEvents.INVOICE_PAYMENT_OPTIONS_PAY_FAILED, it))
                            }
            )
        }

    }

    /**
     * Shows the button for any tapped option. Only STORED and CHECKOUT change the label; any other
     * type keeps the previous text.
     */
    override fun onPaymentOptionTapped(option: InvoicePaymentOptionFragment) {
        // Show the confirm button
        confirmButton.visibility = View.VISIBLE

        // Bind the button text
        if (option.type == InvoicePaymentOptionType.STORED) {
            confirmButton.setPrimaryActionButtonText("Confirm payment")

        } else if (option.type == InvoicePaymentOptionType.CHECKOUT) {
            confirmButton.setPrimaryActionButtonText("Continue to payment")
        }
    }

    /**
     * Loads the venue to get its payout methods, then opens the bottom sheet for adding a method.
     */
    override fun onAddPaymentMethodTapped() {
        showLoadingScreen(false)
        // Fetch Data From API
        disposable.add(
                venueRepository.getVenue(false)
                        .subscribe ({
                            // The loader is hidden before the sheet opens.
                            hideLoadingScreen(false)

                            // Construct Bottom Sheet
                            PaymentSelectionBottomSheetFragment.openPaymentSelectionBottomSheetFragment(
                                    this,
                                    "Add payment method",
                                    it.payoutGateway.payoutMethods,
                                    memberId,
                                    teamId,
                                    APIVenueService.venue?.venueId ?: -1
                            )

                        }){
                            // Uses parseError rather than parseErrorAndLog, so no analytics event
                            // is logged for this failure.
                            handleErrors(ErrorHandling.parseError(it))
                        }
        )
    }

    companion object {
        /**
         * Result code passed back to the caller when the screen closes after a checkout.
         */
        const val RESULT_RETURN_FROM_CHECKOUT = 1051
        /**
         * Key for the Gson-serialized InvoiceFragment that callers must put in the intent.
         */
        const val EXTRA_INVOICE_FRAGMENT_GSON = "extra:invoiceFragmentGson"
    }

    /**
     * Assigned in onCreate before any listener or subscriber can reach it.
     */
    private lateinit var confirmButton: DoneButtonLayout


    /**
     * Every failure path ends here: the loader is hidden without triggering navigation, and an
     * error dialog with a single OK action appears.
     */
    private fun handleErrors(errorInfo: ErrorInfo) {
        hideLoadingScreen(false)

        // Launch Error Dialog
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

}
