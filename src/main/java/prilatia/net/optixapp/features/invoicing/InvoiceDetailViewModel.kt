/*
 * Loads and acts on one invoice for a detail screen. initState reads the id, type, optional
 * expected timestamp and access token from the launching Intent, and loadInvoice then picks one of
 * four repository calls by type and pushes the invoice or a parsed error to the attached view.
 * onViewAttached sets the view and onViewDetached nulls it and clears every subscription, so
 * results arriving later reach no screen. Draft and token loads keep their invoice in
 * receivedInvoiceDetail, which reportIssue reads for the name and email, while sendEmail runs only
 * for normal invoices. Each action also sends an analytics event keyed by type and id.
 */
package prilatia.net.optixapp.features.invoicing

import android.content.Intent
import android.widget.Toast

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

import timber.log.Timber

class InvoiceDetailViewModel(
    private val app: PrilatiaApplication,
    private val paymentRepository: PaymentRepository,
    private val venueRepository: VenueRepository
) :
    InvoiceDetailLifecycle.ViewModel {
    /**
     * Holds the invoice id for normal invoices, the member id for member drafts and the team id
     * for team drafts, as loadInvoice uses it; NO_VALUE means the extra was absent.
     */
    private var id = NO_VALUE
    /**
     * Stays null unless the extra is positive; both draft branches of loadInvoice send no request
     * while it is null.
     */
    private var invoiceExpectedTimestamp: Int? = null
    private var invoiceType = NO_VALUE
    private var accessToken = ""

    private var view: InvoiceDetailLifecycle.View? = null

    /**
     * Set only by the draft and access-token loads, and read by reportIssue to fill in the user's
     * name and email.
     */
    private var receivedInvoiceDetail: InvoiceFragment? = null

    /**
     * Collects every subscription so onViewDetached can cancel them together; clear() keeps the
     * container usable for a later attach.
     */
    private val disposable = CompositeDisposable()

    override fun initState(intent: Intent) {
        id = intent.getIntExtra(InvoiceDetailActivity.EXTRA_ID, NO_VALUE)
        invoiceType = intent.getIntExtra(InvoiceDetailActivity.EXTRA_INVOICE_TYPE, NO_VALUE)
        val invoiceExpectedTimestamp =
            intent.getIntExtra(InvoiceDetailActivity.EXTRA_INVOICE_EXPECTED_TIMESTAMP, -1)
        // The -1 default and zero are both rejected, e.g. an extra of 0 leaves the timestamp null
        // and a draft load is skipped.
        if (invoiceExpectedTimestamp > 0) {
            this.invoiceExpectedTimestamp = invoiceExpectedTimestamp
        }
        if (intent.hasExtra(InvoiceDetailActivity.EXTRA_ACCESS_TOKEN))
            accessToken =
                intent.getStringExtra(InvoiceDetailActivity.EXTRA_ACCESS_TOKEN) ?: ""

        // The screen closes only when all three values are missing, e.g. an id without a type
        // passes this check and loadInvoice then matches no branch. Because view is null until
        // onViewAttached runs, the close takes effect only if the view was attached first.
        if (id == NO_VALUE && invoiceType == NO_VALUE && accessToken == ""
        ) {
            // we dont have enough data to refresh required data
            Timber.w("Cannot display invoice detail screen. No invoice details passed. Make sure you pass required information.")
            view?.close()
        }
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException if the callback is not an InvoiceDetailLifecycle.View.
        view = callback as InvoiceDetailLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // Disposes in-flight requests so their callbacks do not fire after the screen is gone.
        disposable.clear()
    }

    override fun getInvoiceType(): Int {
        return invoiceType
    }

    override fun loadInvoice() {
        // Only the success callbacks below call showRefreshing(false).
        view?.showRefreshing(true)
        // Shared by the analytics event at the end and by every error log in this method; each
        // branch adds its own id key.
        val params = HashMap<String, String>()
        params["type"] = invoiceType.toString()
        if (invoiceType == InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE) {
            params["invoiceId"] = id.toString()

            disposable.addAll(
                paymentRepository.getInvoiceDetail(id)
                    .subscribe({

                        view?.showRefreshing(false)

                        // A response with no data or no invoice fragment is reported as a custom
                        // "Invalid Response" error rather than shown.
                        it.get()?.invoiceFragment?.let { invoice ->
                            view?.showInvoice(invoice)
                        } ?: run {
                            view?.showError(
                                ErrorHandling.parseErrorAndLog(
                                    app, LogEvents.INVOICE_DETAIL_LOAD_INVOICE_FAILED,
                                    error = ErrorInfo(
                                        ErrorOrigin.CUSTOM,
                                        "Invalid Response",
                                        "Unable to load invoice detail"
                                    ), params = params
                                )
                            )
                        }

                    }, {
                        view?.showError(
                            ErrorHandling.parseErrorAndLog(
                                app,
                                LogEvents.INVOICE_DETAIL_LOAD_INVOICE_FAILED,
                                error = it,
                                params = params
                            )
                        )
                    })
            )
        } else if (invoiceType == InvoiceDetailActivity.INVOICE_TYPE_MEMBER_DRAFT) {
            // Without a positive expected timestamp no request is made for a member draft.
            invoiceExpectedTimestamp?.let { timestamp ->
                params["memberId"] = id.toString()
                // The member id goes in the first slot and 0 in the team slot, e.g. id 42 and
                // timestamp 1700 give getDraftInvoiceDetail(42, 0, 1700).
                disposable.addAll(
                    paymentRepository.getDraftInvoiceDetail(id, 0, timestamp)
                        .subscribe({
                            view?.showRefreshing(false)
                            receivedInvoiceDetail = it.invoiceFragment
                            view?.showInvoice(it.invoiceFragment)
                        }, {
                            view?.showError(
                                ErrorHandling.parseErrorAndLog(
                                    app,
                                    LogEvents.INVOICE_DETAIL_LOAD_DRAFT_INVOICE_FAILED,
                                    error = it,
                                    params = params
                                )
                            )
                        })
                )
            }
        } else if (invoiceType == InvoiceDetailActivity.INVOICE_TYPE_TEAM_DRAFT) {
            invoiceExpectedTimestamp?.let { timestamp ->
                params["teamId"] = id.toString()
                // Mirrors the member branch with the slots swapped: 0 for the member and id for
                // the team.
                disposable.addAll(
                    paymentRepository.getDraftInvoiceDetail(0, id, timestamp)
                        .subscribe({
                            view?.showRefreshing(false)
                            receivedInvoiceDetail = it.invoiceFragment
                            view?.showInvoice(it.invoiceFragment)
                        }, {
                            view?.showError(
                                ErrorHandling.parseErrorAndLog(
                                    app,
                                    LogEvents.INVOICE_DETAIL_LOAD_DRAFT_INVOICE_FAILED,
                                    error = it,
                                    params = params
                                )
                            )
                        })
                )
            }
        } else if (invoiceType == InvoiceDetailActivity.INVOICE_TYPE_ACCESS_TOKEN) {
            // Looks the draft up by access token alone, so params carries only the type here; this
            // is the only branch that adds withDefaultThreading.
            disposable.addAll(
                paymentRepository.getDraftInvoiceDetail(accessToken)
                    .withDefaultThreading()
                    .subscribe({ response ->

                        receivedInvoiceDetail = response.invoiceFragment

                        view?.showRefreshing(false)

                        // A response without an invoice fragment leaves receivedInvoiceDetail null
                        // and is reported as a custom error.
                        receivedInvoiceDetail?.let {
                            view?.showInvoice(
                                it
                            )
                        } ?: run {
                            view?.showError(
                                ErrorHandling.parseErrorAndLog(
                                    app,
                                    LogEvents.INVOICE_DETAIL_LOAD_JWT_INVOICE_FAILED,
                                    error = ErrorInfo(
                                        ErrorOrigin.CUSTOM,
                                        "Invalid Response",
                                        "Unable to load invoice detail token"
                                    ),
                                    params = params
                                )
                            )
                        }
                    }, {
                        view?.showError(
                            ErrorHandling.parseErrorAndLog(
                                app,
                                LogEvents.INVOICE_DETAIL_LOAD_JWT_INVOICE_FAILED,
                                error = it,
                                params = params
                            )
                        )
                    })
            )
        }
        // Tracked after any branch, including when no request was sent.
        AmplitudeAnalytics.trackEvent(app, LogEvents.INVOICE_DETAIL_LOAD_INVOICE, params)
    }

    override fun sendEmail(email: String) {
        // Other invoice types get only a "Wrong invoiceType" toast and no request.
        if (invoiceType == InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE) {
            val params = HashMap<String, String>()
            params["type"] = invoiceType.toString()
            params["invoiceId"] = id.toString()
            AmplitudeAnalytics.trackEvent(app, LogEvents.INVOICE_DETAIL_SEND_EMAIL, params)

            view?.showRefreshing(true)

            disposable.addAll(
                paymentRepository.sendEmail(id, email)
                    .subscribe({
                        view?.showRefreshing(false)
                        // The toast uses the application context, so it does not depend on the
                        // attached view.
                        Toast.makeText(app, "Email sent", Toast.LENGTH_LONG).show()
                    }, {
                        view?.showError(
                            ErrorHandling.parseErrorAndLog(
                                app,
                                LogEvents.INVOICE_DETAIL_SEND_EMAIL_FAILED,
                                error = it,
                                params = params
                            )
                        )
                    })
            )
        } else Toast.makeText(
            app, "Wrong invoiceType", Toast.LENGTH_LONG
        ).show()
    }


    override fun reportIssue(notes: String) {
        // Prefers the member details of the loaded invoice, using empty strings where member, user
        // or fragment is null; otherwise it falls back to the signed-in user. If neither exists
        // the method returns before tracking or reporting. For id 42 the message starts "Invoice
        // #: 42" followed by name, email and the notes, one per line.
        val message = receivedInvoiceDetail?.let {
            "Invoice #: $id\nUser name: ${it.member?.user?.userFragment?.fullname
                ?: ""}\nEmail: ${it.member?.user?.userFragment?.email ?: ""}\n$notes"
        } ?: run {
            APIAuthService.getAuthenticatedUser(app)?.let {
                "Invoice #: $id\nUser name: ${it.fullName}\nEmail: ${it.email}\n$notes"
            } ?: return
        }


        val params = HashMap<String, String>()
        params["type"] = invoiceType.toString()
        params["invoiceId"] = id.toString()
        AmplitudeAnalytics.trackEvent(app, LogEvents.INVOICE_DETAIL_REPORT_ISSUE, params)

        // The selected location id is fetched first and flatMap feeds it into reportIssue, so the
        // report is only sent once a location arrives.
        disposable.add(
            venueRepository.selectedLocationId
                .flatMap { locationId ->
                    venueRepository.reportIssue(
                        "invoice", "invoice issue",
                        locationId, -2, message
                    )
                }.subscribe({
                    // Success hides the spinner and confirms with a toast; a failure goes to the
                    // view's error display.
                    view?.showRefreshing(false)
                    Toast.makeText(app, "Issue reported", Toast.LENGTH_LONG).show()
                }, {
                    view?.showError(
                        ErrorHandling.parseErrorAndLog(
                            app,
                            LogEvents.INVOICE_DETAIL_REPORT_ISSUE_FAILED,
                            error = it,
                            params = params
                        )
                    )
                })
        )
    }


    companion object {
        /**
         * Int.MIN_VALUE is the default for int extras that were not passed, so a real id of that
         * value would read as missing.
         */
        private const val NO_VALUE = Int.MIN_VALUE
    }
}
