package prilatia.net.optixapp.features.invoicing

import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * One tab of the invoice list (unpaid or paid) and its view model: the first page, then the pages
 * that scrolling adds.
 */
interface InvoiceListLifecycle {

    interface View : Lifecycle.View {
        /**
         * showInvoice replaces the list with the first page; showExtraInvoice appends a later
         * page.
         */
        fun showInvoice(invoices: List<AccountInvoicesQuery.Data1>)
        fun showExtraInvoice(invoices: List<AccountInvoicesQuery.Data1>)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * isPaid picks the tab, and page is the page number to fetch.
         */
        fun loadInvoices(isPaid: Boolean, page: Int)
    }
}
